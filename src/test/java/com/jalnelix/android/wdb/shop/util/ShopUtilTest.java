/*
 * Checks how ShopUtil.setShopLevel fills a LinearLayout with level icons: the child count is the
 * level's place within its group of five, and level zero empties the row and hides it.
 */
package com.jalnelix.android.wdb.shop.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shop level row: five levels to an icon group, as many icons as the level within it. */
@RunWith(RobolectricTestRunner.class)
public class ShopUtilTest {
    private final LinearLayout row = new LinearLayout(RuntimeEnvironment.getApplication());

    @Test
    public void levelSevenShowsTwoIconsOfTheSecondGroup() {
        ShopUtil.setShopLevel(7, row);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(2, row.getChildCount());
        assertEquals(R.drawable.wdb_shop_icon_blue,
                shadowOf(((ImageView) row.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRepeatedCallReplacesTheIconsAndLevelZeroHidesTheRow() {
        // Level 20 is the last level of its group of five, so it shows all five icons, and the
        // next call must remove them rather than add to them.
        ShopUtil.setShopLevel(20, row);
        assertEquals(5, row.getChildCount());
        ShopUtil.setShopLevel(0, row);
        assertEquals(0, row.getChildCount());
        assertEquals(View.GONE, row.getVisibility());
    }
}
