/* Stand-in for the maker's Weex library (around a JS renderer): a shop's Weex template; useTemplate false sends the shop to H5. */
package com.jalnelix.android.wdb.weex.vap;

public class TemplateInfo {
    public String templateUrl;
    public boolean useTemplate;
}
