/*
 * Process-wide singleton that records, per shop, the distinct item ids clicked and shows a popup
 * asking the user to collect the shop once enough are seen. Click sets and dismissed flags live in
 * two LRU caches of 100 shops each. Once a shop's popup is dismissed or collected, later calls
 * only clear that shop's click set and don't show it again, while its flag stays in the cache.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.jalnelix.android.wdb.shop.model.WeiShopDetailInfoBean;
import com.jalnelix.android.wdb.shop.view.ShopLayerCollectView;

import java.util.ArrayList;

public class ShopGuideHelper {
	/**
	 * The popup shows on a fourth distinct item (size > 3), or on a call without an item id once
	 * three are recorded.
	 */
	public static final int MAX_CLICK_COUNT = 3;
	private static ShopGuideHelper instance;
	private LruCache<String, ArrayList<String>> itemClickMap = new LruCache<>(100);
	private LruCache<String, Boolean> dismissedShopIds = new LruCache<>(100);

	private ShopGuideHelper() {
	}

	public static ShopGuideHelper getInstance() {
		// Created lazily on first use; the inner check stops two threads from each creating an
		// instance.
		if (instance == null) {
			synchronized (ShopGuideHelper.class) {
				if (instance == null) {
					instance = new ShopGuideHelper();
				}
			}
		}
		return instance;
	}

	public void updateShop(final WeiShopDetailInfoBean commodityShopInfoBean, String itemId,
                           View anchorView, Context context) {
		// Shops already favourited, or without an id, are never counted.
		if (commodityShopInfoBean == null || commodityShopInfoBean.hasFavorite) {
			return;
		}
        final String shopId = commodityShopInfoBean.shopId;
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
		ArrayList<String> itemIds = itemClickMap.get(shopId);
		if (itemIds == null) {
			itemIds = new ArrayList<>();
		}

		// A shop marked dismissed has its clicks reset and returns before any counting.
		if (dismissedShopIds.get(commodityShopInfoBean.shopId) != null &&
                dismissedShopIds.get(commodityShopInfoBean.shopId)) {
			if (itemIds != null && !itemIds.isEmpty()) {
				itemIds.clear();
			}
			itemClickMap.put(shopId, itemIds);
			return;
		}
		if (!TextUtils.isEmpty(itemId)) {
			// Repeated clicks on the same item count once. For example, A, B, A leaves the set at
			// two ids.
			if (!itemIds.contains(itemId)) {
				itemIds.add(itemId);
			}
			itemClickMap.put(shopId, itemIds);
		}

		// Trace: after A, B and C the size is 3 and nothing shows. D makes the size 4, which is
		// above 3, so the popup shows. A call with an empty item id after A, B and C also shows
		// it.
		if (itemIds.size() > MAX_CLICK_COUNT || (TextUtils.isEmpty(itemId) &&
                itemIds.size() >= MAX_CLICK_COUNT)) {
			if (!commodityShopInfoBean.hasFavorite) {
				// reset item click state
				if (itemIds != null) {
					// The set is cleared before showing, so a shop that isn't dismissed starts
					// counting again from zero.
					itemIds.clear();
					itemClickMap.put(shopId, itemIds);
				}
				ShopLayerCollectView shopLayerCollectView = new ShopLayerCollectView(context, null);
				shopLayerCollectView.setOnClickCloseListener(new ShopLayerCollectView
                        .ShopLayerCollectListener() {
					@Override
					public void onCollected(String mShopId) {
						// Keyed by the shop id the popup reports, while onDismiss below keys by
						// the bean's shop id.
						dismissedShopIds.put(mShopId, true);
					}
				});
				shopLayerCollectView.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// Any dismissal, not only a collect, stops further popups for this shop.
						dismissedShopIds.put(commodityShopInfoBean.shopId, true);
					}
				});
				shopLayerCollectView.setData(commodityShopInfoBean)
						.show(anchorView);
			}
		}
	}
}
