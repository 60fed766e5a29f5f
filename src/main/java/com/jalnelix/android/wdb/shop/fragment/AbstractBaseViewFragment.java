/*
 * The subclass supplies its presenters, content view, menu and title-bar flags. The
 * TitleBarFragment hooks are answered by forwarding to those abstract methods. Each lifecycle
 * callback first calls super and then calls the same method on every presenter, in list order. The
 * protected helpers recolour the title bar, status bar and split line, change menu and back icons
 * with a clamped alpha, and switch the loading view between loading, empty, error and hidden.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ScrollUtils;
import com.jalnelix.android.wdb.business.ui.floatmenu.MenuItem;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.mvp.presenter.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象的MVP view层（Fragment）：带标题栏（TitleBarFragment），并把生命周期转给presenter列表。
 */
public abstract class AbstractBaseViewFragment extends TitleBarFragment {
    /**
     * Filled once by the subclass in onCreate. Every lifecycle forward iterates this same list.
     */
    private List<IBasePresenter> presenterList = new ArrayList<>();

    protected abstract void addPresenterToList(List<IBasePresenter> presenterList);

    protected abstract View inflateContentView(ViewGroup container);

    protected abstract List<MenuItem> onCreateMenuItem();

    protected abstract void onMenuItemClick(int id);

    protected abstract boolean isShowTitleBar();

    protected abstract boolean isTitleBarFloat();

    protected abstract boolean isOpenTransitionAnimation();

    /** 页面初始化，标题栏和内容就绪后调用 */
    protected abstract void doInit();

    /** 内容是否延伸到状态栏下 */
    protected boolean isFullscreen() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Presenters must be added in this call to receive onCreate. One added later still gets
        // the later callbacks, since they all iterate this list.
        addPresenterToList(presenterList);
        for (IBasePresenter presenter : presenterList) {
            presenter.onCreate();
        }
    }

    @Override
    protected View createCustomView(ViewGroup container) {
        return inflateContentView(container);
    }

    @Override
    protected void onTitleBarReady() {
        // doInit runs before any presenter's onInitializer, so presenters start against a page the
        // subclass has already set up.
        doInit();
        for (IBasePresenter presenter : presenterList) {
            presenter.onInitializer();
        }
    }

    @Override
    protected void onMenuClick(int menuId) {
        onMenuItemClick(menuId);
    }

    /**
     * Both menu paths, menuItemClick and onMenuClick, end in onMenuItemClick, so a subclass
     * handles its menu ids in one place.
     */
    @Override
    public void menuItemClick(int id) {
        onMenuItemClick(id);
    }

    @Override
    protected boolean isOverlayMode() {
        return isTitleBarFloat();
    }

    @Override
    protected List<MenuItem> getMenuItems() {
        return onCreateMenuItem();
    }

    @Override
    protected boolean isAnimationEnabled() {
        return isOpenTransitionAnimation();
    }

    @Override
    protected boolean isTitleBarVisible() {
        return isShowTitleBar();
    }

    @Override
    protected boolean isStatusBarPaddingEnabled() {
        // Status bar padding follows isFullscreen, which is false unless a subclass overrides it.
        return isFullscreen();
    }

    @Override
    public void onStart() {
        // In every forward, including teardown, super runs before the presenters. For example,
        // presenters get onDestroyView only after the fragment's own view teardown.
        super.onStart();
        for (IBasePresenter presenter : presenterList) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (IBasePresenter presenter : presenterList) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (IBasePresenter presenter : presenterList) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (IBasePresenter presenter : presenterList) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        for (IBasePresenter presenter : presenterList) {
            presenter.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (IBasePresenter presenter : presenterList) {
            presenter.onDestroy();
        }
    }

    /** 按键先交给页面处理，返回true表示已消费 */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This is not a framework callback, so the hosting activity must call it. A true result
        // means the key was consumed.
        return handleKeyEvent(keyCode, event);
    }

    public View findMenuIdById(int id) {
        return getMenuItemView(id);
    }

    public int getStatusBarHeight() {
        // Reads the status bar's layout-params height, not a measured height. It is 0 when there
        // is no status bar view.
        return statusBar == null ? 0 : statusBar.getLayoutParams().height;
    }

    public int getTitleBarHeight() {
        return getResources().getDimensionPixelSize(R.dimen.wdb_shop_toolbar_height);
    }

    protected void changeTitleBarBg(int color, float alpha) {
        titleBarView(R.id.wdb_title_bar).setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, color));
    }

    protected void changeStatusBarBg(int color, float alpha) {
        if (statusBar != null) {
            statusBar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, color));
        }
    }

    protected void changeTitleBarSplit(int color, float alpha) {
        titleBarView(R.id.wdb_title_split).setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, color));
    }

    protected void changeTitleBarMenuItem(int id, int resId) {
        View item = getMenuItemView(id);
        if (item instanceof ImageButton) {
            ((ImageButton) item).setImageResource(resId);
        }
    }

    /** 菜单图标透明度，alpha 取 0..1 */
    protected void changeIconItem(int id, float alpha) {
        // The alpha is clamped to 0..1 and scaled to 0..255 with truncation: 0.5 gives 127, 1.7
        // gives 255, -0.2 gives 0. mutate() keeps the change off other users of the same drawable.
        View item = getMenuItemView(id);
        if (item instanceof ImageButton && ((ImageButton) item).getDrawable() != null) {
            ((ImageButton) item).getDrawable().mutate().setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    protected void setBackBtnImage(int resId, float alpha) {
        // The cast throws if the view with id wdb_back is not an ImageButton.
        ImageButton back = (ImageButton) titleBarView(R.id.wdb_back);
        // mutate() gives this button its own copy, so the alpha set below does not leak into other
        // uses of resId.
        Drawable drawable = AppUtil.getAppContext().getResources().getDrawable(resId).mutate();
        drawable.setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
        back.setImageDrawable(drawable);
    }

    private View titleBarView(int id) {
        // getView() is null before the view is created and after it is destroyed, so the title-bar
        // helpers below must only be called while the view exists.
        return getView().findViewById(id);
    }

    protected void showLoading() {
        // Each show helper makes the loading view visible before switching its mode. finishLoading
        // hides it with GONE so it takes no space.
        getLoadingInfoView().setVisibility(View.VISIBLE);
        getLoadingInfoView().showLoading();
    }

    protected void showNoData() {
        getLoadingInfoView().setVisibility(View.VISIBLE);
        getLoadingInfoView().showNoData("没有相关数据");
    }

    protected void showErrorClickable() {
        getLoadingInfoView().setVisibility(View.VISIBLE);
        getLoadingInfoView().showError(true);
    }

    protected void showErrorUnClickable() {
        getLoadingInfoView().setVisibility(View.VISIBLE);
        getLoadingInfoView().showError(false);
    }

    protected void showError(boolean clickable, String msg) {
        getLoadingInfoView().setVisibility(View.VISIBLE);
        getLoadingInfoView().showError(clickable, msg);
    }

    protected void finishLoading() {
        getLoadingInfoView().setVisibility(View.GONE);
    }
}
