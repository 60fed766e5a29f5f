/*
 * Base for a horizontal row that builds its item views lazily. setDatas binds items from the first
 * one until the summed item widths pass the screen width. Each touch-scroll or fling event then
 * calls renderItems again from lastLoadedIndex, and that pass binds the rest of the list.
 * Subclasses supply createItemView and bindItem and may add placeholders up to limit. When the row
 * comes to rest at a new x, the visible index range is worked out from the first child's width and
 * sent to the listener set through openReport.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.MyHorizontalScrollView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.lib.pulltorefresh.util.RollViewInterruptHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象了水平滚动
 */
public abstract class AbsFeedHorizontalScrollTestB<T, V extends View> extends LinearLayout {

    public static final String TAG = AbsFeedHorizontalScrollTestB.class.getSimpleName();

    protected Context context;
    protected MyHorizontalScrollView scrollView;
    protected LinearLayout container;
    private RollViewInterruptHelper interruptHelper;
    /**
     * Start index for scroll-time passes: one past the item that overflowed the screen on the
     * first pass, the last index if every item fit, and one past the end once a scroll pass
     * reaches it.
     */
    private int lastLoadedIndex;
    /**
     * Sum of the item widths laid out since the last new list; only the first pass compares it
     * with screenWidth.
     */
    private int accumulatedWidth;
    private int screenWidth;
    /**
     * Reset to the list size on every render and lowered once for each null item met in that pass.
     */
    protected int dataSize = 0;
    /**
     * Scroll x of the last range report; a new list resets it to 0.
     */
    protected int lastScrollX = 0;

    /**
     * Holds the caller's list itself, assigned rather than copied, which scroll-time passes keep
     * using.
     */
    protected List<T> dataList = new ArrayList<>();
    private OnVisibleRangeChangeListener rangeListener;

    /**
     * Cap on bound items. The default -1 takes the whole list, and placeholders are added only
     * when the cap is positive.
     */
    int limit = -1;

    public AbsFeedHorizontalScrollTestB(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        initViews();
    }


    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.wdb_shop_abs_orientation_scrollview, this, true);
        scrollView = findViewById(R.id.wdb_guess_scroll);
        container = findViewById(R.id.wdb_scroll_area);
        interruptHelper = new RollViewInterruptHelper(scrollView, context);

        accumulatedWidth = 0;
        // Read once here, so a later change in screen width does not reach this value.
        screenWidth = AppUtil.getScreenWidth(context);

        scrollView.setScrollViewListener(new MyHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyHorizontalScrollView.ScrollType scrollType, int scrollX) {
                if (container != null && container.getChildCount() != 0) {
                    // Reports only when scrolling stops at an x that differs from the last report,
                    // so repeated idle events at one spot send nothing.
                    if (scrollType == MyHorizontalScrollView.ScrollType.IDLE && lastScrollX != scrollX) {
                        int width = container.getChildAt(0).getWidth();
                        // Assumes every child is as wide as the first. Both divisions are on ints;
                        // for example, width 200, scrollX 450 and screenWidth 1080 give i = 2 and
                        // j = 1530 / 200 = 7.
                        int i = (int) Math.floor(scrollX / width);
                        int j = (int) Math.ceil((scrollX + screenWidth) / width);
                        lastScrollX = scrollX;
                        if (rangeListener != null) {
                            rangeListener.onVisibleRangeChanged(i, j);
                        }
                    }

                    // Scroll-time passes reuse the stored list, so they continue whatever list
                    // setDatas last received.
                    if (scrollType == MyHorizontalScrollView.ScrollType.TOUCH_SCROLL || scrollType == MyHorizontalScrollView.ScrollType.FLING) {
                        // 在滚动中不断布局子视图
                        renderItems(lastLoadedIndex, dataList);
                    }
                }
            }
        });
    }

    public void setDatas(List<T> items) {
        // Index 0 marks a new list: the counters reset, the row scrolls back to the start, and
        // existing children are rebound rather than created again.
        renderItems(0, items);
    }

    private void renderItems(int index, List<T> items) {
        try {
            // A null or empty list returns before anything changes, so the items already shown
            // stay.
            if (items == null || items.isEmpty()) {
                return;
            }
            // Ends scroll-time passes once loading is done: with a positive limit, once
            // lastLoadedIndex has reached it; otherwise, once lastLoadedIndex has gone past the
            // list size.
            if (index > 0 && ((lastLoadedIndex >= limit && limit > 0) || (limit <= 0 && lastLoadedIndex > dataList.size()))) {
                return;
            }
            dataList = items;
            dataSize = dataList.size();
            boolean isFirst = index == 0;
            if (index == 0) {
                lastLoadedIndex = 0;
                lastScrollX = 0;
                accumulatedWidth = 0;
            }

            // A limit of 0 or more caps the count, so 30 items with a limit of 20 give 20; -1
            // takes all of them.
            int maxLoadSize = limit > -1 ? Math.min(dataList.size(), limit) : dataList.size();
            for (int i = index; i < maxLoadSize; i++) {
                // A null entry gets no view and lowers dataSize.
                if (dataList.get(i) == null) {
                    dataSize--;
                    continue;
                }
                View itemView = null;
                // A child that already exists at this position is rebound; otherwise a new view is
                // appended.
                if (container.getChildCount() <= i) {
                    itemView = createItemView(context, i);
                    container.addView(itemView);
                } else {
                    itemView = container.getChildAt(i);
                }
                bindItem((V) itemView, dataList.get(i), i);

                int viewWidth = getViewWidth(itemView);
                accumulatedWidth += viewWidth;

                lastLoadedIndex = i;
                // The first pass stops after the item that pushes the total past the screen. With
                // a screen of 1080 and items 300 wide, items 0 to 3 bind (total 1200) and
                // lastLoadedIndex becomes 4.
                if (isFirst && accumulatedWidth > screenWidth) {
                    lastLoadedIndex++;
                    break;
                }
            }

            // When a scroll-time pass reaches the end, lastLoadedIndex moves one past the last
            // index so that the check above ends later passes.
            if (!isFirst && lastLoadedIndex >= maxLoadSize - 1) {
                lastLoadedIndex++;
            }
            // On scroll-time passes, placeholders fill the row up to limit; the first null from
            // createPlaceholderView stops the filling.
            if (!isFirst && container.getChildCount() < limit) {
                for (int i = container.getChildCount(); i < limit; i++) {
                    View v = createPlaceholderView(context, i);
                    if (v != null) {
                        container.addView(v);
                    } else {
                        break;
                    }
                }
            }

            // Trims children left over from a longer earlier list. A new list always trims; while
            // scrolling, a positive limit trims only when the row holds more than limit children,
            // so placeholders up to limit stay.
            if (container.getChildCount() > dataList.size() && (isFirst || limit > 0 && container.getChildCount() > limit || limit <= 0)) {
                int size = dataList.size();
                int lastPosition = container.getChildCount() - 1;
                // Removes children from the end, so the lower indices stay valid.
                for (int i = lastPosition; i >= size; i--) {
                    container.removeViewAt(i);
                }
            }
            if (isFirst) {
                // A new list always starts at the left edge.
                scrollView.scrollTo(0, 0);
            }
        } catch (Exception e) {
            // Any exception ends the pass where it is, and the views bound so far stay in place.
            e.printStackTrace();
        }

    }

    /**
     * Only a fixed pixel width in the item's layout params counts. WRAP_CONTENT and MATCH_PARENT
     * are negative values, and missing params count as 0.
     */
    private int getViewWidth(View view) {
        if (view == null) return 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) return 0;
        return layoutParams.width;
    }

    public abstract V createItemView(Context context, int index);

    public abstract void bindItem(V view, T item, int index);

    /**
     * The default returns null, which stops placeholder filling at once; a subclass must override
     * this to get placeholders.
     */
    public View createPlaceholderView(Context context, int index) {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees every event first; its result is ignored and dispatch always goes on.
        interruptHelper.isHandledEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Reports the range of items on screen each time the row comes to rest at a new position.
     */
    public void openReport(OnVisibleRangeChangeListener listener) {
        rangeListener = listener;
    }

    /**
     * Both indices come from the first child's width, so they match items only when every child
     * has that width.
     */
    public interface OnVisibleRangeChangeListener {
        void onVisibleRangeChanged(int minIndex, int maxIndex);
    }

}
