package com.jalnelix.android.wdb.shop.view;

import android.view.View;

/**
 * view层接口定义
 */
public interface IBaseView {
    /**
     * @return 关联的子View.
     */
    View getRelateView();
}
