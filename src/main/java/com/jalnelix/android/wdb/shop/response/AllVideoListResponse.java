/*
 * Response holding a list of shop videos. Each video has a feed id, video and cover URLs, a view
 * count, an owner user id and a name.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;
import java.util.List;

public class AllVideoListResponse implements Serializable {

    public List<ShopVideo> shopVideoList;

    public static class ShopVideo implements Serializable {

        public String feedId;

        public String videoUrl;

        public String coverUrl;

        public int videoViewCount;

        public String userId;

        public String videoName;
    }
}
