/*
 * Screen for posting a text-only friend-circle entry. Tapping send gathers the text and fixed
 * request fields, shows a progress dialog and posts them to the same endpoint the photo screen
 * uses. On success it sets RESULT_OK and finishes; on failure it shows the server's message and
 * stays open.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.applib.moment.json.HttpRequest;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendTextFriendCircleActivity extends MyActivity
{
    private EditText contentEdit;
    private TextView sendButton;
    /**
     * Rebuilt on each send by postData and read by startInit.
     */
    private List<NameValuePair> params;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init(R.layout.activity_sendtextfriendcircle);
    }

    @Override
    public void click(View v) {
    }

    @Override
    public void bindView() {
        this.sendButton = ((TextView)findViewById(R.id.tv_send));
        this.contentEdit = ((EditText)findViewById(R.id.ed_context));
    }

    @Override
    public void initData() {
        // Each tap builds a new parameter list and sends a new request; earlier requests are not
        // cancelled.
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendTextFriendCircleActivity.this.postData();
            }
        });
    }

    private void startInit()
    {
        new HttpRequest(new HttpRequest.ResultListener()
        {
            @Override
            public void onSuccess(String info, String result)
            {
                SendTextFriendCircleActivity.this.displayMessage("发表成功");
                // Reports success to the launching activity before closing.
                SendTextFriendCircleActivity.this.setResult(RESULT_OK);
                if (SendTextFriendCircleActivity.this.progressDialog != null) {
                    SendTextFriendCircleActivity.this.progressDialog.dismiss();
                }
                SendTextFriendCircleActivity.this.finish();
            }

            @Override
            public void onFailure(String info, int statusCode)
            {
                SendTextFriendCircleActivity.this.displayMessage(info);
            }

            @Override
            public void onComplete()
            {
                // After onSuccess has called finish, the dialog is already dismissed, so this only
                // covers the other outcomes.
                if (!SendTextFriendCircleActivity.this.mContext.isFinishing())
                    if (SendTextFriendCircleActivity.this.progressDialog != null) {
                        SendTextFriendCircleActivity.this.progressDialog.dismiss();
                    }
            }
        }).postWithTimeout(this.params, ApiActions.ADD_CIRCLE_NEWS, 20, 120);
    }

    public void postData(){
        InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
        this.params = new LinkedList<NameValuePair>();
        this.params.add(new BasicNameValuePair("userId", CircleManager.getInstance().getCircle().get_userid()));
        // typeid is "3" here, against "1" on the photo screen; count and address are sent empty
        // because this screen has no photos and no location lookup.
        this.params.add(new BasicNameValuePair("typeid", "3"));
        this.params.add(new BasicNameValuePair("content", this.contentEdit.getText().toString()));
        this.params.add(new BasicNameValuePair("count", ""));
        this.params.add(new BasicNameValuePair("qxid", "1"));
        this.params.add(new BasicNameValuePair("clid", ""));
        this.params.add(new BasicNameValuePair("longitude", LoginManager.getInstance().getLongitude() + ""));
        this.params.add(new BasicNameValuePair("latitude", LoginManager.getInstance().getLatitude() + ""));
        this.params.add(new BasicNameValuePair("address", ""));
        this.params.add(new BasicNameValuePair("remind", ""));
        imm.hideSoftInputFromWindow(this.contentEdit.getWindowToken(), 0);//隐藏键盘
        this.progressDialog = AppUtils.showProgressDialog(this.mContext, "正在提交...");
        // The worker thread only hops back to the UI thread, so startInit runs on a later UI turn,
        // after the progress dialog has been shown.
        ThreadPoolHolder.getExecutor().execute(new Runnable()
        {
            @Override
            public void run() {
                SendTextFriendCircleActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        SendTextFriendCircleActivity.this.startInit();
                    }
                });
            }
        });
    }
}
