package com.jalnelix.android.wdb.shop.widget.pulltozoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalnelix.android.wdb.shop.R;

/**
 * 下拉放大的基类：列表在顶部时向下拉，头部（zoomView）随手指放大，松手后缩回。
 * 子类给出列表（createRootView）、放大（pullHeaderToZoom）和缩回（smoothScrollToTop）的实现。
 */
public abstract class PullToZoomBase extends LinearLayout implements IPullToZoom<LoadMoreExpandableListView> {
    /** 手指移动距离与放大距离之比 */
    private static final float FRICTION = 2.0f;

    protected View rootView;
    protected View headerView;
    protected View zoomView;

    private boolean isParallax = true;
    private boolean isHideHeader;
    private boolean isZooming;
    private boolean isBeingDragged;
    private float initY;
    private final int touchSlop;

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rootView = createRootView(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.wdb_shop_PullToZoomView);
        LayoutInflater inflater = LayoutInflater.from(context);
        int zoomRes = a.getResourceId(R.styleable.wdb_shop_PullToZoomView_wdb_shop_zoomView, 0);
        if (zoomRes != 0) {
            zoomView = inflater.inflate(zoomRes, null, false);
        }
        int headerRes = a.getResourceId(R.styleable.wdb_shop_PullToZoomView_wdb_shop_headerView, 0);
        if (headerRes != 0) {
            headerView = inflater.inflate(headerRes, null, false);
        }
        isParallax = a.getBoolean(R.styleable.wdb_shop_PullToZoomView_wdb_shop_isHeaderParallax, true);
        handleStyledAttributes(a);
        a.recycle();
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract View createRootView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    /** newScrollValue ≤ 0：向下拉的距离 */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    protected abstract void smoothScrollToTop();

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);

    public void setHeaderView(View headerView, RelativeLayout.LayoutParams params) {
        headerView.setLayoutParams(params);
        setHeaderView(headerView);
    }

    public void setZoomView(View zoomView, RelativeLayout.LayoutParams params) {
        setZoomView(zoomView);
        setZoomViewLayoutParams(params);
    }

    public void setZoomViewLayoutParams(RelativeLayout.LayoutParams params) {
        if (zoomView != null) {
            zoomView.setLayoutParams(params);
        }
    }

    @Override
    public LoadMoreExpandableListView getRootView() {
        return (LoadMoreExpandableListView) rootView;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public View getZoomView() {
        return zoomView;
    }

    @Override
    public boolean isHideHeader() {
        return isHideHeader;
    }

    public void setHideHeader(boolean hideHeader) {
        isHideHeader = hideHeader;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return true;
    }

    @Override
    public boolean isParallax() {
        return isParallax;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToZoomEnabled() || isHideHeader()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            initY = event.getY();
            isBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !isBeingDragged) {
            isBeingDragged = event.getY() - initY > touchSlop && isReadyForPullStart();
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPullToZoomEnabled() || isHideHeader() || !isBeingDragged) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            pullHeaderToZoom(Math.round(Math.min(initY - event.getY(), 0) / FRICTION));
            isZooming = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isBeingDragged = false;
            if (isZooming) {
                smoothScrollToTop();
                isZooming = false;
            }
        }
        return true;
    }
}
