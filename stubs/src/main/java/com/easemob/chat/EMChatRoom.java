// Stand-in for the chat SDK's EMChatRoom: a chat room and its name.
package com.easemob.chat;

public class EMChatRoom extends EMContact {
    public String getName() {
        return nick;
    }
}
