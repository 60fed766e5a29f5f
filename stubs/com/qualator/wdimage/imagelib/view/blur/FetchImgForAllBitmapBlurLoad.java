/* Stand-in for the maker's image library: a fetch behaviour that blurs each fetched picture
 * (scaled down to an eighth and back up with filtering). */
package com.qualator.wdimage.imagelib.view.blur;

import android.graphics.Bitmap;

public class FetchImgForAllBitmapBlurLoad {

    private static final FetchImgForAllBitmapBlurLoad INSTANCE = new FetchImgForAllBitmapBlurLoad();
    private static final int SCALE = 8;

    public static FetchImgForAllBitmapBlurLoad getInstance() {
        return INSTANCE;
    }

    public Bitmap process(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / SCALE), Math.max(1, height / SCALE), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
