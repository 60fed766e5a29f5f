/*
 * Adds to the base shop detail view what a regular shop page exposes to its loading logic:
 * reporting load success or failure and the first page finishing, favourite status, share view,
 * signage, filter availability, shop details and header, the detached state, and its fragment and
 * loader managers.
 */
package com.jalnelix.android.wdb.shop.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.jalnelix.android.wdb.shop.model.WeiShopDetailBean;
import com.jalnelix.android.wdb.shop.share.ShopShareView;
import com.jalnelix.android.wdb.shop.view.WeiShopInfoHeader;

public interface INormalWeiShopView extends IBaseLifeServiceShopDetailView{

    void failLoad();

    void setFavoriteStatus(String shopId, boolean hasFav);

    ShopShareView getShareView();

    void firstPageLoadFinish();

    boolean isViewDetach();

    FragmentManager getFragmentManager();

    LoaderManager getLoaderManagerProxy();

    void loadShopSignage(String signageName);

    void openFilters();

    void noFilters();

    void successLoad(boolean hasData);

    void loadShopMsg(WeiShopDetailBean shopDetailBean);

    WeiShopInfoHeader getWeiShopInfoHeader();

    boolean isNeedToCollect();
}
