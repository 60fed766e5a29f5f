package com.jalnelix.android.wdb.shop.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.qualator.lib.webview.WDWebView;

import java.util.Map;

/**
 * Nested scroll event:
 *
 * Touch scrolling
 * The parent scrolls first: the child calls dispatchNestedPreScroll() before scrolling so the parent can consume part of the distance
 * After the child has scrolled, it calls dispatchNestedScroll() to report the consumed and unconsumed distances to the parent
 *
 *
 * Fling
 * The child flings with its own OverScroller and reports each step to the parent with dispatchNestedScroll(type == TYPE_NON_TOUCH)
 */
public class NestedScrollWebView2 extends WDWebView implements NestedScrollingChild2 {
    private final String TAG = "NestedScrollWebView2";

    /**
     * Raw screen Y, so moving this view inside a scrolling parent is not mistaken for finger
     * movement.
     */
    private int lastTouchY;

    /** 记录 嵌套滑动时 父view消耗的距离 */
    private final int[] scrollConsumed = new int[2];
    /** 记录 嵌套滑动时 该view在窗口中的偏移 */
    private final int[] scrollOffset = new int[2];

    private OverScroller scroller;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    /** 快速滑动时上一次的Y坐标 */
    private int lastFlingY;

    /**
     * Obtained lazily per gesture and recycled on ACTION_UP or ACTION_CANCEL.
     */
    private VelocityTracker velocityTracker;

    private NestedScrollingChildHelper childHelper;

    /**
     * Field initializers run after the super constructor returns and before setUpWebView, so
     * callbackClient and clientExtension are already non-null when they are registered.
     */
    private CallbackClient callbackClient = new CallbackClient();
    private boolean messagerRegistered = true;

    public NestedScrollWebView2(Context context) {
        super(context);
        setUpWebView();
    }

    public NestedScrollWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpWebView();
    }

    public NestedScrollWebView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUpWebView();
    }

    public NestedScrollWebView2(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        setUpWebView();
    }

    public NestedScrollWebView2(Context context, AttributeSet attrs, int defStyle, Map<String, Object> aInitializationParams,
            boolean privateBrowsing) {
        super(context, attrs, defStyle, aInitializationParams, privateBrowsing);
        setUpWebView();
    }

    /**
     * Runs from every constructor, so the nested-scroll helper, scroller and fling limits exist
     * before any touch or scroll callback arrives.
     */
    private void setUpWebView() {
        // 与x5 webview进行双向绑定
        setWebViewCallbackClient(callbackClient);
        // 如果已经初始化了，则与x5 webview进行双向绑定
        if (getX5WebViewExtension() != null) {
            // The extension is only bound when the X5 kernel is present at construction; otherwise
            // only the callback client receives view events.
            getX5WebViewExtension().setWebViewClientExtension(clientExtension);
        }

        // Nested scrolling is reported for getView(), the view that actually scrolls, and every
        // NestedScrollingChild2 method below delegates to this helper.
        childHelper = new NestedScrollingChildHelper(getView());
        childHelper.setNestedScrollingEnabled(true); // Enable nested scrolling

        scroller = new OverScroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity(); // Minimum fling velocity
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity(); // Maximum fling velocity

        // WebSettings set support js
        getSettings().setJavaScriptEnabled(true);
        WDMessager.getInstance().register(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!messagerRegistered) {
            WDMessager.getInstance().register(this);
            messagerRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (messagerRegistered) {
            WDMessager.getInstance().unregister(this);
            messagerRegistered = false;
        }
    }

    /**
     * The page's interceptNativeScroll call: while it intercepts, the page scrolls alone and no
     * scroll reaches the nested-scroll parent.
     */
    @WDSubscribe(route = "intercept_native_scroll")
    public void interceptNativeScrollEvent(WDMessage message) {
        setNestedScrollingEnabled(!Boolean.TRUE.equals(message.getValue()));
    }

    /**
     * Splits each drag step between the nested parent and this view. The parent is offered the
     * distance first, and the remainder is reported back afterwards.
     */
    private boolean handleTouchEvent(MotionEvent ev) {
        // Velocity is for fling
        ensureVelocityTracker();

        // Offsets are applied to this copy only; the original event is what reaches
        // super_onTouchEvent for every action except MOVE.
        MotionEvent vtev = MotionEvent.obtain(ev);
        int action = ev.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // A finger landing also stops a running fling. The next computeScroll then sees a
            // finished scroller and ends the non-touch nested scroll.
            lastTouchY = (int) ev.getRawY();
            // Start nested scrolling STAR_NESTED_SCROLL
            childHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
            // Calculate the sliding speed, used to find fling
            velocityTracker.addMovement(vtev);
            // Update the scroller state
            scroller.computeScrollOffset();
            // Determines if the fling has not completed
            if (!scroller.isFinished()) {
                // Interrupt
                scroller.abortAnimation();
            }
            break;

        case MotionEvent.ACTION_MOVE:
            // Current y
            int y = (int) ev.getRawY();
            // Calculate the y coordinate difference change over two touch move events
            int dy = lastTouchY - y;
            // Let the parent consume part of the distance before this view scrolls
            // scrollConsumed[0]: distance consumed by the parent on the X axis
            // scrollConsumed[1]: distance consumed by the parent on the Y axis
            if (childHelper.dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset)) {
                Log.d(TAG, "onTouchEvent: deltaY : " + dy + " , mScrollConsumedY : " + scrollConsumed[1] + " , mScrollOffset : "
                        + scrollOffset[1]);
                /*
                 * In order to ensure that dispatchTouchEvent knows where the Y coordinate will be consumed after the
                 * parent scrolls So you need to adjust the Y coordinates so that the children also have a chance to
                 * handle those distances
                 */
                vtev.offsetLocation(0, scrollConsumed[1]);
                dy -= scrollConsumed[1];
            }
            // Finger moving up gives a positive dy, matching scrollY growth.
            lastTouchY = y;

            // The actual distance consumed this time
            int consumedY = 0;
            // distance left over for the parent
            int unconsumedY = 0;
            // first use scrollY to consume the dy distance
            int scrollY = getView().getScrollY();
            Log.d(TAG, "scrollY:" + scrollY);
            // pull down
            if (scrollY == 0) {
                // At the top, nothing is consumed here and the whole dy goes to the parent as
                // unconsumed.
                unconsumedY = dy;
            } else {
                // update unconsumedY
                unconsumedY = scrollY + dy;
                // Example: scrollY 30, dy -50 gives -20. Only 30 can be scrolled back, and the
                // event is shifted by 20 so the page does not also scroll that part.
                if (unconsumedY < 0) {
                    consumedY = -scrollY;
                    vtev.offsetLocation(0, -unconsumedY);
                } else {
                    // Example: scrollY 30, dy 10 gives 40, so this view takes all 10 and nothing
                    // is left over.
                    consumedY = dy;
                    unconsumedY = 0;
                }
            }
            // Accumulate the sliding distance
            velocityTracker.addMovement(vtev);

            // MOVE feeds the adjusted copy to the WebView, not the raw event.
            boolean ret = super_onTouchEvent(vtev);

            // Report the consumed and unconsumed distances to the parent
            dispatchNestedScroll(0, consumedY, 0, unconsumedY, scrollOffset);
            vtev.recycle();

            // MOVE returns here and never reaches the final super_onTouchEvent call.
            return ret;

        // Velocity is in pixels per second, capped at the maximum fling velocity. It is negated
        // because a downward finger speed means scrolling toward the top.
        case MotionEvent.ACTION_UP:
            // Compute velocity
            // Compute the initial velocity of the current fling
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            // Gets the initial velocity of the Y-axis
            int initialVelocityY = (int) velocityTracker.getYVelocity();
            // Fling if the velocity is greater than the minimum fling velocity
            if ((Math.abs(initialVelocityY) > minFlingVelocity)) {
                // fling
                fling(-initialVelocityY);
            }
            // Stop nested scrolling STOP_NESTED_SCROLL
            childHelper.stopNestedScroll();
            // Empty VelocityTracker
            recycleVelocityTracker();
            break;
        // A cancelled gesture never flings; it only ends nested scrolling and frees the tracker.
        case MotionEvent.ACTION_CANCEL:
            childHelper.stopNestedScroll();
            recycleVelocityTracker();
        }

        // DOWN, UP, CANCEL and any other action pass the unmodified event to the WebView.
        vtev.recycle();
        return super_onTouchEvent(ev);
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Nulling the field makes ensureVelocityTracker obtain a fresh tracker for the next gesture.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Runs the fling on the OverScroller; computeScroll turns each frame's Y change into nested
     * scroll reports.
     */
    public void fling(int velocityY) {
        // The fling is tracked separately from the touch nested scroll.
        childHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_NON_TOUCH);
        // Y bounds are unbounded, so the scroller never clamps and the fling ends only when its
        // velocity decays.
        scroller.fling(getView().getScrollX(), getView().getScrollY(), // start
                0, velocityY, // velocity
                0, 0, // x
                Integer.MIN_VALUE, Integer.MAX_VALUE, // y
                0, 0); // over

        // update lastFlingY
        lastFlingY = getView().getScrollY();
        // Schedules the next frame, which drives computeScroll.
        ViewCompat.postInvalidateOnAnimation(getView());
    }

    /**
     * Hooked into the X5 kernel through getX5WebViewExtension().setWebViewClientExtension(), forwards every call to the
     * callback client
     */
    private IX5WebViewClientExtension clientExtension = new ProxyWebViewClientExtension() {

        private final String tag = "IX5WebViewClientExtension";

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev, View view) {
            Log.e("NestedScrollWebView2", "IX5WebViewClientExtensiononInterceptTouchEvent");
            return callbackClient.onInterceptTouchEvent(ev, view);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            Log.e("NestedScrollWebView2", "IX5WebViewClientExtensiononOverScrolled");
            callbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
        }

        @Override
        public void computeScroll(View view) {
            Log.e("NestedScrollWebView2", "IX5WebViewClientExtensioncomputeScroll");
            callbackClient.computeScroll(view);
        }

        @Override
        public void onReceivedViewSource(String s) {

        }

        @Override
        public void invalidate() {
            // Only logs; nothing is forwarded.
            Log.e("NestedScrollWebView2", "IX5WebViewClientExtensioninvalidate");
        }

        @Override
        public void onScrollChanged(int left, int top, int oldLeft, int oldTop, View view) {
            Log.e("NestedScrollWebView2", "IX5WebViewClientExtensiononScrollChanged");
            callbackClient.onScrollChanged(left, top, oldLeft, oldTop, view);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev, View view) {
            Log.e("NestedScrollWebView2", "IX5WebViewClientExtensiononTouchEvent");
            // Kernel touch events reach handleTouchEvent through the callback client.
            return callbackClient.onTouchEvent(ev, view);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev, View view) {
            Log.e("NestedScrollWebView2", "IX5WebViewClientExtensiondispatchTouchEvent");
            return callbackClient.dispatchTouchEvent(ev, view);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            Log.e("NestedScrollWebView2", "IX5WebViewClientExtensionoverScrollBy");
            return callbackClient.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                    maxOverScrollY, isTouchEvent, view);
        }
    };

    /**
     * Receives the view callbacks of the X5 WebView
     */
    class CallbackClient implements WebViewCallbackClient {

        private final String tag = "CallbackClient";

        @Override
        public boolean onTouchEvent(MotionEvent ev, View view) {
            Log.e("NestedScrollWebView2", "CallbackClientonTouchEvent");
            return handleTouchEvent(ev);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            Log.e("NestedScrollWebView2", "CallbackClientoverScrollBy");
            // Goes straight to the WebView's own implementation with no nested-scroll handling.
            return NestedScrollWebView2.this.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev, View view) {
            Log.e("NestedScrollWebView2", "CallbackClientdispatchTouchEvent");
            return NestedScrollWebView2.this.super_dispatchTouchEvent(ev);
        }

        @Override
        public void computeScroll(View view) {
            Log.e("NestedScrollWebView2", "CallbackClientcomputeScroll");
            // The WebView's own scroll animation runs before the fling step is reported.
            NestedScrollWebView2.this.super_computeScroll();

            if (scroller.computeScrollOffset()) {
                scroller.getCurrX();
                int currY = scroller.getCurrY();
                Log.d(TAG, "computeScroll: y : "+currY);
                // Fling movement since the previous frame. The first frame measures from the
                // scrollY that fling() started at.
                int dy = currY - lastFlingY;

                // A zero step sends nothing, but lastFlingY is still advanced below.
                if (dy != 0) {
                    int consumedY;
                    // first use scrollY to consume the dy distance
                    int scrollY = getView().getScrollY();
                    // at the top: the whole distance is left to the parent
                    if (scrollY == 0) {
                        // At the top, the full step stays in dy and goes to the parent as
                        // unconsumed.
                        consumedY = 0;
                    } else {
                        // update unconsumedY
                        int unconsumedY = scrollY + dy;
                        // Example: scrollY 40, dy -100 gives consumedY -40 and -60 left for the
                        // parent.
                        if (unconsumedY < 0) {
                            consumedY = -scrollY;
                            dy = unconsumedY;
                        } else {
                            consumedY = dy;
                            dy = 0;
                        }
                    }
                    // Non-touch report; no window offset is tracked during a fling.
                    dispatchNestedScroll(0, consumedY, 0, dy, null, ViewCompat.TYPE_NON_TOUCH);
                }
                lastFlingY = currY;
                // Keeps computeScroll running every frame until the scroller finishes.
                ViewCompat.postInvalidateOnAnimation(getView());
            } else {
                // The non-touch nested scroll is stopped only if a parent accepted it. lastFlingY
                // is then reset for the next fling.
                if (hasNestedScrollingParent(ViewCompat.TYPE_NON_TOUCH)) {
                    stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
                }
                lastFlingY = 0;
            }
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            Log.e("NestedScrollWebView2", "CallbackClientonOverScrolled");
            NestedScrollWebView2.this.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev, View view) {
            Log.e("NestedScrollWebView2", "CallbackClientonInterceptTouchEvent");
            return NestedScrollWebView2.this.super_onInterceptTouchEvent(ev);
        }

        @Override
        public void onScrollChanged(int left, int top, int oldLeft, int oldTop, View view) {
            Log.e("NestedScrollWebView2", "CallbackClientonScrollChanged");
            NestedScrollWebView2.this.super_onScrollChanged(left, top, oldLeft, oldTop);
        }

        @Override
        public void invalidate() {
            Log.e("NestedScrollWebView2", "CallbackClientinvalidate");

        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

}
