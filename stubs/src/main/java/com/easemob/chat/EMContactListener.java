// Stand-in for the chat SDK's EMContactListener: told of friend invitations and roster changes.
package com.easemob.chat;

import java.util.List;

public interface EMContactListener {
    void onContactAdded(List<String> usernameList);

    void onContactDeleted(List<String> usernameList);

    void onContactInvited(String username, String reason);

    void onContactAgreed(String username);

    void onContactRefused(String username);
}
