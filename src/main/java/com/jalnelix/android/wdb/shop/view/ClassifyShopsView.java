/*
 * Horizontal row of shop categories: each slot gets a new ClassifyShopsItemView, which bindItem
 * fills through setData. No placeholders are added, since createPlaceholderView is not overridden.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.util.AttributeSet;

import com.jalnelix.android.wdb.shop.model.ShopSuggestCategory;

public class ClassifyShopsView extends AbsFeedHorizontalScrollTestB<ShopSuggestCategory, ClassifyShopsItemView> {

    public ClassifyShopsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ClassifyShopsItemView createItemView(Context context, int index) {
        // The index is unused; every slot gets the same view type.
        return new ClassifyShopsItemView(context);
    }

    @Override
    public void bindItem(ClassifyShopsItemView view, ShopSuggestCategory item, int index) {
        view.setData(item);
    }

}
