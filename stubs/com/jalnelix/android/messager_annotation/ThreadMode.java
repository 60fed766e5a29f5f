/* Stand-in for the maker's message bus library: the thread a subscriber is called on. */
package com.jalnelix.android.messager_annotation;

public enum ThreadMode {
    /** on the thread that posts */
    POST,
    /** on the main thread */
    MAIN
}
