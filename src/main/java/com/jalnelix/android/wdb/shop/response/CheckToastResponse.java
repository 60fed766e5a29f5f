/*
 * Says whether to show a toast, with its title and description.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;

public class CheckToastResponse implements Serializable {
    public boolean toast;
    public String desc;
    public String title;
}
