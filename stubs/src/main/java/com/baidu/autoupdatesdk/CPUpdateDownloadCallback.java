// Stand-in for the Baidu auto-update SDK's CPUpdateDownloadCallback: progress of an update download.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
    void onDownloadComplete(String apkPath);

    void onPercent(int percent, long rcvLen, long fileSize);

    void onStart();

    void onStop();

    void onFail(Throwable error, String content);
}
