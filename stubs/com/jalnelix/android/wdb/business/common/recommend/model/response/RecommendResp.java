/* Stand-in for the maker's recommend library: a page of guess-you-like items and the header style. */
package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.util.List;

public class RecommendResp {
    public List<RecommendItemModel> items;
    public StyleInfo styleInfo;

    public static class StyleInfo {
        public String titleBackground;
    }
}
