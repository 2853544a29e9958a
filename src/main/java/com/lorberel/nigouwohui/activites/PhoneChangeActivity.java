/*
 * Binds a new phone number to the signed-in user after SMS verification. getCode checks the number
 * and asks VerifyCodeManager for a code, and its callback closes the progress dialog and runs a
 * countdown on the code button. While a send is in progress, every back route asks for
 * confirmation first. submit posts the user id, number and code; on success it updates the cached
 * user's phone and closes. initData must run before any handler that reads codeSender.
 */
package com.lorberel.nigouwohui.activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.utils.VerifyCodeManager;

import java.util.LinkedList;
import java.util.List;

public class PhoneChangeActivity extends MyActivity {

    /**
     * Created in startInit from initData; getCode and the back handlers read its isSending flag,
     * so it must exist before they run.
     */
    private VerifyCodeManager codeSender;
    private VerifyCodeManager.VerifyCallback codeCallback;
    /**
     * Set in onDestroy. This flag stops countdown callbacks from writing to the button once the
     * activity is being destroyed.
     */
    private boolean destroyed;
    private EditText phoneInput;
    private EditText codeInput;
    private Button getCodeButton;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_phone_change);
    }

    @Override
    public void bindView() {
        phoneInput = (EditText) this.findViewById(R.id.phonenum);
        codeInput = (EditText) this.findViewById(R.id.code);
        getCodeButton = (Button) this.findViewById(R.id.get_code);
    }

    @Override
    public void click(View v) {
    }

    /**
     * 获取验证码
     *
     * @param view
     */
    public void getCode(View view) {
        // Taps are ignored while isSending is set, so no second send starts during a countdown.
        if (codeSender.isSending) {
            return;
        }
        String phone = phoneInput.getText().toString();

        // The progress dialog opened here is closed by onCodeSent or by onError.
        if (AppUtils.isValidPhone(phone)) {
            progressDialog = AppUtils.showProgressDialog(mContext, "正在发送...");
            codeSender.sendVerifyCode(phone, 4);
        } else
            AppUtils.showToast(mContext, "手机号码格式不正确");
    }

    @Override
    public void initData() {
        destroyed = false;
        startInit();
    }

    private void startInit() {
        codeSender = new VerifyCodeManager();
        codeCallback = new VerifyCodeManager.VerifyCallback() {

            @Override
            public void onTick(int millisUntilFinished) {
                if (!destroyed) {
                    getCodeButton.setText(millisUntilFinished + "");
                }
            }

            @Override
            public void onError(String message) {
                AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
                AppUtils.showToast(mContext, message);
            }

            @Override
            public void onCodeSent() {
                AppUtils.showToast(mContext, "已发送验证码");
                AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
            }

            @Override
            public void onCountdownFinished() {
                if (!destroyed) {
                    getCodeButton.setText("获取验证码");
                }
            }
        };
        codeSender.setListener(codeCallback);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (codeSender != null) {
            // Swapping in a callback that ignores every event also stops the toasts and dialog
            // dismissals, which the destroyed flag does not guard; codeSender is still null if the
            // screen is destroyed before initData.
            codeSender.setListener(detachedCallback());
        }
        super.onDestroy();
    }

    /**
     * Returns a callback that ignores every event; it is installed once the screen is gone.
     */
    private static VerifyCodeManager.VerifyCallback detachedCallback() {
        return new VerifyCodeManager.VerifyCallback() {
            @Override
            public void onTick(int millisUntilFinished) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onCodeSent() {
            }

            @Override
            public void onCountdownFinished() {
            }
        };
    }

    @Override
    public void back(final View view) {
        // This handler, onBackPressed and toLogin follow the same rule: confirm first while a send
        // is in progress, otherwise leave at once.
        if (codeSender.isSending) {
            showExitConfirm();
        } else {
            super.back(view);
        }
    }

    @Override
    public void onBackPressed() {
        if (codeSender.isSending) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitConfirm() {
        new AlertDialog.Builder(mContext)
                .setMessage("\n" + "验证码短信可能略有延迟，确定退出吗？" + "\n")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming finishes with RESULT_CANCELED, so the caller sees no change.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }).setNegativeButton("取消 ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 返回，发送验证码期间先确认是否退出
     *
     * @param view
     */
    public void toLogin(View view) {
        if (codeSender.isSending) {
            showExitConfirm();
        } else {
            super.back(view);
        }
    }

    public void submit(View view) {
        final String phonenum = phoneInput.getText().toString();
        // An empty phone or empty code focuses that field and shows a toast; unlike getCode, the
        // number format is not checked here.
        if (TextUtils.isEmpty(phonenum)) {
            phoneInput.requestFocus();
            AppUtils.showToast(mContext, "请填写手机号");

        } else {
            String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                codeInput.requestFocus();
                AppUtils.showToast(mContext, "请输入验证码");
            } else {
                progressDialog = AppUtils.showProgressDialog(mContext, "正在绑定手机号...");
                List<ZYKeyValue> params = new LinkedList<ZYKeyValue>();
                params.add(new ZYKeyValue("uid", LoginManager
                        .getInstance().getUser().getUserId()));
                params.add(new ZYKeyValue("phonenum", phonenum));
                params.add(new ZYKeyValue("code", code));
                // onSuccess closes the screen and onFinished dismisses the dialog; a failure keeps
                // the screen open and shows the server message.
                new RpcRequestSender(
                        new RpcRequestSender.RequestCallback() {

                            @Override
                            public void onSuccess(long requestId, String content) {
                                displayMessage("更换手机号成功");
                                // The profile below shows the user's phone when it comes back.
                                LoginManager.getInstance().getUser().setPhone(phonenum);
                                finish();
                            }

                            @Override
                            public void onFinished(long requestId) {
                                AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
                            }

                            @Override
                            public void onFailure(long requestId,
                                                  String message, int responseCode) {
                                displayMessage(message);
                            }
                        }).sendRequest(params, ApiActions.BIND_PHONE);
            }
        }
    }
}
