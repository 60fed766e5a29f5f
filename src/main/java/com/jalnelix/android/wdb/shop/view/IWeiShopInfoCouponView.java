/*
 * Callbacks for a coupon-claiming screen: expose its LoaderManager, show and hide claim progress,
 * and sync a claimed coupon's state by id, type and position.
 */
package com.jalnelix.android.wdb.shop.view;

import androidx.loader.app.LoaderManager;

public interface IWeiShopInfoCouponView {

    public LoaderManager getLoaderManager();

    /**
     * 领取代金券显示缓冲动画
     */
    public void showGetCouponProgress();

    /**
     * 隐藏缓冲
     */
    public void dismissGetCouponProgress();

    /**
     * 同步已领取优惠券状态
     *
     * @param id
     * @param type
     * @param position
     */
    public void syncHasGetCouponStatus(String id, int type, int position);
}
