/* Stand-in for the maker's recommend library: one card of a list. Recommended items come with a viewType; the project's own cards leave it null and use cardType. */
package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;

public class RecommendItemModel implements Serializable {
    public String viewType;
    public int cardType;
    public String itemId;
    public String itemName;
    public String itemImg;
    public String price;
    public int freeShipping;
    public int itemSoldout;
    public int shopUpdateType;
    public String spoor;
    /** Set once the card has been reported as seen. */
    public boolean exposed;
}
