/* Stand-in for the maker's Weex library (around a JS renderer): pages kept off Weex after failing too often (3 times), for this run of the app. */
package com.jalnelix.android.wdb.weex.blacklist;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WeexBlackList {
    private static final int MAX_FAILURES = 3;
    private static final Map<String, Integer> failures = new ConcurrentHashMap<>();
    private static final Set<String> renderList = ConcurrentHashMap.newKeySet();
    private static final Set<String> jsList = ConcurrentHashMap.newKeySet();

    /** Counts one more failure of the page; true once it has failed too often. */
    public static boolean isFailedToMany(String url, boolean jsException) {
        if (url == null) {
            return false;
        }
        return failures.merge((jsException ? "js:" : "render:") + url, 1, Integer::sum) >= MAX_FAILURES;
    }

    public static void addSelfToBlackList(String url) {
        if (url != null) {
            renderList.add(url);
            jsList.add(url);
        }
    }

    public static boolean isInRenderBlackList(String url) {
        return url != null && renderList.contains(url);
    }

    public static boolean isInJSExecutionBlackList(String url) {
        return url != null && jsList.contains(url);
    }
}
