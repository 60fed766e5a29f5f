/* Stand-in for the maker's URL-routed activity base: mParams holds the intent URI's query parameters and the string extras. */
package com.fenvolin.compat;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class UrlBaseActivity extends FragmentActivity {

    protected Map<String, String> mParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mParams = new HashMap<>();
        Uri data = getIntent().getData();
        if (data != null && data.isHierarchical()) {
            for (String name : data.getQueryParameterNames()) {
                mParams.put(name, data.getQueryParameter(name));
            }
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    mParams.put(key, (String) value);
                }
            }
        }
        super.onCreate(savedInstanceState);
    }
}
