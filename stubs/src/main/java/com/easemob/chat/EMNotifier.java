// Stand-in for the chat SDK's EMNotifier: alerts the user (a short vibration) to something new.
package com.easemob.chat;

import android.content.Context;
import android.os.Vibrator;

public class EMNotifier {
    private static EMNotifier instance;
    private final Context context;

    private EMNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EMNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new EMNotifier(context);
        }
        return instance;
    }

    public void notifyOnNewMsg() {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }
}
