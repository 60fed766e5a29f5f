/*
 * Declares accessors for a root view of type T, header and zoom views, four boolean state queries,
 * and a TypedArray styling hook.
 */
package com.jalnelix.android.wdb.shop.widget.pulltozoom;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    T getRootView();

    View getHeaderView();

    View getZoomView();

    boolean isHideHeader();

    boolean isPullToZoomEnabled();

    boolean isParallax();

    boolean isZooming();

    void handleStyledAttributes(TypedArray typedArray);

}
