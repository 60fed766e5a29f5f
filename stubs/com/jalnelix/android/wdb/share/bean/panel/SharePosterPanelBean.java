/* Stand-in for the host's share library: a share panel of posters. */
package com.jalnelix.android.wdb.share.bean.panel;

import com.alibaba.fastjson.JSONArray;

public class SharePosterPanelBean {
    public int panelType;
    public PosterPanel content;

    public static class PosterPanel {
        public JSONArray postList;
        public String scene;
        public String url;
    }
}
