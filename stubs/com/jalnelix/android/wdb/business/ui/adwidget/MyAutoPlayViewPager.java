/*
 * Stand-in for the maker's UI library: an ad pager that turns pages by itself every 3 seconds,
 * keeps its indicator in step, and reports each page shown to the spoor listener. After the last
 * page it starts again from the first unless setRecycle(false). setScale sets height = width * scale.
 */
package com.jalnelix.android.wdb.business.ui.adwidget;

import android.content.Context;
import android.util.AttributeSet;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.jalnelix.android.wdb.business.ui.CircleViewPagerIndicator;

public class MyAutoPlayViewPager extends ViewPager {

    public interface UtViewPageSpoorListener {
        void commmitPage(int position);
    }

    private static final long INTERVAL = 3000;
    private float scale;
    private boolean needAutoLoad = true;
    private boolean recycle = true;
    private CircleViewPagerIndicator indicator;
    private UtViewPageSpoorListener spoorListener;
    private final OnPageChangeListener pageListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (indicator != null && getAdapter() != null) {
                indicator.setPages(getAdapter().getCount(), position);
            }
            if (spoorListener != null) {
                spoorListener.commmitPage(position);
            }
        }
    };
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (needAutoLoad && adapter != null && adapter.getCount() > 1
                    && (recycle || getCurrentItem() < adapter.getCount() - 1)) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public MyAutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(pageListener);
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scale > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * scale), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIndicator(CircleViewPagerIndicator indicator) {
        this.indicator = indicator;
        if (getAdapter() != null) {
            indicator.setPages(getAdapter().getCount(), getCurrentItem());
        }
    }

    public void setUtViewPageSpoorListener(UtViewPageSpoorListener listener) {
        this.spoorListener = listener;
    }

    public OnPageChangeListener getmOnPageChangeListener() {
        return pageListener;
    }

    public void setNeedAutoLoad(boolean needAutoLoad) {
        this.needAutoLoad = needAutoLoad;
        if (!needAutoLoad) {
            removeCallbacks(turn);
        }
    }

    public void setRecycle(boolean recycle) {
        this.recycle = recycle;
    }

    public void stopAutoPlay() {
        removeCallbacks(turn);
    }

    public void startAutoPlay() {
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
