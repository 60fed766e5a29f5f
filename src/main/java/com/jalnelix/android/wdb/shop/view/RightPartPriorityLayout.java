/*
 * Horizontal, centered row with a width budget in areaLeft that decides which children get added.
 * addViewIfFits charges each candidate's margin and width against the budget and adds the child
 * only while the remainder stays positive. addViewWithMargin charges the budget but always queues
 * the child, and addPendingViews later appends the queue in order and empties it. Call setAreaLeft
 * before any adds, because every add only subtracts from the budget.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向布局，按剩余宽度决定是否添加子视图
 */

public class RightPartPriorityLayout extends LinearLayout {
    List<PendingView> entries = new ArrayList<>();
    /**
     * Remaining width in pixels; it can go negative and is never added back.
     */
    int areaLeft = 0;

    public RightPartPriorityLayout(Context context) {
        this(context, null);
    }

    public RightPartPriorityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
    }

    public void setAreaLeft(int areaLeft) {
        this.areaLeft = areaLeft;
    }

    public void addViewWithMargin(View child, int leftMargin) {
        // Measures with unspecified size to get the child's natural width before layout.
        child.measure(0, 0);
        int width = child.getMeasuredWidth();
        areaLeft -= leftMargin + width;

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = leftMargin;

        PendingView entry = new PendingView(child, layoutParams);
        entries.add(entry);
    }

    public void addViewIfFits(View child, LayoutParams layoutParams, int preferredWidth) {
        child.measure(0, 0);
        int width = child.getMeasuredWidth();
        if (preferredWidth != 0) {
            width = preferredWidth;
        }
        // The cost is charged even when the child is rejected, so once the budget is used up no
        // later, smaller child can fit either; e.g. 100 left, then margin 10 plus width 50 leaves
        // 40 (added), and a second such child leaves -20 (skipped).
        areaLeft -= layoutParams.leftMargin + width;
        if (areaLeft > 0) {
            // The first child added gets no left margin, though its margin was already charged to
            // the budget.
            if (getChildCount() == 0) {
                layoutParams.leftMargin = 0;
            }
            addView(child, layoutParams);
        }
    }

    /**
     * Queued views are appended without checking the budget again, after any children already
     * added.
     */
    public void addPendingViews() {
        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                PendingView entry = entries.get(i);
                addView(entry.view, entry.params);
            }
        }
        entries.clear();
    }

    class PendingView {
        LayoutParams params;
        View     view;

        public PendingView(View view, LayoutParams layoutParams) {
            this.params = layoutParams;
            this.view = view;
        }
    }
}
