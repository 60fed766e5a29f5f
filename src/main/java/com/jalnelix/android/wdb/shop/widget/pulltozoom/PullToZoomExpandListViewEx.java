/*
 * Hosts a LoadMoreExpandableListView whose non-selectable header is a RelativeLayout holding a
 * zoom view beneath a header view, and stretches that header when the list is pulled down at its
 * top. pullHeaderToZoom grows the container and the zoom view by the pull distance.
 * smoothScrollToTop runs ZoomAnimator, which shrinks them back over 250 ms on an ease-out curve
 * and finally lets the container wrap its content again. The view registers itself as the list's
 * scroll listener to shift the zoom view for a parallax effect, and forwards every scroll event to
 * the listener set here. Base heights come from setHeaderLayoutParams, setZoomViewLayoutParams and
 * the container height read on each touch down.
 */
package com.jalnelix.android.wdb.shop.widget.pulltozoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.RelativeLayout;

import com.jalnelix.android.wdb.shop.R;

/**
 * 描述：带下拉放大效果的可上拉加载更多的ExpandListView<br/>
 */
public class PullToZoomExpandListViewEx extends PullToZoomBase implements AbsListView.OnScrollListener {

    /**
     * 放大动画的插值器
     */
    private final static Interpolator ZOOM_INTERPOLATOR = new Interpolator() {
        // Quintic ease-out: with t = input - 1 it returns t^5 + 1, so 0 maps to 0, 0.5 to 0.96875
        // and 1 to 1; most of the change happens early.
        @Override
        public float getInterpolation(float input) {
            input = input - 1f;
            return input * (input * input * input * input) + 1;
        }
    };
    //整个头部的容器
    private RelativeLayout                headerContainer;
    //头部的高度
    private int                           headerHeight;
    private RelativeLayout.LayoutParams   headerLayoutParams;
    //放大View的高度
    private int                           zoomViewHeight;
    private RelativeLayout.LayoutParams   zoomLayoutParams;
    private AbsListView.OnScrollListener  scrollListener;
    private PullToZoomExpandListViewEx.ZoomAnimator zoomAnimator;

    public PullToZoomExpandListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LoadMoreExpandableListView) rootView).setOnScrollListener(this);
        // One animator is reused for every release; it reads this view's fields and posts itself
        // on this view.
        zoomAnimator = new PullToZoomExpandListViewEx.ZoomAnimator();
    }

    @Override
    public void setHideHeader(boolean hideHeader) {
        // Acts only on a change. When the header is shown again, the container is removed before
        // being re-added so the list never holds it twice, and then its children are rebuilt.
        if (hideHeader != isHideHeader()) {
            super.setHideHeader(hideHeader);
            if (hideHeader) {
                removeHeader();
            } else {
                if (headerContainer != null) {
                    ((LoadMoreExpandableListView) rootView).removeHeaderView(headerContainer);
                    ((LoadMoreExpandableListView) rootView).addHeaderView(headerContainer, null, false);
                }
                relayoutHeader();
            }
        }
    }

    @Override
    public void setHeaderView(View headerView) {
        if (headerView != null) {
            this.headerView = headerView;
            relayoutHeader();
        }
    }

    @Override
    public void setZoomView(View zoomView) {
        if (zoomView != null) {
            this.zoomView = zoomView;
            relayoutHeader();
        }
    }

    @Override
    protected View createRootView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    /**
     * headerContainer is used here without a null check, so handleStyledAttributes must have
     * created it before touches arrive.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each touch down takes the container's current height as the base that pulling and
            // the shrink animation scale from.
            headerHeight = headerContainer.getHeight();
        }
        return super.onInterceptTouchEvent(event);
    }

    private void removeHeader() {
        if (headerContainer != null) {
            ((LoadMoreExpandableListView) rootView).removeHeaderView(headerContainer);
        }
    }

    /**
     * 重新排列构成headerView的子View<br/>
     * 将headerView=headerView+zoomView
     */
    private void relayoutHeader() {
        if (headerContainer != null) {
            // Rebuilds the container from scratch. The zoom view is added first, so the header
            // view added after it is drawn on top; stored layout params are used when set.
            headerContainer.removeAllViews();
            if (zoomView != null) {
                //设置zoomView
                zoomView.setId(R.id.wdb_shop_pull_to_refresh_internal_zoomview);
                if (zoomLayoutParams != null) {
                    headerContainer.addView(zoomView, zoomLayoutParams);
                } else {
                    headerContainer.addView(zoomView);
                }
            }
            if (headerView != null) {
                //设置headerView
                headerView.setId(R.id.wdb_shop_pull_to_refresh_internal_headerview);
                if (headerLayoutParams != null) {
                    headerContainer.addView(headerView, headerLayoutParams);
                } else {
                    headerContainer.addView(headerView);
                }
            }
            // getHeight returns 0 before the container is first laid out; the value is refreshed
            // on the next touch down.
            headerHeight = headerContainer.getHeight();
        }
    }

    /**
     * The adapter and item clicks go straight to the inner list.
     */
    public void setAdapter(ExpandableListAdapter adapter) {
        ((LoadMoreExpandableListView) rootView).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        ((LoadMoreExpandableListView) rootView).setOnItemClickListener(onItemClickListener);
    }

    /**
     * Only keeps the listener for forwarding; the inner list's own scroll listener remains this
     * view.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Builds the inner list with a fixed id. Other methods cast rootView to
     * LoadMoreExpandableListView, so an override must return that type.
     */
    protected LoadMoreExpandableListView createListView(Context context, AttributeSet attrs) {
        LoadMoreExpandableListView lv;
        lv = new LoadMoreExpandableListView(context, attrs);
        lv.setId(R.id.wdb_shop_pull_to_refresh_internal_expandable_listview);
        return lv;
    }

    @Override
    protected void smoothScrollToTop() {
        // 250 ms is the shrink-back duration.
        zoomAnimator.start(250);
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        // A running shrink animation is stopped so that it does not fight the pull.
        if (zoomAnimator != null && !zoomAnimator.isFinished()) {
            zoomAnimator.cancel();
        }
        // Growth happens only while the bottom is under 1.1 times the base height; with a 400 px
        // base it stops once the bottom reaches 440. The new height is the pull distance plus the
        // base, so a pull of -30 gives 430, and the zoom view grows by the same 30 px over
        // zoomViewHeight.
        float factor = (float) headerContainer.getBottom() / headerHeight;
        if (factor < 1.1F) {
            ViewGroup.LayoutParams localLayoutParams = headerContainer.getLayoutParams();
            if (localLayoutParams != null) {
                localLayoutParams.height = Math.abs(newScrollValue) + headerHeight;
                headerContainer.setLayoutParams(localLayoutParams);
            }
            ViewGroup.LayoutParams localLayoutParams2 = zoomView.getLayoutParams();
            if (localLayoutParams2 != null) {
                localLayoutParams2.height = Math.abs(newScrollValue) + zoomViewHeight;
                zoomView.setLayoutParams(localLayoutParams2);
            }
        }

    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull may begin only when isListAtTop holds.
        return isListAtTop();
    }

    private boolean isListAtTop() {
        boolean result = false;
        Adapter adapter;
        adapter = ((LoadMoreExpandableListView) rootView).getAdapter();
        // With no adapter, or an empty one and no headers, the list counts as at the top.
        // Otherwise position 0, the first header, must be visible, and its top edge must not lie
        // above the list's top.
        if (adapter == null || (adapter.isEmpty() && ((LoadMoreExpandableListView) rootView).getHeaderViewsCount() == 0)) {
            result = true;
        } else {
            int firstVisibleItem = ((LoadMoreExpandableListView) rootView).getFirstVisiblePosition();
            if (firstVisibleItem == 0 && getChildCount() > 0) {
                final View firstVisibleChild = ((LoadMoreExpandableListView) rootView).getChildAt(0);
                if (firstVisibleChild != null) {
                    result = firstVisibleChild.getTop() >= ((LoadMoreExpandableListView) rootView).getTop();
                }
            }
        }
        return result;
    }


    @Override
    public void handleStyledAttributes(TypedArray localTypedArray) {
        // Creates the container, adds whatever zoom and header views exist at this point, and adds
        // it to the list as a non-selectable header. onInterceptTouchEvent, pullHeaderToZoom and
        // onScroll use headerContainer without a null check.
        headerContainer = new RelativeLayout(getContext());
        if (zoomView != null) {
            //设置zoomView
            zoomView.setId(R.id.wdb_shop_pull_to_refresh_internal_zoomview);
            headerContainer.addView(zoomView);
        }
        if (headerView != null) {
            headerView.setId(R.id.wdb_shop_pull_to_refresh_internal_headerview);
            headerContainer.addView(headerView);
        }
        ((LoadMoreExpandableListView) rootView).addHeaderView(headerContainer, null, false);
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
        if (headerContainer != null) {
            headerContainer.setLayoutParams(layoutParams);
            // The height from the params becomes the base height for zooming.
            headerHeight = layoutParams.height;
        }
    }

    public void setZoomViewLayoutParams(RelativeLayout.LayoutParams localLayoutParams) {
        if (zoomView != null) {
            zoomView.setLayoutParams(localLayoutParams);
            // zoomViewHeight is set only here; it is the base for pull growth, for the animation
            // and for the parallax range.
            zoomViewHeight = localLayoutParams.height;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Parallax runs only with a zoom view, a visible header, zooming enabled and parallax on.
        if (zoomView != null && !isHideHeader() && isPullToZoomEnabled()) {
            float f1 = Math.abs(headerContainer.getTop());
            if (isParallax()) {
                // While the container is scrolled off by less than zoomViewHeight, the zoom view's
                // content shifts down by 0.58 of that distance: scrolled up 100 px, scrollTo(0,
                // -58) makes it move up only 42 px. Outside that range the shift is reset, but
                // only if it is not already 0.
                if (f1 > 0.0F && f1 < zoomViewHeight) {
                    zoomView.scrollTo(0, -(int) (f1 * 0.58));
                } else if (zoomView.getScrollY() != 0) {
                    zoomView.scrollTo(0, 0);
                }
            }
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    class ZoomAnimator implements Runnable {
        /**
         * Starts as finished, so pullHeaderToZoom has nothing to cancel before the first start.
         */
        protected boolean finished = true;
        protected long duration;
        protected float startScale;
        protected long  startTime;

        /**
         * Only sets the flag; a run that is still pending then skips scaling and resets the
         * container to wrap its content.
         */
        public void cancel() {
            finished = true;
        }

        public boolean isFinished() {
            return finished;
        }

        /**
         * 实现顶部缩放动画的逻辑
         */
        @Override
        public void run() {
            if (zoomView != null && headerContainer != null) {
                // Scaling runs only after start and only if the header was stretched beyond its
                // base height when start was called.
                if (!finished && startScale > 1) {

                    // Progress is measured with the time elapsed since the start and divided by
                    // the duration.
                    float f2 = ((float) SystemClock.uptimeMillis() - (float) startTime) / (float) duration;
                    // The scale eases from startScale down to 1. With startScale 1.5 at half the
                    // duration, 1.5 - 0.5 × 0.96875 = 1.015625, so a 400 px header becomes 406 px
                    // and a 300 px zoom view 304 px.
                    float f1 = startScale - (startScale - 1.0F) * PullToZoomExpandListViewEx.ZOOM_INTERPOLATOR.getInterpolation(f2);
                    ViewGroup.LayoutParams localLayoutParams = headerContainer.getLayoutParams();
                    ViewGroup.LayoutParams zoomParams = zoomView.getLayoutParams();
                    if (f1 > 1.0F && localLayoutParams != null && zoomParams != null) {
                        localLayoutParams.height = (int) (f1 * headerHeight);
                        zoomParams.height = (int) (f1 * zoomViewHeight);
                        headerContainer.setLayoutParams(localLayoutParams);
                        zoomView.setLayoutParams(zoomParams);
                        // Each frame posts the runnable again until the scale reaches 1 or less,
                        // which happens once the elapsed time reaches the duration.
                        post(this);
                    } else {
                        finished = true;
                    }
                }
                if (finished) {
                    ViewGroup.LayoutParams localLayoutParams = headerContainer.getLayoutParams();
                    if (localLayoutParams != null) {
                        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so after the animation the
                        // container sizes itself to its children again.
                        localLayoutParams.height = -2;
                        headerContainer.setLayoutParams(localLayoutParams);
                    }
                }
            }
        }

        public void start(long duration) {
            if (zoomView != null) {
                startTime = SystemClock.uptimeMillis();
                this.duration = duration;
                // startScale is the current stretch; a bottom of 600 px over a 400 px base gives
                // 1.5.
                startScale = ((float) headerContainer.getBottom() / headerHeight);
                finished = false;
                post(this);
            }
        }
    }
}
