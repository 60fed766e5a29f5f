/*
 * Extends CollectBaseBean with a record of one shop collection, plus int constants for its finish
 * and status fields.
 */
package com.jalnelix.android.wdb.shop.model;

import com.jalnelix.android.wdb.business.common.group.collect.bean.CollectBaseBean;

import java.io.Serializable;

public class CollectShopRecordBean extends CollectBaseBean implements Serializable {
    public static final int COLLECT = 1;
    public static final int UN_COLLECT = 0;
    /**
     * Value 1 is shared by COLLECT, UN_COLLECT_GOOD_SHOP and FINISH, so a constant means something
     * only against the field it is compared with.
     */
    public static final int UN_COLLECT_GOOD_SHOP = 1;
    public static final int UN_COLLECT_LIKE = 2; // 猜你喜欢
    public static final int FINISH = 1;
    public static final int UN_FINISH = 0;
    public static final int UN_COLLECT_SPU = 3; // 商品收藏

    public String shopId; // 店铺id（WeiSyveVanItemBean里）
    public String userId; // 用户buyerId
    public long systemTime; // 采集时间 时间戳(ms)
    public String reqId;
    public int finish; // 日切整理之后，1:完成，0：未完成
    public String appId; // 整理字段，上传给服务端的值
    public int status; // 表示此收藏状态，为以下：0：表示此记录有效 1：表示此店铺被从此收藏组中移除 2：表示此店铺被从此“猜你喜欢”移除；


    /**
     * Copies shopId, userId, reqId, finish and systemTime from otherBean. appId and status keep
     * this bean's values, and a null otherBean throws NullPointerException.
     */
    public void copyFromOthers(CollectShopRecordBean otherBean) {
        this.shopId = otherBean.shopId;
        this.userId = otherBean.userId;
        this.reqId = otherBean.reqId;
        this.finish = otherBean.finish;
        this.systemTime = otherBean.systemTime;
    }
}
