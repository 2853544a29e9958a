/*
 * Payment settings screen for changing the payment password, recovering it and switching the
 * gesture lock on or off. Each flow runs through other activities, linked by the request codes
 * declared here and chained in onActivityResult. Changing the password checks the current one
 * under MODIFY_PWD, then asks for a new one under NEW_PWD. Turning the lock on checks the payment
 * password under GESTURE_LOCK_PWD, then sets a gesture under SETTING_GESTURELOCK. Turning it off
 * checks the gesture under CHECK_LOCK_PWD. The lock button's selected state, first taken from the
 * wallet's gesture password, tracks whether the lock is on.
 */
package com.lorberel.nigouwohui.activites;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.utils.LoginManager;

/**
 * 支付管理界面
 */
public class PlayManageActivity extends MyActivity {

    /**
     * Selected means the gesture lock is on. initData and onActivityResult keep this state and
     * updateLayout's visibility in step.
     */
    private ImageButton lockButton;
    private RelativeLayout updateLayout;
    /**
     * Request codes for startActivityForResult. The PasswordActivity flows also append them to
     * this class name in the "intent" extra.
     */
    public static final int MODIFY_PWD = 1006;//修改支付密码
    public static final int FORGET_PWD = 1007;//忘记支付密码
    public static final int NEW_PWD = 1008;//新的支付密码
    public static final int GESTURE_LOCK_PWD = 1009;//手势锁密码
    public static final int SETTING_GESTURELOCK = 1010;//设置手势锁密码
    public static final int CHECK_LOCK_PWD = 1011;//验证锁密码


    @Override
    public void bindView() {
        lockButton = (ImageButton) findViewById(R.id.lock);
        updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
    }

    @Override
    public void click(View v) {
        // A fresh intent per click; each case sets its own target class and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.modify_pwd://修改支付密码

                intent.setClass(mContext, PasswordActivity.class);
                intent.putExtra("title", "修改支付密码");
                intent.putExtra("hint", "请输入支付密码，以验证身份");
                // The extra is the class name plus the code, for example
                // "com.lorberel.nigouwohui.activites.PlayManageActivity1006".
                intent.putExtra("intent", PlayManageActivity.class.getName() + MODIFY_PWD + "");
                // The result returns to onActivityResult under MODIFY_PWD, which starts the second
                // step.
                startActivityForResult(intent, MODIFY_PWD);
                break;
            case R.id.forget_pwd://忘记支付密码
                intent.setClass(mContext, ForgetPlayPwdActivity.class);
                // onActivityResult has no branch for FORGET_PWD, so the result of this screen
                // changes nothing here.
                startActivityForResult(intent, FORGET_PWD);

                break;

            case R.id.rl_update:

                intent.setClass(mContext, GestomLockActivity.class);
                intent.putExtra("hint", "验证手势密码");
                // Started without a result. Here the "intent" extra is an int, while the
                // PasswordActivity flows pass a String.
                intent.putExtra("intent", 2004);
                startActivity(intent);

                break;

            default:
                break;
        }
    }

    @Override
    public void initData() {


        // TextUtils.isEmpty treats null and "" alike, so a wallet with either value shows the lock
        // as off, with the update row hidden.
        if (TextUtils.isEmpty(LoginManager.getInstance().getUser().getWallet().getGesturesPassword())) {
            lockButton.setSelected(false);
            updateLayout.setVisibility(View.GONE);

        } else {
            lockButton.setSelected(true);
            updateLayout.setVisibility(View.VISIBLE);
        }


    }

    public void lock(View v) {
        Intent intent = new Intent();
        // The lock is on, so a tap starts turning it off by checking the current gesture under
        // CHECK_LOCK_PWD.
        if (lockButton.isSelected()) {//开启
            intent.setClass(mContext, GestomLockActivity.class);
            intent.putExtra("hint", "验证手势密码");
            intent.putExtra("intent", 1002);
            startActivityForResult(intent, CHECK_LOCK_PWD);

        } else {

            // The lock is off, so turning it on first checks the payment password under
            // GESTURE_LOCK_PWD.
            intent.setClass(mContext, PasswordActivity.class);
            intent.putExtra("intent", PlayManageActivity.class.getName() + GESTURE_LOCK_PWD + "");
            intent.putExtra("title", "验证密码");
            intent.putExtra("hint", "输入支付密码");
            startActivityForResult(intent, GESTURE_LOCK_PWD);

        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Second step of changing the password: the password returned by the check goes to a new
        // PasswordActivity as oldpwd, started under NEW_PWD. No branch below handles NEW_PWD.
        if (requestCode == MODIFY_PWD && resultCode == RESULT_OK && data != null) {

            Intent intent = new Intent(mContext, PasswordActivity.class);
            intent.putExtra("oldpwd", data.getStringExtra("passWord"));
            intent.putExtra("title", "修改支付密码");
            intent.putExtra("hint", "请设置支付密码，用于支付验证");
            intent.putExtra("intent", PlayManageActivity.class.getName() + NEW_PWD + "");
            startActivityForResult(intent, NEW_PWD);

        }
        // Second step of enabling the lock: the passWord and plaintextPassWord extras from the
        // payment password check are forwarded to the gesture setup screen.
        if (requestCode == GESTURE_LOCK_PWD && resultCode == RESULT_OK && data != null) {

            Intent intent = new Intent(mContext, GestomLockActivity.class);
            intent.putExtra("intent", 1004);
            intent.putExtra("hint", "设置手势密码");
            intent.putExtra("passWord", data.getStringExtra("passWord"));
            intent.putExtra("plaintextPassWord", data.getStringExtra("plaintextPassWord"));

            startActivityForResult(intent, SETTING_GESTURELOCK);
        }

        // Only these final steps flip the toggle. They read no extras, so a null data intent is
        // accepted.
        if (requestCode == SETTING_GESTURELOCK && resultCode == RESULT_OK) {


            lockButton.setSelected(true);
            updateLayout.setVisibility(View.VISIBLE);

        }

        if (requestCode == CHECK_LOCK_PWD && resultCode == RESULT_OK) {


            lockButton.setSelected(false);
            updateLayout.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_playmanage);
    }

}
