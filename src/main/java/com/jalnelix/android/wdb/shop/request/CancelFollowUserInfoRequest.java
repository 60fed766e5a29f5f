/*
 * Names the user whose follow is to be cancelled, through one field with a getter and a setter.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class CancelFollowUserInfoRequest implements Serializable {
    // 用户id
    private String followedUser;

    public String getFollowedUser() {
        return followedUser;
    }

    public void setFollowedUser(String followedUser) {
        this.followedUser = followedUser;
    }
}
