/*
 * Opens the shopping cart through the shared WdTransaction instance.
 */
package shop.util;

import com.jalnelix.transaction.WdTransaction;

public class ShoppingCartHelper {

    public static void showShoppingCart2() {
        WdTransaction.getInstance().showShoppingCart();
    }
}
