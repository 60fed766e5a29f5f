/* Stand-in for the maker's Weex library (around a JS renderer): the page's navigation bar module; a Weex page takes its title and right item. */
package com.jalnelix.android.wdb.weex.extension.module;

import com.taobao.weex.bridge.JSCallback;

public class NavModule {

    public interface WeexNavEvent {
        void setNavBarTitle(String title);

        void setNavBarRightItem(String text, JSCallback callback);
    }
}
