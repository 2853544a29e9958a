// Stand-in for the chat SDK's EMGroupManager: the groups of this process (id, name, members);
// the logged-in user sees the groups he is a member of.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMGroupManager {
    private static EMGroupManager instance;
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private final List<GroupChangeListener> listeners = new ArrayList<GroupChangeListener>();
    private int lastId;

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    /** All groups are kept in memory, so the user's groups are always loaded. */
    public void loadAllGroups() {
    }

    public List<EMGroup> getGroupsFromServer() {
        return getAllGroups();
    }

    public List<EMGroup> getAllGroups() {
        String user = EMChatManager.getInstance().getCurrentUser();
        List<EMGroup> list = new ArrayList<EMGroup>();
        synchronized (this) {
            for (EMGroup group : groups.values()) {
                if (group.members.contains(user)) {
                    list.add(group);
                }
            }
        }
        return list;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    public synchronized void addGroupChangeListener(GroupChangeListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeGroupChangeListener(GroupChangeListener listener) {
        listeners.remove(listener);
    }

    /** The owner and the given members belong to the new group at once. */
    public EMGroup createPrivateGroup(String groupName, String desc, String[] members,
            boolean allowInvites, int maxUsers) throws EaseMobException {
        String owner = EMChatManager.getInstance().getCurrentUser();
        if (owner == null) {
            throw new EaseMobException("not logged in");
        }
        synchronized (this) {
            lastId = Math.max(lastId + 1, (int) (System.currentTimeMillis() / 1000));
            EMGroup group = new EMGroup(String.valueOf(lastId), groupName);
            group.members.add(owner);
            group.members.addAll(Arrays.asList(members));
            groups.put(group.getGroupId(), group);
            return group;
        }
    }
}
