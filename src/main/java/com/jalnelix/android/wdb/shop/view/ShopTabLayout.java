package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.widget.ShopPagerSlidingTabStrip;

/**
 * The shop page's tab bar. Each tab carries its ShopPagerSlidingTabStrip.TabContent as tag and a
 * custom view with a red dot (tab_red_icon); invalidate() shows each dot as its TabContent asks.
 */
public class ShopTabLayout extends TabLayout {
    /** False while TabLayout's own constructor runs, before its tabs exist. */
    private boolean created;

    public ShopTabLayout(Context context) {
        this(context, null);
    }

    public ShopTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        created = true;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (!created) {
            return;
        }
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            View redIcon = tab.getCustomView() == null ? null : tab.getCustomView().findViewById(R.id.tab_red_icon);
            if (redIcon != null && tab.getTag() instanceof ShopPagerSlidingTabStrip.TabContent) {
                redIcon.setVisibility(((ShopPagerSlidingTabStrip.TabContent) tab.getTag()).showRedIcon ? VISIBLE : INVISIBLE);
            }
        }
    }
}
