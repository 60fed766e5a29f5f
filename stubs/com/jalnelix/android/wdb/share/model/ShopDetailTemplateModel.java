/* Stand-in for the host's share library: the shop poster's template and its data. */
package com.jalnelix.android.wdb.share.model;

import java.util.List;

public class ShopDetailTemplateModel {
    public int postType;
    public String desc;
    public TemplateOneBean content;

    public static class TemplateOneBean {
        public String shopName;
        public String shopLogo;
        public String shopBgImgUrl;
        public String userLogo;
        public String shopNote;
        public List<String> shopLabels;
        public Integer shopFansCount;
        public int creditType;
        public int creditNum;
    }
}
