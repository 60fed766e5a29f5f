/* Stand-in for the maker's recommend library: the guess-you-like request (page from 1, the screen's source key, and params such as sellerId and itemList). */
package com.jalnelix.android.wdb.business.common.recommend.model.request;

import java.util.Map;

public class GuessYouLikeReq {
    public String source;
    public int page;
    @SuppressWarnings("rawtypes")
    public Map params;
}
