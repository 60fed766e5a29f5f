/* Stand-in for the maker's UI base library: the MVP base fragment. It builds the presenter from createPresenter() after onCreate and attaches itself as the presenter's view until onDestroy. */
package com.jalnelix.android.wdb.business.common.base;

import android.os.Bundle;
import android.view.View;

import com.jalnelix.android.lib.mvp.base.MvpPresenter;
import com.jalnelix.android.lib.mvp.base.MvpView;

public abstract class BaseMVPFragment<V extends MvpView, P extends MvpPresenter<V>> extends DefaultFragment {

    private P presenter;

    public abstract MvpPresenter createPresenter();

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null) {
            presenter = (P) createPresenter();
            presenter.attachView((V) this);
        }
        return presenter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getPresenter();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
