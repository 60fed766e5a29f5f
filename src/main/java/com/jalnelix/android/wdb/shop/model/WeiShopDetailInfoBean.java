/*
 * Serializable shop information that the shop detail views read for the name, logo, grade and
 * certification icons.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺信息
 */
public class WeiShopDetailInfoBean implements Serializable {
    /**
     * 店铺id
     */
    public String shopId;
    /**
     * 店名
     */
    public String shopName;
    /**
     * 店铺头像
     */
    public String shopLogo;
    /**
     * 卖家id
     */
    public String sellerId;

    /**
     * 商户等级
     */
    public String shopGrade;

    /**
     * 店铺描述
     */
    public String description;

    /**
     * 店铺所在地
     */
    public String placeName;

    /**
     * Starts as an empty list, so a new instance can be iterated without a null check.
     */
    public List<CouponInfo> coupons = new ArrayList<CouponInfo>();

    public boolean bondSeller;// 是否是邦卖家

    public String wechatId;// 微信号
    public boolean danbaojiaoyi;// 担保交易
    public boolean huodaofukuan;// 货到付款
    public boolean qitiantuihuo;// 七天退货
    public boolean hasFavorite;
    /**
     * In ShopDetailInfoView a value of 1 shows the official icon and hides the licensing icon,
     * even when licensingIcon is also 1.
     */
    public int officiaIcon;//   是否是官方
    public int licensingIcon;

    public List<ItemPreferenceBean> promotionTypes;
    public String shopBgImgUrl;
    public String deliverDesc; //发货时间描述

    public String shopShareUrl;
    public List<HomeOfflienBean> activities;

    public boolean bonusStatus; //卖家是否开启排行榜

    /**
     * ShopDetailInfoView shows the icon for each of these flags only when the value is exactly 1,
     * and hides it for any other value.
     */
    public int goldenFlag;  // 1 为金鼎
    public int authRealshop;  // 1 为实体店
    public int authRealname;  // 1 为个人店铺
    public int authEnterprise; // 1 为企业店铺


    public int isFreePostage;
    public String freePostagePrice;


    public int updateCount;//动态卖家更新数
    public String lastActiveTitle;

    public String remoteField;
    public int remoteFreePostage;//商品包邮上线

    public String sortType;//店铺精选分类id

    /**
     * Read by ShopDetailInfoView, which shows the food icon when isPackage or isFarm equals 1.
     */
    public ShopFoodInfo shopFoodAptitude;

    public boolean leagueShop;
}
