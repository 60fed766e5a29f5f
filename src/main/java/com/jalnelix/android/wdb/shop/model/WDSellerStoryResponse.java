package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

/**
 * Reply of shop.getSellerStory. Nothing reads it yet, so it carries no fields.
 */
public class WDSellerStoryResponse implements Serializable {
}
