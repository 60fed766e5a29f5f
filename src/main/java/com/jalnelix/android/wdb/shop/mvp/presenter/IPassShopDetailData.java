/*
 * Callback interface that receives the loaded shop detail data.
 */
package com.jalnelix.android.wdb.shop.mvp.presenter;

import com.jalnelix.android.wdb.shop.model.IWeiShopDetailProtocol;

public interface IPassShopDetailData {

    void passWeiShopDetailData(IWeiShopDetailProtocol data);
}
