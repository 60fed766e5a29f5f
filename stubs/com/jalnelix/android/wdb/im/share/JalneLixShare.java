/* Stand-in for the maker's IM share library: a share into the app's own feed (text, tag, picture, link). */
package com.jalnelix.android.wdb.im.share;

public class JalneLixShare {
    public String content;
    public String tag;
    public String picUrl;
    public String jumpUrl;

    public static class FixTag {
        public static String getShopTag() {
            return "shop";
        }
    }

    public static class Builder {
        private final JalneLixShare share = new JalneLixShare();

        public Builder setContent(String content) {
            share.content = content;
            return this;
        }

        public Builder setTag(String tag) {
            share.tag = tag;
            return this;
        }

        public Builder setPicUrl(String picUrl) {
            share.picUrl = picUrl;
            return this;
        }

        public Builder setJumpUrl(String jumpUrl) {
            share.jumpUrl = jumpUrl;
            return this;
        }

        public JalneLixShare build() {
            return share;
        }
    }
}
