// Stand-in for the chat SDK's EMEventListener: told of chat events (new messages).
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
