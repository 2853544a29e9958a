/*
 * Shows the signed-in user's profile and lets the user edit each field, replace the avatar, change
 * the bound phone and log out. Every editor is started for a result. onActivityResult sends a
 * returned value to submitFieldChange, which posts the whole profile with that one field replaced,
 * or passes a picked image to the crop screen and then to uploadHeadImage. The cached user in
 * LoginManager is the shared state: startInit copies it into fieldValues and updateViews paints
 * it, and both run again whenever a request or a background refetch replaces it.
 */
package com.lorberel.nigouwohui.activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.soundcloud.android.crop.Crop;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.activity.PersonInfoInputActivity;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.base.ChatMessages;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.model.UserRPCResultModel;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.BitmapUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;
import com.lorberel.nigouwohui.widget.PersonSexAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoActivity extends MyActivity {
    private RelativeLayout addressLayout;
    private RelativeLayout invitationLayout;
    // 用于修改用户信息页面显示修改字段的View
    private SparseArray<TextView> textViews;
    // 需要修改的字段名,此字段用于存储需要修改字段的名称
    private SparseArray<String> fieldNames;
    // 需要修改的字段值 此字段用于存储需要修改字段的内容
    private SparseArray<String> fieldValues;
    // 显示的字段名称
    private SparseArray<String> labels;
    /**
     * Request body for the latest update or avatar upload; each call replaces it with a new list.
     */
    private List<ZYKeyValue> params;
    /**
     * Request codes 1 to 4 double as field keys, so the code an editor returns is the key that
     * submitFieldChange replaces; the nickname editor uses REQUEST_ADDRESS because 1 is the
     * nickname key, and the true-name editor passes the literal key 6.
     */
    private static final int REQUEST_ADDRESS = 1;
    private static final int REQUEST_SEX = 2;
    private static final int REQUEST_SIGNATURE = 3;
    private static final int REQUEST_REGION = 4;
    /**
     * Code for the password screen; it matches none of the field keys.
     */
    private static final int REQUEST_PASSWORD = 1006;
    /**
     * Holds the most recent progress dialog; onActivityResult checks whether it is still showing
     * to tell if an update request is in flight.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_person_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateViews();
    }

    @Override
    public void bindView() {
        addressLayout = (RelativeLayout) findViewById(R.id.addressmanager);
        invitationLayout = (RelativeLayout) findViewById(R.id.yaoqing);

        // Keys follow the field numbering shared by all four maps: 1 nickname, 2 sex, 3 signature,
        // 4 region, 6 true name, 7 user name; key 5, the user id, has no view.
        textViews = new SparseArray<TextView>();
        textViews.put(1, (TextView) findViewById(R.id.tv_name));
        textViews.put(6,
                (TextView) findViewById(R.id.tv_username));
        textViews.put(7, (TextView) findViewById(R.id.tv_user));
        textViews.put(2, (TextView) findViewById(R.id.tv_sex));
        textViews.put(4,
                (TextView) findViewById(R.id.tv_diqu));
        textViews.put(3,
                (TextView) findViewById(R.id.tv_qianming));

        // Holds all seven keys, so every update request carries the whole profile, not just the
        // changed field.
        fieldNames = new SparseArray<String>();
        fieldNames.put(5, "userId");
        fieldNames.put(1, "nickName");
        fieldNames.put(7, "userName");
        fieldNames.put(6, "trueName");
        fieldNames.put(2, "sex");
        fieldNames.put(4, "regionId");
        fieldNames.put(3, "singature");

        // Titles passed to the input screen; the entry for key 6 heads the true-name editor.
        labels = new SparseArray<String>();
        labels.put(1, "我的昵称");
        labels.put(REQUEST_SEX, "性别");
        labels.put(7, "用户名");
        labels.put(6, "姓名");
        labels.put(REQUEST_SIGNATURE, "个性签名");
        labels.put(REQUEST_REGION, "地区");

        startInit();
    }

    /**
     * 初始化修改项数据
     */
    private void startInit() {
        // Snapshot of the cached user that submitFieldChange compares against and copies from; it
        // must be rebuilt each time the cached user object is replaced, or untouched fields would
        // be sent with stale values.
        UserModel user = LoginManager.getInstance().getUser();
        fieldValues = new SparseArray<String>();
        fieldValues.put(5, "" + user.getUserId());
        fieldValues.put(1, user.getNickName());
        fieldValues.put(6, user.getTrueName());
        fieldValues.put(7, user.getUserName());
        fieldValues.put(2, user.getSEX());
        UserModel.Region region = user.getRegion();
        // With no region the key is still stored, so the region entry stays in the map and keeps
        // its place in the request.
        if (region != null)
            fieldValues.put(4, region.getRegionId()); // 地区编号
        else
            fieldValues.put(4, null);
        fieldValues.put(3, user.getSingature()); // 个性签名
    }

    @Override
    public void click(View v) {

        // Each editor is started with its field key as request code, and its value comes back
        // through onActivityResult.
        switch (v.getId()) {
            // Nickname editor: punctuation is filtered, input is capped at 15, and the field is
            // prefilled with the cached nickname; the result returns under code 1, the nickname
            // key.
            case R.id.name:
                startActivityForResult(
                        new Intent().setClass(mContext, PersonInfoInputActivity.class)
                                .putExtra("title", labels.get(1, ""))
                                .putExtra("isFiltration", true).putExtra("filterTip", "昵称不能带有标点符号")
                                .putExtra("maxEms", 15)
                                .putExtra("value", LoginManager.getInstance().getUser().getNickName()),
                        REQUEST_ADDRESS);
                break;
            case R.id.username:
                startActivityForResult(
                        new Intent().setClass(mContext, PersonInfoInputActivity.class)
                                .putExtra("title", labels.get(6, ""))
                                .putExtra("isFiltration", true).putExtra("filterTip", "昵称不能带有标点符号")
                                .putExtra("maxEms", 15)
                                .putExtra("value",
                                        LoginManager.getInstance().getUser().getTrueName()),
                        6);
                break;
            // The sex picker runs as an activity for a result; its value is submitted under key 2.
            case R.id.sex:
                startActivityForResult(
                        new Intent().setClass(mContext, PersonSexAlertDialog.class),
                        REQUEST_SEX);

                break;
            case R.id.modify_pass_word:
                startActivityForResult(new Intent().setClass(mContext, ChangePwdActivity.class),
                        REQUEST_PASSWORD);
                break;
            // Region chooser; its returned value is submitted as regionId under key 4.
            case R.id.diqu:
                Intent intent = new Intent(this, ChoiseAddressRegionActivity.class);
                startActivityForResult(intent, REQUEST_REGION);
                break;
            // Unlike the nickname and true-name editors, the signature editor gets no punctuation
            // filter and no length cap.
            case R.id.qianming:
                Intent intent4 = new Intent(this, PersonInfoInputActivity.class);
                intent4.putExtra("title", labels.get(REQUEST_SIGNATURE, ""));
                intent4.putExtra("value", LoginManager.getInstance().getUser()
                        .getSingature());
                startActivityForResult(intent4, REQUEST_SIGNATURE);

                break;
            case R.id.head:
                // Starts the image picker; its result comes back with request code 9162 and is
                // handled in onActivityResult.
                Crop.pickImage(this);
                break;
            case R.id.phone:
                showChangePhoneDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 提交字段修改
     *
     * @param field 需要修改的字段
     */
    private void submitFieldChange(int field, Intent data) {
        // 需要修改的字段
        String value = data.getStringExtra("value");

        // Walks fieldNames in ascending key order, using the new value for the edited key and the
        // snapshot for every other key; editing key 3 to "hi" sends nickName, sex, "hi" as
        // singature, regionId, userId, trueName, userName.
        params = new LinkedList<ZYKeyValue>();
        // 将需要更改字段的参数从需要修改的字段参数中提取出来，生成为请求参数。

        for (int i = 0; i < fieldNames.size(); i++) {
            int key = fieldNames.keyAt(i);
            if (key == field) {
                // An unchanged value returns before any dialog or request exists, so nothing is
                // sent; submitting nickname "Tom" when the snapshot already holds "Tom" stops
                // here, and onActivityResult then refetches because no dialog is showing.
                if (value.equals(fieldValues.get(key, ""))) {
                    return;
                }
                params.add(new ZYKeyValue(fieldNames.get(field), value));
            } else {
                params.add(new ZYKeyValue(fieldNames.get(key), fieldValues.get(key, "")));
            }
            LogUtils.logError(getTag(),
                    "key-->>" + key + " value-->>"
                            + fieldValues.get(key, ""));
        }
        // The dialog is shown before sending; onActivityResult relies on it still showing so that
        // it skips its own refetch.
        progressDialog = AppUtils.showProgressDialog(mContext, "正在提交修改...");
        new RpcRequestSender(new RpcRequestSender.RequestCallback() {

            @Override
            public void onSuccess(long requestId, String content) {
                // The updated user is nested under result.result; it replaces the cached user, and
                // then the snapshot and the views are rebuilt from it.
                UserRPCResultModel result = AppUtils.parseJson(content, UserRPCResultModel.class);
                LoginManager.getInstance().setUser(result.getResult().getResult());
                startInit();
                // After a field update the broadcast carries changed_state 4; the avatar upload
                // sends 3, so receivers can tell the two apart.
                mContext.sendBroadcast(
                        new Intent(ChatMessages.LOGIN_CHANGED_ACTION)
                                .putExtra(
                                        "changed_state",
                                        4));
                updateViews();

            }

            @Override
            public void onFailure(long requestId, String message, int responseCode) {
                AppUtils.showToast(mContext, message);
            }

            @Override
            public void onFinished(long requestId) {
                // Runs after either outcome, so the dialog closes on success and on failure.
                AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
            }

        }).sendRequest(params,
                ApiActions.UPDATE_USER);
    }

    /**
     * 上传头像
     */
    private void uploadHeadImage(final String mImagePath) {
        // The user id is added on the calling thread; the picture is appended on a worker thread,
        // because scaling and Base64-encoding the bitmap happen off the UI thread.
        params = new LinkedList<ZYKeyValue>();
        params.add(new ZYKeyValue("UserID", LoginManager.getInstance().getUser()
                .getUserId() + ""));
        progressDialog = AppUtils.showProgressDialog(mContext, "正在提交修改...");

        ThreadPoolHolder.getExecutor().execute(new Runnable() {

            public void run() {
                try {
                    // Loads the cropped file scaled and encodes it as Base64; an IOException here
                    // skips the request entirely.
                    params.add(new ZYKeyValue("PictureData",
                            BitmapUtils.toBase64(BitmapUtils.loadScaledBitmap(mImagePath))));

                    // The request starts from the UI thread once the list holds both UserID and
                    // PictureData.
                    runOnUiThread(new Runnable() {

                        public void run() {
                            new RpcRequestSender(
                                    new RpcRequestSender.RequestCallback() {
                                        @Override
                                        public void onSuccess(long requestId, String content) {
                                            displayMessage("修改成功");
                                            try {
                                                // The new avatar address is read from result.result,
                                                // stored on the cached user and shown at once, so no
                                                // full refetch is needed to see it.
                                                JSONObject jsonObjects = new JSONObject(
                                                        content);
                                                JSONObject jsonObject = jsonObjects
                                                        .getJSONObject("result");

                                                String result = jsonObject.getString("result");
                                                LoginManager.getInstance().getUser()
                                                        .setHeadImage(result);

                                                AppUtils.displayImage(result, (ImageView) mContext
                                                        .findViewById(R.id.iv_head));

                                                mContext.sendBroadcast(
                                                        new Intent(
                                                                ChatMessages.LOGIN_CHANGED_ACTION)
                                                                .putExtra(
                                                                        "changed_state",
                                                                        3));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onFinished(long requestId) {
                                            AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
                                        }

                                        @Override
                                        public void onFailure(long requestId, String message, int responseCode) {
                                            displayMessage(message);
                                        }
                                    }).sendRequest(params, ApiActions.UPLOAD_AVATAR, 60,
                                    120);

                        }

                    });

                } catch (IOException e) {
                    // No request callback runs after a compression failure, so the dialog opened
                    // before the worker started is closed here.
                    AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
                    displayMessage("图片压缩出错，请尝试更换图片。如多次出错，请联系客服，深感抱歉！");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The address manager receives this activity's class name in the "intent" extra.
        addressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent().setClass(
                        mContext,
                        AddressManageActivity.class
                );
                intent.putExtra("intent",
                        mContext.getClass().getName());
                startActivity(intent);

            }
        });

        invitationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent()
                        .setClass(mContext, InvitationCodeActivity.class));
            }
        });
        refreshUserInfo();
    }

    /**
     * Refetches the user from the server on a worker thread, then rebuilds the snapshot and views
     * on the UI thread. Without a connection it only calls AppUtils.isNetworkAvailable and fetches
     * nothing. An error in the fetch or the repaint is only printed, and the cached user is left
     * as it was.
     */
    private void refreshUserInfo() {
        if (!RpcHttpClient.isNetworkAvailable(mContext)) {
            AppUtils.isNetworkAvailable(mContext);
        } else {
            ThreadPoolHolder.getExecutor().execute(new Runnable() {
                public void run() {
                    try {
                        // The fetch uses the cached user's id, so a cached user must already
                        // exist.
                        LoginManager.getInstance().setUser(
                                LoginManager.getInstance().fetchUser(
                                        "" + LoginManager.getInstance().getUser().getUserId(),
                                        5,
                                        5));
                        runOnUiThread(new Runnable() {
                            public void run() {
                                startInit();
                                try {
                                    updateViews();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }

    }

    /**
     * Paints the views from the cached user; it runs from onResume and after each update or
     * refetch. The region text is left unchanged when the user has no region.
     */
    private void updateViews() {
        UserModel user = LoginManager.getInstance().getUser();
        // 用户昵称的修改后，要显示修改后的昵称
        textViews.get(1).setText(user.getNickName());
        textViews.get(3).setText(user.getSingature());
        textViews.get(6).setText(user.getTrueName());
        textViews.get(7).setText(user.getUserName());
        ((TextView) findViewById(R.id.tv_phone)).setText(user.getPhone());
        UserModel.Region region = user.getRegion();
        if (region != null)
            textViews.get(4).setText(
                    region.getRegionName());
        // 用户性别的修改后，要显示修改后的性别
        try {
            // SEX holds a numeric string: "0" shows 女 and "1" shows 男; any other number leaves the
            // old text, and a null or non-numeric value throws and is caught.
            int sex = Integer.valueOf(user.getSEX());
            if (sex == 0) {
                textViews.get(2).setText("女");
            } else if (sex == 1) {
                textViews.get(2).setText("男");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 用户头像的修改后，要显示修改的头像
        AppUtils.displayImage(user.getHeadImage(),
                (ImageView) mContext.findViewById(R.id.iv_head), 5);
        ((TextView) findViewById(R.id.tv_user))
                .setText(user.getUserName());

    }

    /**
     * Confirming opens PhoneVerifyActivity; cancelling only closes the dialog.
     */
    private void showChangePhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("当前绑定手机号码："
                + LoginManager.getInstance().getUser().getPhone() + "\n确定更换手机号码吗？");
        builder.setPositiveButton("更换",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(mContext, PhoneVerifyActivity.class));
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    /**
     * Bound by name as a view click handler; asks for confirmation before logging out.
     */
    public void logout(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("你确定要退出吗？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performLogout();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }

    private void performLogout() {
        progressDialog = AppUtils.showProgressDialog(mContext, "正在退出登录...");
        // Success and error both end in finishAfterLogout, so the screen closes even when the chat
        // logout fails; an error shows its message first, and progress updates are ignored.
        ChatApplication.getInstance().logout(new EMCallBack() {

            @Override
            public void onSuccess() {
                finishAfterLogout();
            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int arg0, String errminfo) {
                AppUtils.showToast(mContext, errminfo);
                finishAfterLogout();
            }
        });
    }

    private void finishAfterLogout() {
        // Posts to the UI thread whichever thread the logout callback arrives on, because the
        // dialog is dismissed and the activity finished from here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
                // -1006 tells the caller a logout happened; onActivityResult treats the same code
                // from a child as a request to log out here too, so the code passes up the chain
                // of screens.
                setResult(-1006);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.logError(getTag(), "requestCode-->>" + requestCode + "  resultCode-->>"
                + resultCode);
        // 9162: 选择图片返回，6709: 裁剪图片返回
        if (requestCode != 9162 && requestCode != 6709) {
            // Any other request that returns RESULT_OK with data is a field edit, and its request
            // code is the field key.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String value = data.getStringExtra("value");
                    // An empty nickname is refused with a toast; other fields, including an empty
                    // signature, are submitted as returned.
                    if (requestCode == REQUEST_ADDRESS && TextUtils.isEmpty(value)) {
                        AppUtils.showToast(mContext, "昵称不能为空");
                    } else
                        submitFieldChange(requestCode, data);
                }
            } else if (resultCode == -1006) {
                performLogout();
            }
        } else if (requestCode == 9162 && resultCode == RESULT_OK) {
            // Every crop writes to the same cache file "cropped", replacing the last one; the
            // output is square and capped at 1000 by 1000.
            Uri outputUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Crop.of(data.getData(), outputUri).withMaxSize(1000, 1000).asSquare().start(this);
        } else if (requestCode == 6709) {
            if (resultCode == RESULT_OK) {
                uploadHeadImage(Crop.getOutput(data).getPath());
            } else if (resultCode == 404) {
                AppUtils.showToast(mContext, Crop.getError(data).getMessage());
            }
        }

        // A successful child result also refetches the profile from the server, unless an update
        // request started above is still running.
        if (RESULT_OK == resultCode && (progressDialog == null || !progressDialog.isShowing())) {
            refreshUserInfo();
        }
    }

}
