/*
 * One item of the in-shop search results, held as strings plus a nullable stock count. Because it
 * extends RecommendItemModel, it can go wherever that type is accepted.
 */
package com.jalnelix.android.wdb.shop.model;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

import java.io.Serializable;

/**
 * 店内搜索结果中的一个商品。列表里以 cardType 13 标记。
 */
public class SearchItemDO extends RecommendItemModel implements Serializable {

    private String itemId;

    private String itemName;

    private String itemImg;

    /**
     * 展示用价格，如 "19.90"
     */
    private String price;

    /**
     * 销量文案，空时不展示
     */
    private String sold;

    /**
     * 库存，null 表示未知，不大于 0 时展示已抢光
     */
    private Integer stock;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    /**
     * stock is boxed so that null (unknown) differs from 0. Unboxing a null result into an int
     * throws NullPointerException, so callers must check it first.
     */
    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }
}
