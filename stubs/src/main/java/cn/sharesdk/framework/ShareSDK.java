// Stand-in for ShareSDK's ShareSDK (a share service). Sharing goes through the system share sheet, which
// needs no setting up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
