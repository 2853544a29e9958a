/*
 * Asks for the current account's login password and checks it with the server. On tapping OK, a
 * non-empty entry is sent with the user name to CHECK_PASSWORD. Success returns RESULT_OK to the
 * caller and closes the screen, while failure shows the server's message and keeps it open.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;

import java.util.LinkedList;
import java.util.List;

/**
 * @Description 验证用户密码的界面
 */

public class CheckPwdActivity extends MyActivity {

    private EditText pwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_check_pwd);
    }

    @Override
    public void bindView() {
        pwdEdit = (EditText) findViewById(R.id.pwd);
    }

    @Override
    public void click(View v) {
        // Only the OK button is handled; other views routed here do nothing.
        switch (v.getId()) {
            case R.id.ok:
                String pwd = pwdEdit.getText().toString();
                // Only an empty string is refused here; text made of spaces is sent to the server
                // as typed.
                if (TextUtils.isEmpty(pwd)) {
                    displayMessage("请输入当前账号的登录密码");
                    pwdEdit.requestFocus();
                    return;
                } else {
                    List<ZYKeyValue> params = new LinkedList<>();
                    params.add(new ZYKeyValue("UserName", LoginManager.getInstance().getUser().getUserName()));
                    params.add(new ZYKeyValue("Password", pwd));
                    // A local final dialog is enough, because only the callback below dismisses
                    // it.
                    final ProgressDialog progressDialog = AppUtils.showProgressDialog(mContext, "正在验证...");
                    new RpcRequestSender(new RpcRequestSender.RequestCallback() {
                        @Override
                        public void onFinished(long requestId) {
                            AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
                        }

                        @Override
                        public void onSuccess(long requestId, String result) {
                            // No data is attached to the result; the caller learns only that the
                            // check passed.
                            CheckPwdActivity.this.setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(long requestId, String Message, int errorCode) {
                            displayMessage(Message);
                        }
                    }).sendRequest(params, ApiActions.CHECK_PASSWORD);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }
}
