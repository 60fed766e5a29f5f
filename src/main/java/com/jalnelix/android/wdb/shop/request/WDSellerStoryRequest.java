package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

/**
 * Request of shop.getSellerStory. Nothing sends it yet, so it carries no fields.
 */
public class WDSellerStoryRequest implements Serializable {
}
