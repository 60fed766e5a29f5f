/*
 * Calls that a shop detail screen exposes for showing loading, error and no-data states, and for
 * closing its category list.
 */
package com.jalnelix.android.wdb.shop.fragment;

public interface IBaseLifeServiceShopDetailView {

    void showLoadingProxy();

    void finishLoadingProxy();

    void showErrorProxy(boolean retry, String errorDesc);

    void showErrorClickableProxy();

    void showErrorUnClickableProxy();

    void showNoDataProxy();

    void dismissCategoryList();
}
