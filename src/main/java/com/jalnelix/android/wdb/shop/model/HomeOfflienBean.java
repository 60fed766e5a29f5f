/*
 * Serializable holder of activity fields such as title, location, shop, picture, city, times,
 * status, links, type, likes and feed id, with no logic. The fixed serialVersionUID keeps stored
 * forms compatible.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

public class HomeOfflienBean implements Serializable {
    private static final long serialVersionUID = 5166037650252669399L;
    public String activityTitle;
    public String activityLocation;
    public String activityShopName;
    public String activityPic;
    public String activityCity;
    public String city;
    public long showTime;
    public String activityTime;
    public String activityStatus;
    public String activityUrl;
    public String activityAllUrl;
    public String activityId;
    public String activityShopPic;
    public int activityType;
    public int likeNum;
    public long feedId;
}
