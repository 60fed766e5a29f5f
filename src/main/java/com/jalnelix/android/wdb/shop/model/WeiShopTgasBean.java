/*
 * Seller tags as SellerTagInfo objects, beside a separate list of names.
 */
package com.jalnelix.android.wdb.shop.model;

import java.util.List;

public class WeiShopTgasBean {

    public List<SellerTagInfo> sellerTags;
    public List<String> sellerTagNames;
}
