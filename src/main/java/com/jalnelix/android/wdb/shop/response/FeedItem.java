/*
 * Models a shop's marketing cards. Each FeedItem has a numeric type, a card feedType and a list of
 * BaseItemInfo entries. Each entry carries display text, a picture, a link, a time window, a
 * coupon status, an ExtendInfoMap of extra values and lists of items. The string constants name
 * the marketing activity types. subFeedItem holds further FeedItems, which makes the type
 * recursive.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;
import java.util.List;

public class FeedItem implements Serializable {
    /**
     * 满减
     */
    public static final String FULL_PROMOTION = "full_promotion";

    /**
     * 秒杀
     */
    public static final String SECKILL = "seckill";

    /**
     * 购物金
     */
    public static final String SHOP_COIN = "shop_coin";

    /**
     * 拼团
     */
    public static final String GROUP_BUY = "group_buy";

    /**
     * N元购
     */
    public static final String N_PROMOTION = "n_promotion";

    /**
     * 贸易牌
     */
    public static final String TRADE_CARD = "trade_card";

    /**
     * 砍价
     */
    public static final String BARGAIN = "bargain";

    /**
     * 幸运盲盒
     */
    public static final String LUCKY_DRAW = "lucky_draw";

    /**
     * 会员
     */
    public static final String MEMBER = "member";

    /**
     * 限量购
     */
    public static final String LIMIT_PROMOTION = "limit_promotion";

    /**
     * 加价购
     */
    public static final String PACKAGE_PROMOTION = "package_promotion";

    /**
     * 服务费会员
     */
    public static final String PAY_SERVICE = "pay_service";

    /**
     * 优惠券
     */
    public static final String COUPON = "coupon";

    /**
     * 会员体系，当前特指付费会员升级提额
     */
    public static final String MEMBER_SYSTEM = "member_system";

    /**
     * 营销卡片id，1本商铺会员折扣；2 商铺优惠券；3 商铺活动
     */
    public int type;

    /**
     * 营销卡片类型 "target_card"
     */
    public String feedType;

    /**
     * 营销活动卡片具体的内容
     */
    public List<BaseItemInfo> feedDOList;

    // Not from server
    public List<FeedItem> subFeedItem;
    /**
     * showAll and defaultShowCount start as false and 0 until client code sets them.
     */
    public boolean showAll;
    public int defaultShowCount;

    /**
     * One activity entry inside a card, with its id, type, display fields, time window and nested
     * extras.
     */
    static public class BaseItemInfo implements Serializable {
        public String bizId;

        /**
         * 具体的营销活动类型
         */
        public String feedType;

        /**
         * 营销活动卡片图片
         */
        public String activityPic;

        /**
         * 营销活动卡片标题
         */
        public String activityTitle;

        /**
         * 营销活动卡片跳转地址
         */
        public String feedDetailUrl;

        /**
         * Primitive longs, so a missing start or end time reads as 0 rather than null.
         */
        public long activityStartTime;
        public long activityEndTime;

        // 仅优惠券有值 是否已领取
        public int couponStatus;

        /**
         * Null when the server sends no extras, so callers must check it before reading fields.
         */
        public ExtendInfoMap extendInfoMap;

        public List<ActivityItem> activityItemList;

        public boolean exposed;  // 是否已通过 BaseEvent 记录过曝光
    }

    /**
     * Holds the fields for every activity type in one flat class. Any field the server omits stays
     * null, 0 or false.
     */
    static public class ExtendInfoMap implements Serializable {
        // 砍价
        public String balance;

        // 幸运盲盒
        public int maxJoin;

        // 拼团和限量购
        public String minRate;

        // N元购
        public long discountFee;

        // 贸易牌
        public Long coinCount;

        // ========= 会员购付费会员相关 =========

        // 是否付费会员
        public boolean isPayServiceMember;
        // 会员标签
        public String mjLabel;
        // 会员购类型
        public String mjType;
        // 已购数量
        public String itemCount;
        // 加价购商品
        public List<MjPresent> mjPresentList;

        // 会员升级提额
        public int already;
        /**
         * level, limit, levelName and upgradeText belong to the member-upgrade group, together
         * with already.
         */
        public int level;
        public int limit;
        public String levelName;
        public String upgradeText;

        // 优惠券
        public int type;
        /**
         * reduce and full are long amounts, unlike balance and minRate, which arrive as strings.
         */
        public long reduce;
        public long full;

        // 会员 加价购
        public long originPrice;
    }

    /**
     * Item shown in an activity. price and promotionPrice are longs, while disRate is a string.
     */
    static public class ActivityItem implements Serializable {
        public String itemId;
        public String itemPic;
        public String itemTitle;
        public long price;
        public String disRate;
        public long promotionPrice;
    }

    // 会员购商品，和ActivityItem大致一样
    static public class MjPresent implements Serializable {
        public String itemId;
        public String itemPic;
        public String itemTitle;
        /**
         * A String here, unlike the long price in ActivityItem, so values cannot move between the
         * two classes without conversion.
         */
        public String price;
    }
}
