/*
 * Callbacks for a category item list screen: a loaded result or a failure, each tagged with the
 * requested category id, plus a loading state.
 */
package com.jalnelix.android.wdb.shop.mvp.view;

import com.jalnelix.android.lib.mvp.base.MvpView;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponse;

public interface ShopCategoryView extends MvpView {

    void onLoadSuccess(ShopItemsResponse result, int categoryId);

    void onLoadFail(ThorException e, int categoryId);

    void showLoading();

}
