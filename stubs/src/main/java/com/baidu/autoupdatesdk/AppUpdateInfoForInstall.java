// Stand-in for the Baidu auto-update SDK's AppUpdateInfoForInstall: a newer version already downloaded.
// The stand-in update service never has one.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    String appVersionName;
    String appChangeLog;
    String installPath;

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public String getInstallPath() {
        return installPath;
    }
}
