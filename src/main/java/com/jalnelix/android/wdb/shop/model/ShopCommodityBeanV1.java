/*
 * Describes one listing entry, with item fields, nested tag and extension objects, and year,
 * dayInYear and timeOfString for date header entries. The constructors set the inherited cardType.
 * equals, hashCode and compareTo look only at the date fields, so hash collections and sorts treat
 * these beans by date alone, newest first.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;
import java.util.HashMap;

public class ShopCommodityBeanV1 extends ShopCommodityBean implements Serializable, Comparable<ShopCommodityBeanV1> {
    /**
     * These constants hide the parent's fields of the same name with identical values, so either
     * class yields the same numbers.
     */
    public static final int TYPE_SINGLE_ITEM = 6; // 一级搜索item
    public static final int FILTER_BOTTOM = 7; // 无更多
    public static final int FILTER_NO_DATA = 8; // 无更多
    public static final int TYPE_NEW_GOODS = 3; // 上新
    public static final int GUESS_YOU_LIKE_HEAD = 9; // 猜你喜欢导流
    public static final int TYPE_TIME_TITLE = 14; // 上新需求 时间分类


    public long addTime;
    public String itemId;
    public String itemName;
    public String itemImg;
    public String stock;
    public String sold;
    public String price;
    public String originalPrice;
    public TagDO tagDO;
    public Extend extend;

    //timebean results characteristic
    public int year;
    public int dayInYear;
    public String timeOfString;

    /**
     * Builds a date header entry: cardType becomes TYPE_TIME_TITLE, while year and dayInYear stay
     * 0 until set.
     */
    public ShopCommodityBeanV1(String timeOfString) {
        cardType = TYPE_TIME_TITLE;
        this.timeOfString = timeOfString;
    }

    public ShopCommodityBeanV1() {
        cardType = TYPE_NEW_GOODS;
    }

    public static class TagDO implements Serializable {
        public HashMap<String, String> images;
    }

    public static class Extend implements Serializable {
        public String experienceUserId;
        public String experienceUserIcon;
        public String experienceUserName;
        public String catalystTxt;
        public String feedId;
        public String experienceUserBuyCountTxt;
        public String targetUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShopCommodityBeanV1 that = (ShopCommodityBeanV1) o;

        // Equality uses only year, dayInYear and timeOfString; item fields such as itemId play no
        // part, and getClass keeps subclasses out.
        if (year != that.year) return false;
        if (dayInYear != that.dayInYear) return false;
        return timeOfString != null ? timeOfString.equals(that.timeOfString) : that.timeOfString == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields with multiplier 31; e.g. year 2023, dayInYear 5 and a null
        // timeOfString give (2023*31+5)*31 = 1944258.
        int result = year;
        result = 31 * result + dayInYear;
        result = 31 * result + (timeOfString != null ? timeOfString.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(ShopCommodityBeanV1 result) { // 按年月日降序排列
        if (this == result) return 0;
        if (result == null || getClass() != result.getClass()) return 1;

        int toReturn = 0;
        // Later years come first, then higher dayInYear within a year; e.g. (2023, 10) against
        // (2022, 300) returns -1, and equal year and day return 0.
        if (year > result.year) {
            toReturn = -1;
        } else if (year < result.year) {
            toReturn = 1;
        } else {
            if (dayInYear > result.dayInYear) {
                toReturn = -1;
            } else if (dayInYear < result.dayInYear) {
                toReturn = 1;
            }
        }
        return toReturn;
    }
}
