/* Stand-in for the maker's UI base library: the MVP base activity. backUp() is told when a title-bar fragment pops the back stack. */
package com.jalnelix.android.wdb.business.common.base;

import androidx.fragment.app.FragmentActivity;

public class BaseMVPActivity extends FragmentActivity {

    public void backUp() {
    }
}
