/* Stand-in for the maker's UI library: the popup of the title bar's "more" button, listing menu items; a tap hands the item's id to the listener. */
package com.jalnelix.android.wdb.business.ui.floatmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class MoreMenusPopup extends PopupWindow {

    public interface OnMenuItemClickListener {
        void menuItemClick(int id);
    }

    private final LinearLayout list;
    private OnMenuItemClickListener listener;

    public MoreMenusPopup(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.DKGRAY);
        setContentView(list);
        setFocusable(true);
    }

    public void setListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void setMenus(List<MenuItem> menus) {
        list.removeAllViews();
        Context context = list.getContext();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        for (final MenuItem menu : menus) {
            TextView item = new TextView(context);
            item.setText(menu.btnText);
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad, pad * 2, pad);
            item.setCompoundDrawablePadding(pad);
            item.setCompoundDrawablesWithIntrinsicBounds(menu.iconResId, 0, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.menuItemClick(menu.id);
                    }
                }
            });
            list.addView(item);
        }
    }
}
