package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class HasVideoFlagRequest implements Serializable {

    /**
     * source is a String, although its documented values are numeric codes.
     */
    public String shopId;

    /**
     * 查询视频条件来源 详情：1 首页：2 分类：3 目前没啥用
     */
    public String source;
}
