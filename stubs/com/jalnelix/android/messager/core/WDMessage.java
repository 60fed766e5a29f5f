/* Stand-in for the maker's message bus library: one posted message. */
package com.jalnelix.android.messager.core;

public class WDMessage {
    private final Object value;

    public WDMessage(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
