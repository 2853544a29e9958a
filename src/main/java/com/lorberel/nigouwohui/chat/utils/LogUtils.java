/*
 * Forwards messages to android.util.Log at error or info level; turning off the public static
 * enabled flag silences all three methods at once.
 */
package com.lorberel.nigouwohui.chat.utils;

import android.util.Log;

public class LogUtils
{
    public static boolean enabled = true;

    public static void logErrorByClass(Class<?> cls, String content)
    {
        if (enabled)
            Log.e(cls.getName(), content);
    }

    public static void logError(String tag, String content)
    {
        if (enabled)
            Log.e(tag, content);
    }
    public static void logInfo(String tag, String content)
    {
        if (enabled)
            Log.i(tag, content);
    }
}
