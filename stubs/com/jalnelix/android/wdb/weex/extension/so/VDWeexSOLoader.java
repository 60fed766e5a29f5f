/* Stand-in for the maker's Weex library (around a JS renderer): loads the engine's native libraries; there are none here. */
package com.jalnelix.android.wdb.weex.extension.so;

public class VDWeexSOLoader {
    public static void ensureSo() {
    }
}
