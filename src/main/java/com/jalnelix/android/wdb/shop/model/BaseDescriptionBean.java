/*
 * Serializable base for description content, tagged by an integer code; the constants 0 to 8 name
 * the kinds of content.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

public class BaseDescriptionBean implements Serializable {
    /**
     * 详情图标题类型
     */
    public static final int COMMODITY_DESCRIPTION_HEADER = 0;
    /**
     * 详情图文字类型
     */
    public static final int COMMODITY_DESCRIPTION_TXT = 1;
    /**
     * 详情图图片类型
     */
    public static final int COMMODITY_DESCRIPTION_IMG = 2;
    /**
     * 详情图商品类型
     */
    public static final int COMMODITY_DESCRIPTION_GOODS = 3;
    /**
     * 视频
     */
    public static final int COMMODITY_DESCRIPTION_VIDEO = 4;
    /**
     * 分割线
     */
    public static final int COMMODITY_DESCRIPTION_DIVIDER = 5;
    /**
     * 买家须知
     */
    public static final int COMMODITY_DESCRIPTION_NOTES = 6;
    /**
     * 优惠券
     */
    public static final int COMMODITY_DESCRIPTION_COUPONS = 7;

    /**
     * 成团拼单
     */
    public static final int COMMODITY_DESCRIPTION_GROUP = 8;
    /**
     * A fixed serialVersionUID keeps serialized forms readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -3345925003814643438L;

    /**
     * Starts at 0, the value of COMMODITY_DESCRIPTION_HEADER, when built with the no-argument
     * constructor. Nothing here checks that it stays within 0 to 8.
     */
    public int contentType;

    public String contentTypeDesc;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public BaseDescriptionBean() {
    }

    public BaseDescriptionBean(int contentType) {
        this.contentType = contentType;
    }
}
