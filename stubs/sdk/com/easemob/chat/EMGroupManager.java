// Stand-in for the Easemob chat SDK (no chat service here): groups are created and kept in memory.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private static final EMGroupManager INSTANCE = new EMGroupManager();

    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();
    private long nextId = 1;

    public static EMGroupManager getInstance() {
        return INSTANCE;
    }

    /** The locally known group with this id, or null. */
    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    public synchronized void createOrUpdateLocalGroup(EMGroup group) {
        groups.put(group.getGroupId(), group);
    }

    /** Creates a group owned by the logged-in user; members beyond maxUsers are refused. */
    public synchronized EMGroup createPublicGroup(String groupName, String desc, String[] members,
                                                  boolean needApprovalRequired, int maxUsers) throws EaseMobException {
        String owner = EMChatManager.getInstance().getCurrentUser();
        if (owner.length() == 0) {
            throw new EaseMobException("not logged in");
        }
        if (members.length > maxUsers) {
            throw new EaseMobException("too many members");
        }
        EMGroup group = new EMGroup(String.valueOf(nextId++), groupName, owner);
        groups.put(group.getGroupId(), group);
        return group;
    }
}
