/*
 * Serializable data holder carrying an activity's icon and picture strings.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;

/**
 * 活动icon，活动pic
 */
public class ShopActivityBannerResponse implements Serializable{

     public String activityIcon;

     public String activityPic;
}
