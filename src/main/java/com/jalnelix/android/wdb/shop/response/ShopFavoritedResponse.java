/*
 * Favorite status for each shop, parsed with fastjson. The JSONField names map keys such as
 * favorite_status, shop_id and is_favorited to these camelCase fields, so renaming a field leaves
 * its JSON key unchanged.
 */
package com.jalnelix.android.wdb.shop.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ShopFavoritedResponse implements Serializable {

    @JSONField(name = "favorite_status")
    public List<FavoriteItem> favoriteStatus;

    public static class FavoriteItem implements Serializable {
        @JSONField(name = "shop_id")
        public String shopId;
        @JSONField(name = "is_favorited")
        public boolean isFavorited;
        @JSONField(name = "is_history_collect")
        public boolean isHistoryCollect;

    }

}
