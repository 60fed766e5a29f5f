/*
 * Carries two public boolean flags, success and showFollowTabPopup, both false until set.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

public class FollowUserResponse implements Serializable{
    public boolean success;

    public boolean showFollowTabPopup;
}
