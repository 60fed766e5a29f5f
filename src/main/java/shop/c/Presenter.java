/*
 * Lifecycle callbacks a page forwards to its presenter in the page's own order; initialize follows
 * onCreate, and onDetach follows window removal.
 */
package shop.c;

/**
 * 页面的presenter：跟随页面（AbstractBaseViewActivity）的生命周期
 */
public interface Presenter {

    void onCreate();

    /** onCreate之后的初始化 */
    void initialize();

    void onStart();

    void onResume();

    void onRestart();

    void onPause();

    void onStop();

    void onDestroy();

    /** 页面的window移除时 */
    void onDetach();

    void onSaveInstanceState();

    void onRestoreInstanceState();
}
