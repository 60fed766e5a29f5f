/* Stand-in for the maker's image library: its settings; getImgFormat is the pixel format that pictures are decoded into. */
package com.qualator.wdimage.imagelib;

import android.graphics.Bitmap;

public class WdImage {

    private static final WdImage INSTANCE = new WdImage();

    public static WdImage getInstance() {
        return INSTANCE;
    }

    public Bitmap.Config getImgFormat() {
        return Bitmap.Config.ARGB_8888;
    }
}
