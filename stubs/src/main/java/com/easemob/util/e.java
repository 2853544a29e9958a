// Stand-in for the chat SDK's obfuscated log helper com.easemob.util.e: a() logs debug, b() logs an error.
package com.easemob.util;

import android.util.Log;

public class e {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
