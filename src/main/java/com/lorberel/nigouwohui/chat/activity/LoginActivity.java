package com.lorberel.nigouwohui.chat.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.base.ChatMessages;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcHttpClient;

/**
 * 登录 页面
 */
public class LoginActivity extends MyActivity {
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView debugText;
    private SharedPreferences preferences;
    private String username, password;
    private AlertDialog loadingDialog;

    @Override
    public void bindView() {
        usernameInput = (EditText) findViewById(R.id.usernmae);
        passwordInput = (EditText) findViewById(R.id.pwd);
        debugText = (TextView) findViewById(R.id.debug);
    }

    @Override
    public void initData() {
        LoginManager.getInstance().loadDeviceId();
        // Holds the last saved credentials under the keys "username" and "pwd", which updateInfo
        // reads on every resume.
        preferences = getSharedPreferences("share",
                Context.MODE_PRIVATE);

    }

    @Override
    public void click(View view) {
    }

    public void findPwd(View view) {
        startActivity(new Intent().setClass(mContext, FindPwdActivity.class));
    }

    /** 登录 */
    public void login(View view) {
        // Without a network the method returns after the toast, so no field is read and no dialog
        // is shown.
        if (!RpcHttpClient.isNetworkAvailable(this)) {
            AppUtils.showToast(this, ChatMessages.NO_NETWORK_TIP);
            return;
        }

        username = usernameInput.getText().toString();
        password = passwordInput.getText().toString();


        // Username is checked before password, so at most one toast appears and focus goes to the
        // first empty field.
        if (TextUtils.isEmpty(username)) {
            AppUtils.showToast(this, "请输入手机号或用户名");
            usernameInput.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            AppUtils.showToast(this, "请输入密码");
            passwordInput.requestFocus();
        } else {
            // Both callback branches dismiss this dialog. Each successful check replaces the
            // stored reference.
            loadingDialog = AppUtils.showProgressDialog(
                    this, "登录中...");
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.login(this, username, password);
            loginManager
                    .setCallback(new LoginManager.LoginCallback() {
                        @Override
                        public void onSuccess2(String msg) {
                            loadingDialog.dismiss();
                            AppUtils.showToast(mContext, msg);
                            Intent intent = new Intent(mContext, MainActivity.class);
                            // Forwards the launch extras unchanged so MainActivity can open the
                            // product page. Absent extras become false and 0.
                            intent.putExtra("isAdvertisingStart", getIntent().getBooleanExtra("isAdvertisingStart",false));
                            intent.putExtra("productId", getIntent().getIntExtra("productId",0));
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            AppUtils.showToast(mContext, msg);
                            loadingDialog.dismiss();
                        }
                    });

        }
    }

    /** 去注册 */
    public void registration(View view) {
        startActivity(new Intent().setClass(mContext, RegistrationActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from a started screen is passed to this screen's caller, and the login screen
        // closes.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the whole app through ChatApplication instead of returning to the previous
        // screen.
        ChatApplication.getInstance().exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.chat_activity_login);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling on every resume replaces whatever was typed with the saved values.
        updateInfo();
    }

    public void updateInfo() {
        username = preferences.getString("username", "");
        password = preferences.getString("pwd", "");

        usernameInput.setText(username);
        try {
            // Puts the cursor after the saved name, so "alice" gives selection 5. An empty name
            // skips this.
            if (!TextUtils.isEmpty(username)) {
                usernameInput.setSelection(username.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        passwordInput.setText(password);
    }

}
