/* Stand-in for the maker's UI base library: the base fragment. Login changes reach changeLoginStatusNotify; onInVisible is a hook for subclasses. */
package com.jalnelix.android.wdb.business.common.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;

public class DefaultFragment extends Fragment {

    private final LoginStatusNotificationCenter.LoginStatusObserver loginObserver = new LoginStatusNotificationCenter.LoginStatusObserver() {
        @Override
        public void observe(LoginStatusNotificationCenter.STATUS status) {
            changeLoginStatusNotify(status);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginStatusNotificationCenter.getInstance().registerObserver(loginObserver);
    }

    @Override
    public void onDestroy() {
        LoginStatusNotificationCenter.getInstance().unRegisterObserver(loginObserver);
        super.onDestroy();
    }

    /** Called when the user signs in or out. */
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
    }

    /** Called by subclasses when the fragment stops being visible to the user. */
    protected void onInVisible() {
    }
}
