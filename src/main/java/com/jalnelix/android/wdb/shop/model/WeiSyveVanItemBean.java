/*
 * Shop entry with name, logo, hot-sale products and counters, whose equality and hash depend on
 * type and, for types 0 and 1, on shopId.
 */
package com.jalnelix.android.wdb.shop.model;

import android.text.TextUtils;

import com.facebook.common.util.HashCodeUtil;

import java.util.ArrayList;

public class WeiSyveVanItemBean {

    public String shopLogo; // 用户头像
    public String shopName; // 维店名称
    public ArrayList<SyveVanProduct> hotSaleItems = new ArrayList<>();
    public int type;
    public boolean hasNew; // 上新，如果有显示脸红标记
    public int shopUpdateCount; //店铺上新数量
    public String shopId;
    public String shopBgImgUrl;
    public long salesAll; //全店总销量
    public long buyNum;//自己的采购量
    public String spoor;   //采买关联关系 zf.gy.nx
    public String recommendReason; //推荐理由
    public boolean hasFavorite; //是否收藏
    public boolean feedShield; //是否显示在朋友圈（非必须有，空=显示，false=显示）
    public boolean specialCollect; //是否是特别收藏


    @Override
    public boolean equals(Object obj) {

        // instanceof admits subclasses, and a null obj fails it, so equals returns false.
        if (!(obj instanceof WeiSyveVanItemBean)) {
            return false;
        }
        WeiSyveVanItemBean shopCommodityBean = (WeiSyveVanItemBean) obj;
        if (this.type != shopCommodityBean.type) {
            return false;
        }
        // 类型 0 和 1 按店铺区分，其他类型只比较类型
        if (this.type == 0 || this.type == 1) {
            // TextUtils.equals treats two null shopIds as equal. For other types, two beans of
            // type 2 with different shopIds count as equal.
            return TextUtils.equals(this.shopId, shopCommodityBean.shopId);
        } else {
            return this.type == shopCommodityBean.type;
        }
    }

    /**
     * Mixes type, and shopId when type is 0 or 1.
     */
    @Override
    public int hashCode() {
        // Passing null for other types keeps hashes equal for beans that equals matches regardless
        // of shopId.
        return HashCodeUtil.hashCode(this.type, (this.type == 0 || this.type == 1) ? this.shopId : null);
    }
}
