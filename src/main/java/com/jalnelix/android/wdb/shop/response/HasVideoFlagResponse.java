/*
 * Response giving whether a video flag is set, plus an H5 URL.
 */
package com.jalnelix.android.wdb.shop.response;

import java.io.Serializable;

public class HasVideoFlagResponse implements Serializable {

    public boolean hasVideoFlag;
    public String h5Url;
}
