/* Stand-in for the maker's UI library: a title bar menu item, ordered by position; items not shown in the float menu become title bar buttons. */
package com.jalnelix.android.wdb.business.ui.floatmenu;

import android.content.Context;

public class MenuItem implements Comparable<MenuItem> {

    public int id;
    public int position;
    public int iconResId;
    public String btnText;
    public boolean isShowInFloatMenu;

    @Override
    public int compareTo(MenuItem other) {
        return Integer.compare(position, other.position);
    }

    public static class Builder {

        private int id;
        private int position;
        private int iconResId;

        public Builder(Context context) {
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public MenuItem build() {
            MenuItem item = new MenuItem();
            item.id = id;
            item.position = position;
            item.iconResId = iconResId;
            return item;
        }
    }
}
