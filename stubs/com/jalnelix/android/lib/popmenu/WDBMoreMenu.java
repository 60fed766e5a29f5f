/* Stand-in for the maker's pop-menu library: the "more" button of title bars. Unless a caller sets its own click listener, a tap shows the message and home menus. */
package com.jalnelix.android.lib.popmenu;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class WDBMoreMenu extends ImageView {

    public WDBMoreMenu(final Context context) {
        super(context);
        setImageResource(android.R.drawable.ic_menu_more);
        setScaleType(ScaleType.CENTER_INSIDE);
        setContentDescription("更多");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WDBPopMenuHelper.showPopMenu(context, v, WDBPopMenuHelper.buildMenus(
                        WDBPopMenuHelper.WDBMenu.MenuType.MSG, WDBPopMenuHelper.WDBMenu.MenuType.MAIN), null);
            }
        });
    }
}
