/* Stand-in for the maker's UT (user tracking) library: a tracked page, its name and properties. */
package com.jalnelix.android.lib.ut.bean;

import java.util.HashMap;
import java.util.Map;

public class Page {
    public String name;
    public Map<String, String> props = new HashMap<>();

    public Page(String name) {
        this.name = name;
    }
}
