/*
 * Re-verifies the logged-in user's phone number by SMS code before opening PhoneChangeActivity.
 * The number comes from LoginManager and cannot be edited. getCode hands it to VerifyCodeManager,
 * whose callback updates the progress dialog and the countdown on the button. submit runs
 * verifyCode on the shared thread pool and returns to the UI thread on success. verifyManager is
 * created only in startInit, which initData calls, and back, getCode, submit, toLogin and
 * onBackPressed all dereference it, so initData must run first. While a send is in progress, every
 * way out goes through a confirm dialog.
 */
package com.lorberel.nigouwohui.activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.VerifyCodeManager;
import com.lorberel.nigouwohui.utils.ThreadPoolHolder;

public class PhoneVerifyActivity extends MyActivity {

    private EditText phoneInput, codeInput;
    private Button getCodeButton;
    private VerifyCodeManager verifyManager;
    private VerifyCodeManager.VerifyCallback codeListener;
    /**
     * Holds whichever progress dialog getCode or submit showed last. The callbacks and the submit
     * error path dismiss it through AppUtils.dismissDialogOnUiThread.
     */
    private ProgressDialog progressDialog;
    /**
     * Set false in initData and true in onDestroy. The countdown callbacks read it so they stop
     * writing to getCodeButton once the activity is destroyed.
     */
    private boolean destroyed;

    @Override
    public void back(View v) {
        // While VerifyCodeManager reports isSending, leaving asks for confirmation instead of
        // using the base back handling.
        if (verifyManager.isSending) {
            showExitConfirm();
        } else {
            super.back(v);
        }
    }

    @Override
    public void bindView() {
        phoneInput = (EditText) findViewById(R.id.phonenum);
        codeInput = (EditText) findViewById(R.id.code);
        getCodeButton = (Button) findViewById(R.id.get_code);
    }

    @Override
    public void click(View v) {

    }

    public void getCode(View v) {
        // Taps are ignored while isSending is true, so no second send can start during one already
        // running.
        if (verifyManager.isSending) return;
        String phone = phoneInput.getText().toString();
        if (AppUtils.isValidPhone(phone)) {
            progressDialog = AppUtils.showProgressDialog(mContext, "正在发送...");
            // The dialog shown above is dismissed by onCodeSent or onError in the callback
            // registered in startInit.
            verifyManager.sendVerifyCode(phone, 3);
        } else {
            AppUtils.showToast(mContext, "手机号码格式不正确");
        }
    }

    @Override
    public void initData() {
        destroyed = false;
        // The number is taken from the logged-in user and the field is disabled, so the user
        // cannot change which number is verified.
        String phone = LoginManager.getInstance().getUser().getPhone();
        phoneInput.setText(phone);
        phoneInput.setEnabled(false);
        // Runs after the views are bound, and creates verifyManager and its listener, which every
        // handler here relies on.
        startInit();
    }

    @Override
    public void onBackPressed() {
        if (verifyManager.isSending) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_phone_verify);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so countdown callbacks arriving later skip the button.
        destroyed = true;
        super.onDestroy();
    }

    public void submit(View v) {
        final String phone = phoneInput.getText().toString();
        // Since the field is prefilled and disabled, this is empty only when the user's stored
        // phone is empty or null.
        if (TextUtils.isEmpty(phone)) {
            phoneInput.requestFocus();
            AppUtils.showToast(mContext, "请填写手机号");
            return;
        }
        final String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            codeInput.requestFocus();
            AppUtils.showToast(mContext, "请输入验证码");
            return;
        }
        progressDialog = AppUtils.showProgressDialog(mContext, "正在验证，请稍后...");

        // verifyCode may block, so it runs on the shared executor; navigation goes back through
        // runOnUiThread because activities must be started from the UI thread.
        ThreadPoolHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean result = verifyManager.verifyCode(phone, code, 3);
                    // Only a true result opens PhoneChangeActivity and finishes this screen.
                    if (result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(mContext, PhoneChangeActivity.class));
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from verifyCode dismisses the dialog on the UI thread and
                    // passes the exception message to displayMessage.
                    AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
                    displayMessage(e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public void toLogin(View v) {
        // Same rule as back: a running send triggers the confirm dialog, otherwise the base back
        // handling runs.
        if (verifyManager.isSending) {
            showExitConfirm();
        } else {
            super.back(v);
        }
    }

    /**
     * variable initialization
     */
    private void startInit() {
        // A fresh manager per initData call, with the callback below as its listener.
        verifyManager = new VerifyCodeManager();
        codeListener = new VerifyCodeManager.VerifyCallback() {

            @Override
            public void onCodeSent() {
                AppUtils.showToast(mContext, "已发送验证码");
                AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
            }

            @Override
            public void onCountdownFinished() {
                // Restores the button label when the countdown ends, unless the activity is
                // already destroyed.
                if (!destroyed) getCodeButton.setText("获取验证码");
            }

            @Override
            public void onTick(int second) {
                // Shows the remaining seconds as the label; a tick of 60 sets the text to "60".
                if (!destroyed) getCodeButton.setText(second + "");
            }

            @Override
            public void onError(String errorMsg) {
                // Errors close the sending dialog and show the manager's message as a toast.
                AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
                AppUtils.showToast(mContext, errorMsg);
            }
        };
        verifyManager.setListener(codeListener);
    }

    /**
     * show exit confirmation dialog
     */
    private void showExitConfirm() {
        // Confirming sets RESULT_CANCELED and finishes, so a caller that started this screen for a
        // result sees a cancel. Cancelling only closes the dialog and leaves the send running.
        new AlertDialog.Builder(mContext)
                .setMessage("\n验证码短信可能略有延迟，确定退出吗？\n")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .setNegativeButton("取消 ", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
