/* Stand-in for the maker's MVP library: a presenter that a view attaches to and detaches from. */
package com.jalnelix.android.lib.mvp.base;

public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
