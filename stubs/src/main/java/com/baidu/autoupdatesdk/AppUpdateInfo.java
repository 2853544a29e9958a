// Stand-in for the Baidu auto-update SDK's AppUpdateInfo: a newer version offered for download.
// The stand-in update service never offers one.
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    String appVersionName;
    String appChangeLog;

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }
}
