// Stand-in for the Baidu auto-update SDK's BDAutoUpdateSDK (an update service). There is no update
// service here: every check answers that there is no update, so there is nothing to download or install.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {
    public static void cpUpdateCheck(Context context, CPCheckUpdateCallback callback) {
        callback.onCheckUpdateCallback(null, null);
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
        callback.onFail(new IllegalStateException("no update"), "没有可下载的更新");
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
    }
}
