/* Stand-in for the maker's config map: the texts of empty and error views. */
package com.jalnelix.android.lib.configmap;

public class EmptyViewConfig {
    private static final EmptyViewConfig CONFIG = new EmptyViewConfig();

    public String requestErrorHint = "网络不给力，请稍后重试";

    public static EmptyViewConfig getConfig() {
        return CONFIG;
    }
}
