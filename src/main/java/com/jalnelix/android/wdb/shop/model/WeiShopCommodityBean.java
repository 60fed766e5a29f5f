/*
 * Models one shop item card: prices and points, stock and tag data, experienceUser fields, and
 * year, dayInYear and timeOfString for date header entries. Constructors choose the inherited
 * cardType. The price getters pass the stored longs and a divisor of 100 to NumberParser, and
 * getGoodsPoint prefers the item's point value over the shop's. equals, hashCode and compareTo use
 * only the date fields and order entries newest first.
 */
package com.jalnelix.android.wdb.shop.model;

import com.jalnelix.android.wdb.business.tool.NumberParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeiShopCommodityBean extends ShopCommodityBean implements Serializable, Comparable<WeiShopCommodityBean> {
    /**
     * Pins the serialization id, so serialized instances stay readable after compatible edits to
     * the class.
     */
    private static final long serialVersionUID = -1361517356911087164L;
    /**
     * LEFT_NUM, SOLD_NUM, NEW_CUSTOMER and REPUTATION take distinct values from 1 to 4.
     */
    public static final int LEFT_NUM = 3;//剩余库存数 -4 无货 -3 未上架 -2 已删除 -1 售罄活动有库存 0售罄 > 0 有库存 无返回
    public static final int SOLD_NUM = 2;//销售数
    public static final int NEW_CUSTOMER = 1;
    public static final int REPUTATION = 4;

    public long itemPrice;
    public long itemPointPrice; //积分价
    public String itemId;
    public int itemPoint; //商品单独积分配置
    public String itemName;
    public String itemMainPic;
    public long itemOriginalPrice; //店铺原价
    public String itemSoldoutHidden;
    public String itemStock;
    public String spoor;
    public int isPointPrice; //如果是1才显示积分价格
    public int highPoint;//店铺最高返点率

    public long time; // 收藏时间

    public int year;
    public int dayInYear;
    public String timeOfString;

    /**
     * Starts as an empty list, so a bean built in code can iterate its tags without a null check.
     */
    public List<CommonTag> commonTagList = new ArrayList<CommonTag>();

    public String videoUrl;

    public String targetUrl;
    public String experienceUserIcon;
    public String experienceUserName;
    public String experienceUserBuyCountTxt;
    public String experienceUserId;
    public String experienceId;
    public int catalystType;   //(试穿类型：1 模特试穿，2 达人试穿)
    public String catalystTxt;
    /**
     * A time string alone makes a date header entry with cardType TYPE_TIME_TITLE.
     */
    public WeiShopCommodityBean(String timeOfString) {
        cardType = TYPE_TIME_TITLE;
        this.timeOfString = timeOfString;
    }

    /**
     * Sets cardType to any given value; all item fields keep their defaults.
     */
    public WeiShopCommodityBean(int cardType) {
        this.cardType = cardType;
    }

    public WeiShopCommodityBean(String timeOfString, int cardType) {
        this.cardType = cardType;
        this.timeOfString = timeOfString;
    }

    /**
     * Defaults cardType to TYPE_NEW_GOODS for an ordinary item card.
     */
    public WeiShopCommodityBean() {
        cardType = TYPE_NEW_GOODS;
    }

    /**
     * Passes itemPrice and a divisor of 100 to NumberParser.parseDivision and returns its string;
     * the point and original-price getters below do the same with their own fields.
     */
    public String getItemPriceFormat() {
        return NumberParser.parseDivision(itemPrice, 100d);
    }

    public String getPointPriceFormat() {
        return NumberParser.parseDivision(itemPointPrice, 100d);
    }

    public String getItemOriginalPriceFormat() {
        return NumberParser.parseDivision(itemOriginalPrice, 100d);
    }

    /**
     * 获取商品差异化权益 / 返点率
     * 商品 > 店铺 > 0
     *
     * @return 最终使用的商品差异化权益
     */
    public int getGoodsPoint() {
        // A positive itemPoint wins; otherwise highPoint is used, even when it is 0. E.g.
        // itemPoint 0 with highPoint 5 gives 5, itemPoint 3 gives 3, and a negative itemPoint also
        // falls back.
        return (itemPoint > 0) ? itemPoint : highPoint;
    }

    public static class CommonTag implements Serializable {
        /**
         * Being Strings, these match showType only through equals, not ==.
         */
        public static final String TYPE_TEXT = "0";
        public static final String TYPE_IMG = "1";

        public long tagId; // 标签id
        public String logo; // 标签logo
        public String title; // 标签标题
        public String tagDesc; // 标签描述
        public String showType; // 是否展示图标或文字，0表示展示文字，1表示展示图标，逗号隔开展示随机id

        public long getTagId() {
            return tagId;
        }

        public void setTagId(long tagId) {
            this.tagId = tagId;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTagDesc() {
            return tagDesc;
        }

        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WeiShopCommodityBean that = (WeiShopCommodityBean) o;

        // Only year, dayInYear and timeOfString decide equality, and getClass excludes subclasses;
        // item data such as itemId is ignored.
        if (year != that.year) return false;
        if (dayInYear != that.dayInYear) return false;
        return timeOfString != null ? timeOfString.equals(that.timeOfString) : that.timeOfString == null;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier mix of the three equality fields, so equal beans hash alike;
        // e.g. year 2024, dayInYear 1 and a null timeOfString give (2024*31+1)*31 = 1945095.
        int result = year;
        result = 31 * result + dayInYear;
        result = 31 * result + (timeOfString != null ? timeOfString.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(WeiShopCommodityBean result) { // 按年月日降序排列
        if (this == result) return 0;
        if (result == null || getClass() != result.getClass()) return 1;

        int toReturn = 0;
        // Orders by year, then by dayInYear, both descending; e.g. (2024, 3) against (2024, 40)
        // returns 1, so the day-40 entry sorts first, and timeOfString is not consulted.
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
