// Stand-in for the chat SDK's EMContactManager: friend invitations between the users of this
// process and the friendships the app's server makes or ends (kept for each member until he is logged
// in and the app is set up) and each user's black list.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private static EMContactManager instance;
    private EMContactListener contactListener;
    /** Per user: events waiting for him, each {kind, from, reason}. */
    private final Map<String, List<String[]>> pending = new HashMap<String, List<String[]>>();
    private final Map<String, List<String>> blackLists = new HashMap<String, List<String>>();

    public static synchronized EMContactManager getInstance() {
        if (instance == null) {
            instance = new EMContactManager();
        }
        return instance;
    }

    public synchronized void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    /** Sends a friend invitation; the invitee's listener gets the reason as it is. */
    public void addContact(String username, String reason) throws EaseMobException {
        send(username, "invited", reason);
    }

    /** Tells the inviter that his invitation was refused. */
    void refuse(String username) throws EaseMobException {
        send(username, "refused", null);
    }

    private void send(String username, String kind, String reason) throws EaseMobException {
        String from = EMChatManager.getInstance().getCurrentUser();
        if (from == null) {
            throw new EaseMobException("not logged in");
        }
        queue(username, new String[] { kind, from, reason });
    }

    /** The app's server made (or ended) a friendship: both members' apps are told, the one online at once. */
    public void friendshipChanged(String one, String other, boolean made) {
        queue(one, new String[] { made ? "added" : "deleted", other, null });
        queue(other, new String[] { made ? "added" : "deleted", one, null });
        String online = EMChatManager.getInstance().getCurrentUser();
        if (online != null && EMChat.getInstance().appInited) {
            deliverPending(online);
        }
    }

    private synchronized void queue(String username, String[] event) {
        List<String[]> list = pending.get(username);
        if (list == null) {
            list = new ArrayList<String[]>();
            pending.put(username, list);
        }
        list.add(event);
    }

    /** Hands the user's waiting events to the contact listener, on the main thread. */
    synchronized void deliverPending(String user) {
        final EMContactListener listener = contactListener;
        final List<String[]> list = pending.remove(user);
        if (listener == null || list == null) {
            if (list != null) {
                pending.put(user, list);
            }
            return;
        }
        EMChat.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (String[] event : list) {
                    if (event[0].equals("invited")) {
                        listener.onContactInvited(event[1], event[2]);
                    } else if (event[0].equals("added")) {
                        listener.onContactAdded(Collections.singletonList(event[1]));
                    } else if (event[0].equals("deleted")) {
                        listener.onContactDeleted(Collections.singletonList(event[1]));
                    } else {
                        listener.onContactRefused(event[1]);
                    }
                }
            }
        });
    }

    public synchronized List<String> getBlackListUsernames() {
        List<String> list = blackLists.get(EMChatManager.getInstance().getCurrentUser());
        return list != null ? list : new ArrayList<String>();
    }

    public List<String> getBlackListUsernamesFromServer() {
        return new ArrayList<String>(getBlackListUsernames());
    }

    public synchronized void saveBlackList(List<String> usernames) {
        blackLists.put(EMChatManager.getInstance().getCurrentUser(), new ArrayList<String>(usernames));
    }
}
