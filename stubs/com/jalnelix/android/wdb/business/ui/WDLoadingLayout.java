/* Stand-in for the maker's UI library: a layout that lays a loading or error state over its content; a tap on the error calls OnRetryListener.onRetry. Built in code on LoadingInfoView. */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;

public class WDLoadingLayout extends FrameLayout {

    public interface OnRetryListener {
        void onRetry(Object source);
    }

    private final LoadingInfoView stateView;

    public WDLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        stateView = new LoadingInfoView(context);
        stateView.setVisibility(GONE);
    }

    public void setOnRetryListener(final OnRetryListener listener) {
        stateView.setRefreshListener(new LoadingInfoView.RefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRetry(WDLoadingLayout.this);
            }
        });
    }

    public void showLoading() {
        showState().showLoading();
    }

    public void showError(String msg) {
        showState().showError(true, msg);
    }

    public void showNormal() {
        stateView.setVisibility(GONE);
    }

    /** The state view goes on top of the children inflated into this layout. */
    private LoadingInfoView showState() {
        if (stateView.getParent() == null) {
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            stateView.bringToFront();
        }
        stateView.setVisibility(VISIBLE);
        return stateView;
    }
}
