/* Stand-in for the maker's business library: the message value of "user_collect" (a seller followed or unfollowed, and that seller's user id). */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

public class UserCollectEvent {
    public boolean collected;
    public String userId;
}
