/*
 * Implements each IBasePresenter callback as an empty method, except onBindRelatedView, which
 * stores the view. Subclasses override only the callbacks they need.
 */
package com.jalnelix.android.wdb.shop.mvp.presenter;

/**
 * Presenter基类：保存绑定的UI操作对象，生命周期回调默认空实现，子类按需覆盖。
 */
public abstract class SimpleDefaultPresenter<V, Biz> implements IBasePresenter<V, Biz> {
    /**
     * Null until onBindRelatedView is called. onDestroy does not clear it, so the reference stays
     * until another view is bound.
     */
    protected V view;

    @Override
    public void onInitializer() { }

    @Override
    public void onBindRelatedView(V view) {
        this.view = view;
    }

    @Override
    public void onSaveInstanceState() { }

    @Override
    public void onRestoreInstanceState() { }

    @Override
    public void onWindowVisibilityChange(int visibility) { }

    @Override
    public void onAttachToWindow() { }

    @Override
    public void onDetachFromWindow() { }

    @Override
    public void onCreate() { }

    @Override
    public void onDestroy() { }

    @Override
    public void onStart() { }

    @Override
    public void onStop() { }

    @Override
    public void onResume() { }

    @Override
    public void onPause() { }

    @Override
    public void onRestart() { }

    @Override
    public void onDestroyView() { }

    @Override
    public void onStartTemporaryDetach() { }

    @Override
    public void onFinishTemporaryDetach() { }
}
