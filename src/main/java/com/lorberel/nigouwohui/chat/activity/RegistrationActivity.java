/*
 * Runs the registration screen: it collects a user name, phone number, SMS code, password and
 * invite code, checks them in order, and sends them as key-value pairs through an RPC request. A
 * VerifyCodeManager sends the SMS code, and its callback drives the countdown text on the code
 * button and closes the sending dialog. While that manager reports a code in flight, each of the
 * three exits (toLogin, back, onBackPressed) asks for confirmation instead of leaving. When
 * registration succeeds, the name and password are saved in the "share" preferences and the
 * activity finishes with RESULT_OK.
 */
package com.lorberel.nigouwohui.chat.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.activites.WebViewActivity;
import com.lorberel.nigouwohui.chat.base.ApiActions;
import com.lorberel.nigouwohui.chat.model.ZYKeyValue;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.chat.utils.RpcRequestSender;
import com.lorberel.nigouwohui.chat.utils.VerifyCodeManager;
import com.lorberel.nigouwohui.constants.AppConstants;

import java.util.LinkedList;
import java.util.List;

/**
 * 注册页面
 */
public class RegistrationActivity extends MyActivity{
    private EditText phone;
    private EditText phonecode;
    private EditText pwd;
    private EditText nickName;
    private EditText invitecode;
    private Button btn_code;
    private SharedPreferences share;
    private SharedPreferences.Editor edit;
    private TextView protocol;
    private CheckBox checkBox;
    /**
     * Sends the verification code. Its isSending flag decides whether leaving the screen needs
     * confirmation first.
     */
    private VerifyCodeManager m;
    private VerifyCodeManager.VerifyCallback getCode;
    private ProgressDialog pd;
    /**
     * Set in onDestroy so that countdown callbacks arriving after teardown do not touch the
     * button.
     */
    private boolean isDestory;
    /**
     * Rebuilt on each submit that passes validation, holding the request fields in the order the
     * server call receives them.
     */
    private List<ZYKeyValue> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.init(R.layout.chat_activity_registration);
    }

    /**
     * 切换到登录界面
     */
    public void toLogin(View v){
        // Uses the same gate as back and onBackPressed: while a code is sending, the user must
        // confirm before the screen is left.
        if(m.isSending)
            startInit();
        else
            super.back(v);
    }

    /**
     * Shows the leave confirmation. The positive button finishes with RESULT_CANCELED, and the
     * negative button only closes the dialog, so the screen stays open.
     */
    private void startInit() {
    	new AlertDialog.Builder(mContext)
		.setMessage("\n验证码短信可能略有延迟，确定退出吗？\n")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
				setResult(RESULT_CANCELED);
				finish();
			}
		}).setNegativeButton("取消 ",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
    public void back(View v) {
		if(m.isSending)
			startInit();
		else
			super.back(v);		
	}

	@Override
    public void bindView() {
        phone= (EditText) findViewById(R.id.phonenum);
        pwd= (EditText) findViewById(R.id.pwd);
        nickName= (EditText) findViewById(R.id.username);
        invitecode= (EditText) findViewById(R.id.code);
        phonecode= (EditText) findViewById(R.id.phone_code);
        btn_code= (Button)findViewById(R.id.get_code);
        protocol=(TextView) findViewById(R.id.protocol);
        checkBox=(CheckBox) findViewById(R.id.checkBox);
    }

    @Override
    public void click(View v) {

    }

    @Override
    public void initData() {
        // Opens the private "share" preferences. The editor kept here is what submit's success
        // callback uses to store the credentials.
        share=getSharedPreferences("share",Context.MODE_PRIVATE);
        edit=share.edit();
        LoginManager.getInstance().loadDeviceId();

                /*
                 * 发送验证码
                 */
                // 回调函数
        setupVerifyCodeSender();

                /**
                 * 注册协议
                 */
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent().setClass(mContext,WebViewActivity.class);
                intent.putExtra("intent",AppConstants.registProtocolKey);
                startActivity(intent);
            }
        });
    }

    /**
     * 设置验证码发送结果
     */
    private void setupVerifyCodeSender() {
        // The manager is built before any getCode tap can reach it. onError and onCodeSent both
        // dismiss the pd that getCode creates just before sendVerifyCode.
        m = new VerifyCodeManager();
        getCode = new VerifyCodeManager.VerifyCallback() {
            @Override
            public void onTick(int time) {
                // onTick writes only the bare number of the remaining time. The button returns to
                // its label once onCountdownFinished runs.
                if (!isDestory)
                    btn_code.setText("" + time);
            }

            @Override
            public void onCountdownFinished() {
                if (!isDestory)
                    btn_code.setText("获取验证码");
            }

            @Override
            public void onError(String error) {
                AppUtils.dismissDialogOnUiThread(pd, mContext);
                AppUtils.showToast(mContext, error);
            }

            @Override
            public void onCodeSent() {
                AppUtils.showToast(mContext, "已发送验证码");
                AppUtils.dismissDialogOnUiThread(pd, mContext);
            }
        };
        m.setListener(getCode);
    }

    /**
     * 获取验证码
     */
    public void getCode(View v) {
        // Taps while a code is sending are ignored, which prevents a second request during the
        // countdown.
        if (!m.isSending) {
            String mobile = phone.getText().toString();
            if (!AppUtils.isValidPhone(mobile)) {
                AppUtils.showToast(mContext, "手机号码格式不正确");
            } else {
                pd = AppUtils.showProgressDialog(mContext, "正在发送...");
                m.sendVerifyCode(mobile, 1);
            }
        }
    }

    /**
     * 注册
     */
    public void submit(View v) {
        // Fields are checked top to bottom. The first failure focuses that field, shows a toast
        // and returns, so only one problem is reported per tap.
        final String username = nickName.getText().toString();
        if (TextUtils.isEmpty(username)
                ) {
            nickName.requestFocus();
            AppUtils.showToast(mContext, "请填写用户名");
            return;
        }
        final String account = phone.getText().toString();
        if (TextUtils.isEmpty(account)
                ) {
            phone.requestFocus();
            AppUtils.showToast(mContext, "请填写手机号码");
            return;
        }
        if (!AppUtils.isValidPhone(account)) {
            phone.requestFocus();
            AppUtils.showToast(mContext, "手机号码不正确");
            return;
        }

        final String phoneCode = phonecode.getText().toString();
        if (TextUtils.isEmpty(phoneCode)
                ) {
            phonecode.requestFocus();
            AppUtils.showToast(mContext, "请填写手机验证码");
            return;
        }

        final String password = pwd.getText().toString();
        if (TextUtils.isEmpty(password)
                ) {
            pwd.requestFocus();
            AppUtils.showToast(mContext, "请设置密码");
            return;
        }
        //密码的长度
        if (password.length() > 16 || password.length() < 6) {
            AppUtils.showToast(mContext, "密码长度须为6~16位");
            pwd.requestFocus();
            return;
        }

        final String inviteCode = invitecode.getText().toString();
        if (TextUtils.isEmpty(inviteCode)
                ) {
            invitecode.requestFocus();
            AppUtils.showToast(mContext, "请填写邀请码");
            return;
        }
        // The agreement checkbox is checked last, so field errors are reported before the terms
        // prompt.
        if (!checkBox.isChecked()) {
            AppUtils.showToast(mContext, "需要同意注册协议才能完成注册");
            return;
        }
        list = new LinkedList<>();

        list.add(new ZYKeyValue("UserName", username));
        list.add(new ZYKeyValue("Password", password));
        // The entered user name is sent both as UserName and as NickName, since the form has no
        // separate nickname field.
        list.add(new ZYKeyValue("NickName", username));
        list.add(new ZYKeyValue("Phone", account));
        list.add(new ZYKeyValue("VerificationCode", phoneCode));
        list.add(new ZYKeyValue("InvitationCode", inviteCode));
        // This local pd shadows the field, so the request callbacks dismiss only the registration
        // dialog and leave the code-sending one alone.
        final ProgressDialog pd = AppUtils.showProgressDialog(mContext, "正在注册...");
        RpcRequestSender sender = new RpcRequestSender(new RpcRequestSender.RequestCallback() {
            @Override
            public void onSuccess(long requestId, String result) {
                AppUtils.showToast(mContext, "注册成功");
                // Credentials are saved only after the server accepts them. commit writes
                // synchronously, before finish.
                edit.putString("username", username);
                edit.putString("pwd", password);
                edit.commit();
                setResult(RESULT_OK);
                pd.dismiss();
                finish();
            }

            @Override
            public void onFinished(long requestId) {
                // Skips the dismiss when the activity is already finishing, because onSuccess has
                // already closed the dialog and called finish.
                if (!mContext.isFinishing()) {
                    pd.dismiss();
                }
            }

            @Override
            public void onFailure(long requestId, String error, int errorCode) {
                // Shows the error text only. Dismissing the dialog is left to onFinished.
                AppUtils.showToast(mContext, error);
            }
        });
        sender.sendRequest(list, ApiActions.REGISTER_USER);
    }


    @Override
    protected void onDestroy() {
        // Raised before the base teardown so that pending countdown ticks stop updating the view.
        isDestory=true;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The hardware back key follows the same confirmation rule as the on-screen back actions.
        if(m.isSending)
            startInit();
        else
            super.onBackPressed();
    }

}
