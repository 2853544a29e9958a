// Stand-in for the chat SDK's EMGroup: a group chat; its name is its contact nick, so a rename
// through setNick shows wherever getGroupName is read.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMGroup extends EMContact {
    final List<String> members = new ArrayList<String>();

    EMGroup(String groupId, String groupName) {
        this.username = groupId;
        this.nick = groupName;
    }

    public String getGroupId() {
        return username;
    }

    public String getGroupName() {
        return nick;
    }

    @Override
    public String toString() {
        return getGroupName();
    }
}
