/*
 * Holds one collection group: creator info, its shops, counters, flags and display strings.
 * fastjson maps favoriteGroupNum to followNumber and hasFavorite to isFollow. Static isHideGroup
 * helpers turn a string or int flag into a hidden boolean.
 */
package com.jalnelix.android.wdb.shop.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class WeishopCollectShopBean {
    /**
     * creator starts as a non-null Creator, so reading its fields needs no null check unless it is
     * later set to null.
     */
    public Creator creator = new Creator();
    public List<WeiSyveVanItemBean> shops;
    @JSONField(name = "favoriteGroupNum")
    public long followNumber;  //当前收藏组下店铺数
    public long browseNumber ; // 当前收藏组下店铺商品总浏览数
    public long favourNumber ;//当前收藏组下店铺商品总点赞数
    public long shareNumber; //当前收藏下店铺商品总分享数
    public boolean delete ;//是否已删除 true=已删除，false=未删除
    @JSONField(name = "hasFavorite")
    public boolean isFollow;//是否关注（非必传）
    public boolean lastPage; // 是否是最后一页（上滑加载的时候判断）
    public String groupName; // 当前收藏组名称（非必传）
    public String flShopGroupBackgroud;
    public String groupRemark;

    public String hide; //收藏组是否不公开显示

    public String shareUrl; //分享地址
    public boolean hasThanks;//是否展示用户协议

    public static boolean isHideGroup(String isHide) {
        // Null or empty counts as hidden; otherwise only "1" hides, so "0" or "true" returns
        // false.
        if (TextUtils.isEmpty(isHide)) {
            return true;
        } else {
            return "1".equals(isHide);
        }
    }

    public static boolean isHideGroup(int isHide) {
        // Only 1 counts as hidden here; 0 or any other number returns false.
        if (isHide == 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Prints only creator, shops and the three display strings; counters and flags are left
        // out.
        return "WeishopCollectShopBean{" +
                "creator=" + creator +
                ", shops=" + shops +
                ", flShopGroupBackgroud='" + flShopGroupBackgroud + '\'' +
                ", groupRemark='" + groupRemark + '\'' +
                ", hide='" + hide + '\'' +
                '}';
    }

    public final static class Creator implements Serializable {
        /**
         * userHeadUrl and userNickName start as empty strings while userId starts null.
         */
        public String userHeadUrl = "";
        public String userId; // 收藏组创建者的buyerId
        public String userNickName = "";

        @Override
        public String toString() {
            return "Creator{" +
                    "userHeadUrl='" + userHeadUrl + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userNickName='" + userNickName + '\'' +
                    '}';
        }
    }
}
