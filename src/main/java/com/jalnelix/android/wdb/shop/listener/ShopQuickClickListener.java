/*
 * Click listener that passes a click to onViewClick only when more than 500 ms have passed since
 * the last accepted click.
 */
package com.jalnelix.android.wdb.shop.listener;

import android.view.View;

public abstract class ShopQuickClickListener implements View.OnClickListener {

    /**
     * 定义一个多次击时间间隔基准变量
     */
    private long  mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        // For example, clicks at 1000 and 1300 ms: only the first is passed on. Math.abs also
        // passes a click if the clock went back.
        if (Math.abs(System.currentTimeMillis() - mLastClickTime) > 500) {
            mLastClickTime = System.currentTimeMillis();
            onViewClick(v);
        }
    }

    /**
     * 回调方法，当快速连续点击的时候不回调
     * @param view
     */
    public abstract void onViewClick(View view);

}
