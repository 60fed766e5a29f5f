package com.jalnelix.android.wdb.shop.mvp.presenter;

/**
 * Presenter的接口定义： Present主要负责业务数据的处理，与UI层的通信以接口的方式完成。
 * 
 */
public interface IBasePresenter<V, Biz> {

    /**
     * Presenter的初始化工作的入口
     */
    void onInitializer();

    /**
     * 接收外部绑定的UI操作对象,参数为空的情况请直接传空
     * 
     * @param view
     */
    void onBindRelatedView(V view);

    /**
     * 对应 {@link Activity#onSaveInstanceState(Bundle outState)}
     */
    void onSaveInstanceState();


    /**
     * 对应 {@link Activity#onRestoreInstanceState(Bundle savedInstanceState)}
     */
    void onRestoreInstanceState();

    /**
     * 当前view所在的window被覆盖或显示时，它会被触发调用 {@link View#onWindowVisibilityChanged(int)}
     * 
     * @param visibility Can be {@link View#VISIBLE}, {@link View#INVISIBLE}, or {@link View#GONE}.
     */
    void onWindowVisibilityChange(int visibility);

    /**
     * 了解 {@link View#onAttachedToWindow()}
     */
    void onAttachToWindow();

    /**
     * 对应 了解 {@link View#onDetachedFromWindow()}
     */
    void onDetachFromWindow();

    /**
     * 对应 {@link Activity#onCreate(Bundle savedInstanceState)} {@link Fragment#onCreate(Bundle)}
     */
    void onCreate();

    /**
     * 对应 {@link Activity#onDestroy()} {@link Fragment#onDestroy()}
     */
    void onDestroy();

    /**
     * 对应 {@link Activity#onStart()}
     * {@link Fragment#onStart()}
     */
    void onStart();

    /**
     * 对应 {@link Activity#onStop()} {@link Fragment#onStop()}
     */
    void onStop();

    /**
     * 对应 {@link Activity#onResume()} {@link Fragment#onResume()}
     */
    void onResume();

    /**
     * 对应 {@link Activity#onPause()} {@link Fragment#onPause()}
     */
    void onPause();

    /**
     * 对应 {@link Activity#onRestart()}
     */
    void onRestart();

    /**
     * 对应 {@link Fragment#onDestroyView()}
     */
    void onDestroyView();

    /**
     * 对应 {@link Fragment#onStartTemporaryDetach()}
     */
    void onStartTemporaryDetach();

    /**
     * 对应 {@link Fragment#onFinishTemporaryDetach()}
     */
    void onFinishTemporaryDetach();
}
