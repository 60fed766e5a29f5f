/*
 * Carries a single boolean focus state as a serializable event object.
 */
package com.jalnelix.android.wdb.shop.message;

import java.io.Serializable;

public class FocusStateMessageEvent implements Serializable {
    public boolean focus;

    public FocusStateMessageEvent(boolean focus) {
        this.focus = focus;
    }
}
