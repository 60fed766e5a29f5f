/*
 * Follow request for one user. sourceType is final and fixed at 1, and only a getter exposes it,
 * so callers cannot change the value that is sent.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class FollowUserInfoRequest implements Serializable {
    // 用户id
    private String followedUser;

    // 来源ID：默认1
    // 入参无需传
    private final int sourceType = 1;

    public String getFollowedUser() {
        return followedUser;
    }

    public void setFollowedUser(String followedUser) {
        this.followedUser = followedUser;
    }

    public int getSourceType() {
        return sourceType;
    }
}
