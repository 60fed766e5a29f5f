/* Stand-in for the host app's trade library: the shopping cart is the host's page, opened by its URL. */
package com.jalnelix.transaction;

import android.content.Intent;
import android.net.Uri;

import com.jalnelix.android.wdb.business.tool.AppUtil;

public class WdTransaction {

    private static final WdTransaction INSTANCE = new WdTransaction();

    public static WdTransaction getInstance() {
        return INSTANCE;
    }

    public void showShoppingCart() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("buyerapp://wdb/cart"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtil.getAppContext().startActivity(intent);
    }
}
