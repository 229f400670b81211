package com.ralteto.flygaokao.my.Entity;

import com.ralteto.flygaokao.bean.BaseEntity;

/**
 * An invited friend: mobile, whether the friend used the app, and the reward state.
 */
public class InvitationFriendEntity extends BaseEntity {
    private String mobile = "";
    private String useStatus = "";
    private String getStatus = "";

    public String getMobile() {
        return mobile;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public String getGetStatus() {
        return getStatus;
    }
}
