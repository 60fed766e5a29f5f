/*
 * Holds the title and description texts that FocusToastDialog places in its two text views; being
 * Serializable, it can be passed in bundles.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

/**
 * 关注引导弹窗的文案
 */
public class FollowFocusToastModel implements Serializable {

    private String title;

    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
