/*
 * Single-flag response; success reads false when the server omits it.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;

public class ShielduserFeedBean implements Serializable {

    /**
     * false未屏蔽 true屏蔽
     */
    public boolean success;
}
