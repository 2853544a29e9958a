/*
 * Shows the app version, the image cache size and the settings buttons that the user's function
 * rules allow, and handles update checks, cache clearing, the legal notice page and logout. Logout
 * runs in order: logout asks for confirmation, and startInit shows a progress dialog and starts
 * the chat logout. Both the success and error paths end in onLogoutFinished, which closes the
 * dialog, sets result code -1006 and finishes. The progressDialog field carries the dialog from
 * startInit to onLogoutFinished.
 */
package com.lorberel.nigouwohui.activites;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.constants.AppConstants;
import com.lorberel.nigouwohui.chat.base.ChatApplication;
import com.lorberel.nigouwohui.chat.model.UserModel;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.utils.UpdateManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

/**
 * 设置界面
 */
public class SettingActivity extends MyActivity {

    private TextView versionText, cacheSizeText;
    private RelativeLayout legalNoticesLayout;
    private ProgressDialog progressDialog;


    private String versionName;

    /**
     * Keeps the dialog in progressDialog so that onLogoutFinished can close it later.
     */
    private void startInit() {
        progressDialog = AppUtils.showProgressDialog(mContext, "正在退出登录...");
        ChatApplication.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                onLogoutFinished();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // A failed logout still closes the screen after the message is shown.
                AppUtils.showToast(mContext, message);
                onLogoutFinished();
            }
        });
    }

    private void onLogoutFinished() {
        // runOnUiThread runs the block on the main thread, whichever thread the logout callback
        // arrives on.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AppUtils.dismissDialogOnUiThread(progressDialog, mContext);
                SettingActivity.this.setResult(-1006);
                finish();
            }
        });
    }

    @Override
    public void bindView() {
        versionText = (TextView) findViewById(R.id.tv_version);
        cacheSizeText = (TextView) findViewById(R.id.tv_cachesize);
        legalNoticesLayout = (RelativeLayout) findViewById(R.id.rl_legal_notices);
    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // Passes 1 as the first argument and this screen as the activity the update check
                // works from.
                UpdateManager.getInstance().checkUpdate(1, (MyActivity) mContext);
                break;
            case R.id.btn_cache:
                new AlertDialog.Builder(this)
                        .setTitle("清理缓存")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both the memory and the disk image caches are emptied, and the
                                // label is then set to "0M" directly instead of being measured
                                // again.
                                ImageLoader.getInstance().clearMemoryCache();
                                ImageLoader.getInstance().clearDiskCache();
                                StorageUtils.getCacheDirectory(mContext).length();
                                cacheSizeText.setText("0M");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        })
                        .show();
                break;
            case R.id.rl_legal_notices:
                Intent intent = new Intent();
                intent.setClass(mContext, WebViewActivity.class);
                intent.putExtra("intent", AppConstants.legalNoticeKey);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        try {
            // If the package cannot be found, the label falls back to "V 1.1.0".
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "1.1.0";
            e.printStackTrace();
        }
        versionText.setText("V " + versionName);
        // The sizes of the image cache's files, in M: 2097152 bytes display as "2.00M".
        long dirSize = 0;
        File[] cachedFiles = ImageLoader.getInstance().getDiskCache().getDirectory().listFiles();
        // listFiles() returns null when the directory cannot be listed, which the loop condition
        // treats as a size of 0; only direct children of the cache directory are counted.
        for (int i = 0; cachedFiles != null && i < cachedFiles.length; i++) {
            dirSize += cachedFiles[i].length();
        }
        cacheSizeText.setText(String.format("%.2fM", dirSize / 1024f / 1024f));
        //功能
        HashMap<String, UserModel.FunctionFule> functionFuleHashMap = LoginManager.getInstance().getUser().getFunctionFule();
        // Keys "28", "29" and "27" drive the helper, about and other buttons: F_UseState true
        // shows the button and false hides it, while a missing key leaves the layout's own
        // visibility and other keys are ignored.
        Set<?> keys = functionFuleHashMap.keySet();
        for (Object key : keys) {
            switch (key.toString()) {
                case "28"://助手
                    if (functionFuleHashMap.get("28").isF_UseState()) {
                        mContext.findViewById(R.id.btn_helper).setVisibility(View.VISIBLE);
                    } else {
                        mContext.findViewById(R.id.btn_helper).setVisibility(View.GONE);
                    }
                    break;
                case "29"://关于
                    if (functionFuleHashMap.get("29").isF_UseState()) {
                        mContext.findViewById(R.id.btn_about).setVisibility(View.VISIBLE);
                    } else {
                        mContext.findViewById(R.id.btn_about).setVisibility(View.GONE);
                    }
                    break;
                case "27"://其他
                    if (functionFuleHashMap.get("27").isF_UseState()) {
                        mContext.findViewById(R.id.btn_other).setVisibility(View.VISIBLE);
                    } else {
                        mContext.findViewById(R.id.btn_other).setVisibility(View.GONE);
                    }
                    break;
            }

        }

        //隐藏线条
        if (mContext.findViewById(R.id.btn_helper).getVisibility() == View.GONE
                &&
                mContext.findViewById(R.id.btn_about).getVisibility() == View.GONE) {
            // The divider is hidden only when both the helper and the about buttons are gone; the
            // other button plays no part.
            findViewById(R.id.line_2).setVisibility(View.GONE);
        }
    }

    /**
     * Shows a confirmation first; only the confirm button starts the logout, and cancel just
     * closes the dialog.
     */
    public void logout(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("你确定要退出吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //进行登录退出
                startInit();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_setting);
    }
}
