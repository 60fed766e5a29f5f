/*
 * Serializable query for shop detail pages that carries the shop id, paging offsets, sort type and
 * source markers. createCpcRequest builds one that carries only the source markers and the action
 * id, and leaves every other field at its default.
 */
package com.jalnelix.android.wdb.shop.request;

import android.text.TextUtils;

import java.io.Serializable;

public class NormalWeiShopDetailRequest implements Serializable {

    private static final long serialVersionUID = -3203089331185399923L;
    /**
     * 店铺id
     */
    public String shopId;
    /**
     * 分页
     */
    public int page;

    /**
     * 商品精选操作
     */
    public int fxOffset;

    /**
     * 是否有分类操作
     */
    public int wdOffset;

    /**
     * 排序类型，不传表示默认
     * 1=按销量事件
     * 2=按创建时间
     * 3=按价格
     */
    public String sortType;

    /**
     * Private with accessors, unlike the public fields around it; false until setQueryCategories
     * is called.
     */
    private boolean queryCategories;

    /**
     * 从分享信息流或卡券页来的, 标示出处和id
     */
    public String adsk;

    /**
     * 从分享信息流或卡券页来的, 标示子来源和说明
     */
    public String sk;

    /**
     * 积点的action
     */
    public String actionId;


    public boolean isQueryCategories() {
        return queryCategories;
    }

    public void setQueryCategories(boolean queryCategories) {
        this.queryCategories = queryCategories;
    }


    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setFxOffset(int fxOffset) {
        this.fxOffset = fxOffset;
    }

    public void setWdOffset(int wdOffset) {
        this.wdOffset = wdOffset;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * Copies each argument only when it is non-null and non-empty, so an empty string leaves that
     * field null. For example ("", "s1", null) gives sk "s1" with adsk and actionId null, while
     * shopId stays null and page, fxOffset and wdOffset stay 0.
     */
    public static NormalWeiShopDetailRequest createCpcRequest(String adsk, String sk, String actionId){

        NormalWeiShopDetailRequest request = new NormalWeiShopDetailRequest();
        if(!TextUtils.isEmpty(actionId)){
            request.setActionId(actionId);
        }
        if(!TextUtils.isEmpty(sk)){
            request.setSk(sk);
        }
        if(!TextUtils.isEmpty(adsk)) {
            request.setAdsk(adsk);
        }
        return request;
    }

    public String getAdsk() {
        return adsk;
    }

    public void setAdsk(String adsk) {
        this.adsk = adsk;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

}
