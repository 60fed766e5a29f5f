/* Stand-in for the maker's image library: an ImageView that fetches its picture from an http(s) URL
 * on a background thread (HttpURLConnection, BitmapFactory) and shows it; until then, and when the
 * URL is empty or the fetch fails, it shows a plain grey placeholder. setAspectRatio (width/height)
 * sizes the side whose layout size is wrap_content or 0 from the other one. */
package com.qualator.wdimage.imagelib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.controller.ControllerListener;
import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.view.blur.FetchImgForAllBitmapBlurLoad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WdImageView extends ImageView {

    private static final int PLACEHOLDER_COLOR = 0xFFE8E8E8;
    private static final ExecutorService FETCHER = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "WdImageView-fetch");
        thread.setDaemon(true);
        return thread;
    });
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private float aspectRatio;
    /** The picture this view waits for; a fetch that ends after the view moved on is dropped. */
    private String pendingKey;

    public WdImageView(Context context) {
        super(context);
    }

    public WdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String url) {
        fetch(url, null, 0, 0, null, null);
    }

    public void load(int resId) {
        pendingKey = null;
        setImageResource(resId);
    }

    public void load(WdFetcherBuilder builder) {
        fetch(builder.url, null, 0, 0, builder.listener, builder.fetchBehavior);
    }

    /** Decodes the picture down to about width x height pixels. */
    public void showImgWithUri(String url, int width, int height) {
        fetch(url, null, width, height, null, null);
    }

    public void showImgWithUri(String url, Bitmap.Config format, int width, int height) {
        fetch(url, format, width, height, null, null);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    public void clear() {
        pendingKey = null;
        setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
    }

    @SuppressWarnings("unchecked")
    private void fetch(final String url, final Bitmap.Config format, final int width, final int height,
                       final ControllerListener listener, final FetchImgForAllBitmapBlurLoad behavior) {
        final String key = (behavior != null ? "blur|" : "") + width + "x" + height + "|" + url;
        pendingKey = key;
        Bitmap cached = CACHE.get(key);
        if (cached != null) {
            setImageBitmap(cached);
            if (listener != null) {
                // The listener gets the URL as its id and null for the image info and the
                // animatable. Fresco's own controllers pass their controller id and the decoded
                // image's ImageInfo instead, so a listener that reads the picture's size from
                // imageInfo gets null here.
                listener.onFinalImageSet(url, null, null);
            }
            return;
        }
        setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            if (listener != null) {
                listener.onFailure(url, new IOException("no http(s) picture URL: " + url));
            }
            return;
        }
        if (listener != null) {
            listener.onSubmit(url, null);
        }
        FETCHER.execute(() -> {
            Bitmap bitmap = null;
            Throwable error = null;
            try {
                bitmap = download(url, format, width, height);
                if (bitmap != null && behavior != null) {
                    bitmap = behavior.process(bitmap);
                }
            } catch (IOException | RuntimeException e) {
                error = e;
            }
            final Bitmap result = bitmap;
            final Throwable failure = error != null ? error : new IOException("not a picture: " + url);
            post(() -> {
                if (result != null) {
                    CACHE.put(key, result);
                }
                if (!key.equals(pendingKey)) {
                    return;
                }
                if (result != null) {
                    setImageBitmap(result);
                    if (listener != null) {
                        listener.onFinalImageSet(url, null, null);
                    }
                } else if (listener != null) {
                    listener.onFailure(url, failure);
                }
            });
        });
    }

    private static Bitmap download(String url, Bitmap.Config format, int width, int height) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            byte[] bytes = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (format != null) {
                options.inPreferredConfig = format;
            }
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                options.inJustDecodeBounds = false;
                while (options.outWidth / (options.inSampleSize * 2) >= width
                        && options.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (aspectRatio > 0 && lp != null) {
            int horizontalPadding = getPaddingLeft() + getPaddingRight();
            int verticalPadding = getPaddingTop() + getPaddingBottom();
            if (followsRatio(lp.height)) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = (int) ((width - horizontalPadding) / aspectRatio + verticalPadding);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(height, heightMeasureSpec), MeasureSpec.EXACTLY);
            } else if (followsRatio(lp.width)) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int width = (int) ((height - verticalPadding) * aspectRatio + horizontalPadding);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(resolveSize(width, widthMeasureSpec), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static boolean followsRatio(int layoutSize) {
        return layoutSize == 0 || layoutSize == ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
