/* Stand-in for the maker's share library: saves a picture as PNG to the app's pictures folder, under a folder named after the app. */
package com.jalnelix.android.wdb.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WdShare {
    private static final WdShare INSTANCE = new WdShare();

    public static WdShare getInstance() {
        return INSTANCE;
    }

    /** Writes bitmap to &lt;pictures&gt;/&lt;folder&gt;/&lt;fileName&gt;.png and returns the file. */
    public File savePictureBitmap(Context context, Bitmap bitmap, String folder, String title, String fileName) throws IOException {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File png = new File(dir, fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
