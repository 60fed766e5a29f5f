/* Stand-in for the maker's Weex library (around a JS renderer): the request for a shop's Weex template. */
package com.jalnelix.android.wdb.weex.vap;

public class GetShopTemplateInfoRequest {
    public String shopId;
    public String env;
}
