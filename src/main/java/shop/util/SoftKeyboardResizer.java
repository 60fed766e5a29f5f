/*
 * Keeps a view sized to the part of the window left visible, so content sits above the soft
 * keyboard. assist builds a helper that registers a global layout listener on the view; on every
 * layout pass it measures the visible frame, and when that height has changed it resets the view's
 * layout height from the content area's height and requests a new layout.
 */
package shop.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 根据可见区域调整View的高度
 */
public class SoftKeyboardResizer {

    private FrameLayout.LayoutParams layoutParams;
    private WeakReference<View> viewRef;
    /**
     * Last usable height acted on; it starts at 0, so the first layout pass with a visible view
     * always resizes.
     */
    private int lastVisibleHeight;

    /**
     * The created helper is kept alive only by the listener it registers, and nothing removes that
     * listener.
     */
    public static void assist(Activity activity, boolean isTranslucent, View resizeView) {
        new SoftKeyboardResizer(activity, isTranslucent, resizeView);
    }

    private SoftKeyboardResizer(final Activity activity, final boolean isTranslucent, View resizeView) {
        this.viewRef = new WeakReference<>(resizeView);
        resizeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent(activity, isTranslucent);
            }
        });
        // The cast requires the view's layout params to be FrameLayout.LayoutParams; any other
        // type throws ClassCastException here.
        layoutParams = (FrameLayout.LayoutParams) resizeView.getLayoutParams();
    }

    private void resizeContent(Activity activity, boolean isTranslucent) {
        int usableHeight = computeUsableHeight(isTranslucent);
        if (usableHeight != lastVisibleHeight && viewRef.get() != null) {
            int originHeight = activity.getWindow().getDecorView().findViewById(android.R.id.content).getHeight();
            int heightDiff = originHeight - usableHeight;
            // A shrink of more than a quarter is treated as a keyboard. Example: content 2000,
            // usable 1200 gives a diff of 800 > 500, so the height becomes 1200; usable 1900 gives
            // a diff of 100, so the height returns to 2000.
            if (heightDiff > (originHeight / 4)) {
                layoutParams.height = originHeight - heightDiff;
            } else {
                layoutParams.height = originHeight;
            }
            viewRef.get().requestLayout();
            lastVisibleHeight = usableHeight;
        }
    }

    private int computeUsableHeight(boolean isTranslucent) {
        Rect visibleRect = new Rect();
        if (viewRef.get() != null) {
            viewRef.get().getWindowVisibleDisplayFrame(visibleRect);
            // With a translucent window, the area above the frame's top counts as usable, so the
            // whole height down to the bottom is used.
            return ( visibleRect.bottom - (isTranslucent ? 0 : visibleRect.top) );
        } else {
            return 0;
        }
    }

}
