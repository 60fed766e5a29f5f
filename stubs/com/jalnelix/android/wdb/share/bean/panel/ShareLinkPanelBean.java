/* Stand-in for the host's share library: a share panel of a link. */
package com.jalnelix.android.wdb.share.bean.panel;

public class ShareLinkPanelBean {
    public int panelType;
    public String desc;
    public LinkPanel content;

    public static class LinkPanel {
        public String title;
        public String content;
        public String imageUrl;
        public String url;
        /** The share targets, as "_"-joined codes. */
        public String scene;
    }
}
