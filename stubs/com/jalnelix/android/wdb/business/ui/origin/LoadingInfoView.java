/* Stand-in for the maker's UI library: the page state view. It shows loading, a no-data text or an error text; a tap on a clickable error calls RefreshListener.onRefresh(). Built in code. */
package com.jalnelix.android.wdb.business.ui.origin;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnelix.android.lib.protocol.thor.ThorException;

public class LoadingInfoView extends FrameLayout {

    public interface RefreshListener {
        void onRefresh();
    }

    private final ProgressBar progress;
    private final TextView text;
    private RefreshListener refreshListener;

    public LoadingInfoView(Context context) {
        this(context, null);
    }

    public LoadingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        progress = new ProgressBar(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.DKGRAY);
        box.addView(progress);
        box.addView(text);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progress.setVisibility(GONE);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void showLoading() {
        show(true, "加载中…", 0, false);
    }

    public void showNoData(String msg) {
        showNoData(msg, 0);
    }

    public void showNoData(String msg, int iconRes) {
        show(false, msg, iconRes, false);
    }

    public void showError(boolean clickable) {
        showError(clickable, null);
    }

    public void showError(boolean clickable, String msg) {
        show(false, TextUtils.isEmpty(msg) ? "加载失败" : msg, 0, clickable);
    }

    public void showError(ThorException e) {
        showError(e, 0);
    }

    public void showError(ThorException e, int iconRes) {
        show(false, e == null || TextUtils.isEmpty(e.getDescription()) ? "加载失败" : e.getDescription(), iconRes, true);
    }

    public void showError(int code, ThorException e) {
        showError(e);
    }

    public void showError(int code, String msg) {
        showError(true, msg);
    }

    private void show(boolean loading, CharSequence msg, int iconRes, boolean clickable) {
        setBackgroundColor(Color.WHITE);
        progress.setVisibility(loading ? VISIBLE : GONE);
        text.setText(clickable ? msg + "\n点击重试" : msg);
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        if (clickable) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            });
        } else {
            setOnClickListener(null);
            setClickable(false);
        }
    }
}
