package com.jalnelix.android.wdb.shop.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import shop.util.DensityUtil;

/**
 * Tab strip over a ViewPager: one text tab per page, sharing the width, with an indicator line
 * under the current tab and a red dot on the tabs whose content asks for one. A tap on a tab turns
 * the pager to it. The tab texts come from the adapter's TabContentProvider, else its page titles.
 */
public class ShopPagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private ColorStateList tabTextColor;
    private int currentPosition;

    public ShopPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public ShopPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = DensityUtil.dip2px(context, 2);
        indicatorPaint.setColor(Color.RED);
    }

    /** Builds one tab per page of the pager's adapter and follows its page changes. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(15);
            if (adapter instanceof TabContentProvider) {
                TabContentProvider provider = (TabContentProvider) adapter;
                tab.setText(String.valueOf(provider.getTabContent(i)));
                if (provider.shouldShowRedIcon(i)) {
                    GradientDrawable dot = new GradientDrawable();
                    dot.setShape(GradientDrawable.OVAL);
                    dot.setColor(0xFFF2263F);
                    int size = DensityUtil.dip2px(getContext(), 6);
                    dot.setSize(size, size);
                    tab.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
                }
            } else {
                tab.setText(adapter.getPageTitle(i));
            }
            if (tabTextColor != null) {
                tab.setTextColor(tabTextColor);
            }
            tab.setSelected(i == currentPosition);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTabTextColorStateList(ColorStateList colors) {
        this.tabTextColor = colors;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(colors);
        }
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        invalidate();
    }

    /**
     * Marks the tab at selectedPosition selected, in the typeface style selectedStyle (e.g.
     * Typeface.BOLD), and the others unselected in normalStyle.
     */
    public void updateTabStyles(int selectedStyle, int normalStyle, int selectedPosition) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == selectedPosition);
            tab.setTypeface(null, i == selectedPosition ? selectedStyle : normalStyle);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        int inset = tab.getWidth() / 4;
        canvas.drawRect(tab.getLeft() + inset, getHeight() - indicatorHeight, tab.getRight() - inset, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            setCurrentPosition(position);
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                smoothScrollTo(tab.getLeft(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /** A tab: its type, its text and whether it shows a red dot. */
    public static class TabContent {
        public int type;
        public String content;
        public boolean showRedIcon;

        public TabContent(int type, String content) {
            this.type = type;
            this.content = content;
        }
    }

    /** Implemented by a pager adapter that gives the strip its tabs. */
    public interface TabContentProvider {
        Object getTabContent(int position);

        int getTabType(int position);

        boolean shouldShowRedIcon(int position);
    }
}
