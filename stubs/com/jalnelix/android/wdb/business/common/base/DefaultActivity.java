/* Stand-in for the maker's UI base library: the base activity. mParams holds the intent URI's query parameters and the string extras; login changes reach changeLoginStatusNotify. */
package com.jalnelix.android.wdb.business.common.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;

import java.util.HashMap;
import java.util.Map;

public class DefaultActivity extends FragmentActivity {

    protected Logger logger = new Logger(getClass().getSimpleName());

    protected Map<String, String> mParams;

    protected View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private boolean active;

    private final LoginStatusNotificationCenter.LoginStatusObserver loginObserver = new LoginStatusNotificationCenter.LoginStatusObserver() {
        @Override
        public void observe(LoginStatusNotificationCenter.STATUS status) {
            changeLoginStatusNotify(status);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mParams = readParams(getIntent());
        super.onCreate(savedInstanceState);
        LoginStatusNotificationCenter.getInstance().registerObserver(loginObserver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mParams = readParams(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
    }

    @Override
    protected void onDestroy() {
        LoginStatusNotificationCenter.getInstance().unRegisterObserver(loginObserver);
        super.onDestroy();
    }

    private static Map<String, String> readParams(Intent intent) {
        Map<String, String> params = new HashMap<>();
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                params.put(name, data.getQueryParameter(name));
            }
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    params.put(key, (String) value);
                }
            }
        }
        return params;
    }

    /** True between onResume and onPause. */
    public boolean isActive() {
        return active;
    }

    /** Subclasses that lay out under the status bar return true. */
    protected boolean isFullScreen() {
        return false;
    }

    /** Called when the user signs in or out. */
    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
    }

    public <T extends View> T findView(int id) {
        return findViewById(id);
    }
}
