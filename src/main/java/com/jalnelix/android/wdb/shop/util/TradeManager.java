/*
 * Opens the shopping cart through the WdTransaction singleton; the private constructor allows only
 * static use.
 */
package com.jalnelix.android.wdb.shop.util;

import com.jalnelix.transaction.WdTransaction;

public class TradeManager {

    private TradeManager() {}

    public static void showCart() {
        WdTransaction.getInstance().showShoppingCart();
    }

}
