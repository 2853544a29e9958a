// Stand-in for the chat SDK's EMChat: the app tells it when its listeners are in place (once per
// sign-in); then the events waiting for the logged-in user are handed to them, on the main thread.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

public class EMChat {
    private static EMChat instance;
    private Handler mainHandler;
    volatile boolean appInited;

    public static synchronized EMChat getInstance() {
        if (instance == null) {
            instance = new EMChat();
        }
        return instance;
    }

    public void setAppInited() {
        appInited = true;
        EMChatManager.getInstance().deliverPending();
    }

    /** Listeners are told on the main thread, after the current call returns. */
    synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }
}
