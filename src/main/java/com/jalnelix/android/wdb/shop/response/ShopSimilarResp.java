package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopSimilarResp implements Serializable {
    /**
     * Declared as ArrayList, so an assigned value must be an ArrayList, not just any List.
     */
    public ArrayList<ShopSimilarBean> shopList;

    /**
     * One similar shop. Pass its adsk back unchanged when acting on it.
     */
    public static class ShopSimilarBean implements Serializable {

        public String shopId;

        /**
         * 店铺名称
         */
        public String shopName;

        /**
         * 店铺logo
         */
        public String shopLogo;

        /**
         * 用户ID
         */
        public String userId;

        /**
         * 推广id
         */
        public String spoor;

        /**
         * 赞数
         */
        public int shopFansCount;

        /**
         * tag
         * shopTag：shop_label表，（0 ,新;1 ,天）
         * userTalent：user_label表，（0 ,会员;1 ,V商 ）
         * 店铺特有是否高会员
         * gradeType 1 包邮
         * gradeType 2 24小时快递
         * gradeType 3 售后保障
         */
        public String shopTag;

        /**
         * 是否已关注
         */
        public boolean focused;

        /**
         * Holds the user_label code described under shopTag: 0 for member, 1 for V-shop.
         */
        public String userTalent;

        /**
         * 可供分销店铺复购率
         */
        public String repurRate;

        /**
         * 是否高会
         * 0 , 非高会店铺；1 ,高会店铺
         */
        public Integer gradeType;

        /**
         * 高会员店铺数量
         */
        public Integer gradeCount;

        /**
         * 要把搜索来源 adsk带回去
         */
        public String adsk;
    }
}
