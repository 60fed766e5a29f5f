/* Stand-in for the maker's pop-menu library: builds the common menus and shows them by name in a PopupWindow; a tap calls OnWDBMenuClickListener.onMenuClick. */
package com.jalnelix.android.lib.popmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class WDBPopMenuHelper {

    public interface OnWDBMenuClickListener {
        void onMenuClick(WDBMenu menu);
    }

    public static class WDBMenu {

        public enum MenuType {
            ALL, FEEDBACK, MAIN, MSG, REPORT, SHARE
        }

        public int mIconRes;
        public String mName;
        public MenuType mMenuType;

        public WDBMenu(int iconRes, String name, MenuType menuType) {
            mIconRes = iconRes;
            mName = name;
            mMenuType = menuType;
        }
    }

    public static ArrayList<WDBMenu> buildMenus(WDBMenu.MenuType... types) {
        ArrayList<WDBMenu> menus = new ArrayList<>();
        appendMenus(menus, types);
        return menus;
    }

    public static void appendMenus(ArrayList<WDBMenu> menus, WDBMenu.MenuType... types) {
        for (WDBMenu.MenuType type : types) {
            menus.add(new WDBMenu(0, nameOf(type), type));
        }
    }

    private static String nameOf(WDBMenu.MenuType type) {
        switch (type) {
            case MSG:
                return "消息";
            case MAIN:
                return "首页";
            case FEEDBACK:
                return "反馈";
            case REPORT:
                return "举报";
            case SHARE:
                return "分享";
            default:
                return "全部";
        }
    }

    public static void showPopMenu(Context context, View anchor, ArrayList<WDBMenu> menus, OnWDBMenuClickListener listener) {
        showExtraPopMenu(context, anchor, menus, listener, 0);
    }

    public static void showExtraPopMenu(Context context, View anchor, ArrayList<WDBMenu> menus, final OnWDBMenuClickListener listener, int yOffset) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.DKGRAY);
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        for (final WDBMenu menu : menus) {
            TextView item = new TextView(context);
            item.setText(menu.mName);
            item.setTextColor(Color.WHITE);
            item.setPadding(pad, pad, pad * 2, pad);
            item.setCompoundDrawablePadding(pad);
            item.setCompoundDrawablesWithIntrinsicBounds(menu.mIconRes, 0, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (listener != null) {
                        listener.onMenuClick(menu);
                    }
                }
            });
            list.addView(item);
        }
        popup.showAsDropDown(anchor, 0, yOffset);
    }
}
