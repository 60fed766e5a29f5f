/*
 * Serializable holder of two integer flags, isPackage and isFarm, with no behaviour.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

/**
 * 食药信息
 */

public class ShopFoodInfo implements Serializable {
    public int isPackage;
    public int isFarm;    //是否是农产品
}
