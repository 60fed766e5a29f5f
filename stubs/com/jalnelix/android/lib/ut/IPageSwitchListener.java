/* Stand-in for the maker's UT (user tracking) library: told by WDUT when the current page changes; the props it returns are added to the new page. */
package com.jalnelix.android.lib.ut;

import com.jalnelix.android.lib.ut.bean.Page;

import java.util.HashMap;

public interface IPageSwitchListener {

    /**
     * @param switchToPage the page that becomes current
     * @param props        the name of the page that was current before
     */
    HashMap<String, String> onPageSwitch(Page switchToPage, String props);
}
