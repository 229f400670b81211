// Stand-in for the Easemob chat SDK (no chat service here): a chat group kept in memory.
package com.easemob.chat;

public class EMGroup {
    private final String groupId;
    private String groupName;
    private String owner;

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }
}
