/*
 * Shop and owner profile sent back by the server: names, logos, background images, fan count,
 * location, service and credit values, group fields, status, labels and URLs for certification,
 * degrade, branch switching and sharing.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;
import java.util.List;

public class BaseInfoResponse implements Serializable {

    public String userId;

    public String shopName;

    public String shopNote;

    public String shopLogo;

    public String userLogo;

    public String userName;

    /**
     * Boxed Integer, so a missing count stays null instead of reading as 0.
     */
    public Integer shopFansCount;

    public String shopLocation;

    public String certDetailUrl;

    /**
     * 店铺背景地址（首页）
     */
    public String shopBgImgUrl;

    /**
     * 个人背景地址 （我的）
     */
    public String userBgImgUrl;

    /**
     * 服务类型 0 普通，1 品牌
     */
    public int shopType;

    public int creditType;

    public int creditNum;

    public String shareUrl;

    /**
     * Primitive boolean, so an absent value reads as false and groupId is then likely empty.
     */
    public boolean hasGroupFlag;

    public String groupId;

    /**
     * 店铺状态
     */
    public int shopStatus;

    /**
     * 店铺降级
     */
    public String degradeUrl;

    /**
     * 无线分销/精选分销
     * 店铺复购率（例如：70%）
     */
    public String repurRate;

    public String lastLoginTime;

    public String lastLoginIcon;

    /**
     * 子店铺切换
     */
    public String branchShopChangeUrl;

    /**
     * 店铺标签
     */
    public List<String> shopLabels;

    /**
     * 上架时间订阅状态，值<=0,未订阅
     */
    public Long onSaleTime;
}
