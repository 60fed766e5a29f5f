/*
 * Callbacks a presenter uses to show loading and to deliver a page of shop items or an error, each
 * tagged with the requesting tab id.
 */
package shop.allcategory.view;

import com.jalnelix.android.lib.mvp.base.MvpView;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.wdb.shop.model.ShopItemsResponseV1;

public interface AllCategoryView extends MvpView {
	/**
	 * 显示loading
	 */
	void showLoading();

	/**
	 * 加载成功
	 */
	void onLoadSuccess(ShopItemsResponseV1 data, int tabId);

	/**
	 * 加载失败
	 */
	void onLoadFailed(ThorException e, int tabId);
}
