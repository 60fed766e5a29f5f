/*
 * A shop notice block that shows text in full when it fits within maxLines and otherwise collapses
 * it with an expand sign and a hide bar. dispatchDraw checks the line count after each draw until
 * the user clicks. The first click on a collapsed block expands it, hides the sign and bar, and
 * sets isCauseByUser so later draws no longer re-collapse the text.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.shop.R;

/**
 * 店铺公告消息View
 * 1.整个view都可以响应点击事件，
 * 2.利用isCauseByUser区别于程序调用，只允许用户触发
 */
public class WeiShopInfoDescExpressView extends RelativeLayout implements View.OnClickListener {

    enum STATE {
        COLLAPSE, EXPAND
    }

    /**
     * Starts EXPAND, so the first draw that finds overflow runs collapse.
     */
    private STATE mState = STATE.EXPAND;
    private TextView expressSign;
    private TextView expressDescription;
    private LinearLayout hideView;

    /**
     * Once true, dispatchDraw stops checking line count.
     */
    private boolean isCauseByUser = false;
    private int maxLines = 5;

    public WeiShopInfoDescExpressView(Context context) {
        super(context);
        init();
    }

    public WeiShopInfoDescExpressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setText(CharSequence text) {
        expressDescription.setText(text);
    }

    private void init() {
        inflate(getContext(), R.layout.wdb_shop_info_description, this);
        expressSign = findViewById(R.id.wdb_shop_info_express);
        expressDescription = findViewById(R.id.wdb_shop_info_description);
        hideView = findViewById(R.id.shop_info_hide);
        setOnClickListener(this);
    }

    public void setMaxLines(int maxLines) {
        // Non-positive values are ignored, keeping the default of 5.
        if (maxLines > 0) {
            this.maxLines = maxLines;
        }
    }

    public void expand() {
        expressDescription.setMaxLines(Integer.MAX_VALUE);
        expressSign.setSelected(true);
        mState = STATE.EXPAND;
    }

    public void collapse() {
        // setLines fixes the height at maxLines rows; setMaxLines caps the text to the same count.
        expressDescription.setLines(maxLines);
        expressDescription.setMaxLines(maxLines);
        expressSign.setSelected(false);
        mState = STATE.COLLAPSE;
    }

    private void control() {
        if (mState == STATE.COLLAPSE) {
            expand();
            expressSign.setVisibility(GONE);
            hideView.setVisibility(GONE);
        }
        // Set even when already expanded, so any click freezes the current layout.
        isCauseByUser = true;
    }

    @Override
    public void onClick(View v) {
        // A click on a view with the wdb_notice_content id is logged as a "shop_more" event before
        // expanding.
        if (v.getId() == R.id.wdb_notice_content) {
            WDUT.commitClickEvent("shop_more");
            control();
        } else {
            control();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isCauseByUser) {// 区别于用户触发导致的方法调用，程序布局显式完成时一次性调用
            // Overflow collapses the text only if it is not already collapsed, and restores the
            // click listener. Fitting text is marked expanded and the listener is removed, so it
            // cannot be tapped.
            if (expressDescription.getLineCount() > maxLines) {
                if (mState != STATE.COLLAPSE) {
                    collapse();
                    setOnClickListener(this);
                }
                expressSign.setVisibility(VISIBLE);
                hideView.setVisibility(VISIBLE);
            } else {
                mState = STATE.EXPAND;
                expressSign.setVisibility(GONE);
                hideView.setVisibility(GONE);
                setOnClickListener(null);
            }
        }
    }
}
