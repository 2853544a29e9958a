// Stand-in for the chat SDK's CmdMessageBody: the action of a pass-through (command) message.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
