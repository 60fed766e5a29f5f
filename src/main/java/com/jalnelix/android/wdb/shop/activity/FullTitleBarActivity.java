/*
 * Abstract base activity that builds a shared page frame: a container holding a loading/error
 * view, the subclass's content and an inflated title bar. onCreate calls the subclass hooks in a
 * fixed order: title visibility, content view and menu items. Menu items not flagged for the float
 * menu become ImageButtons in menuArea. The rest go into a MoreMenusPopup, which an extra "more"
 * button opens. The show* methods hide the menu area and bring up the loading view; finishLoading
 * restores both. Lifecycle, theme, base context and startActivityForResult calls are also passed
 * to a PluginPresenter.
 */
package com.jalnelix.android.wdb.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ScrollUtils;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;
import com.jalnelix.android.wdb.business.ui.floatmenu.MenuItem;
import com.jalnelix.android.wdb.business.ui.floatmenu.MoreMenusPopup;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.view.AvoidDoubleClickListener;
import com.qualator.framework.bundle.PluginPresenter;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * 支持标题栏
 */
public abstract class FullTitleBarActivity extends DefaultActivity implements MoreMenusPopup.OnMenuItemClickListener, LoadingInfoView.RefreshListener {

    /**
     * toolbar
     */
    private RelativeLayout titleBar;
    /**
     * 顶部左边的按钮
     */
    private ImageButton backBtn;
    /**
     * 顶部标题文字
     */
    private TextView titleText;
    /**
     * 顶部标题文字下方的分割线
     */
    private View titleSplit;
    /**
     * 显示菜单按钮的区域
     */
    private LinearLayout menuArea;
    /**
     * 状态栏位置的的占位view
     */
    protected View mStatus;
    /**
     * 浮动菜单
     */
    private MoreMenusPopup floatMenu;
    /**
     * 显示状态变化
     */
    private LoadingInfoView loadingView;
    /**
     * Holds whatever inflateContentView returned; null until onCreate reaches that step.
     */
    private View contentView;

    /**
     * Built as a field so it already exists when the framework calls attachBaseContext and
     * setTheme, both of which run before onCreate.
     */
    PluginPresenter mPluginPresenter = new PluginPresenter(this);

    /**
     * 菜单按钮映射表
     */
    private SparseArray<ImageButton> nonFloatMenuItems = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is told about creation before super.onCreate runs.
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wdb_shop_title_bar_container);
        //标题栏容器
        RelativeLayout titleBarContainer = findViewById(R.id.wdb_title_bar_container);

        // Inflated with no parent, so the title layout is attached only at the end of the setup
        // sequence, after the content view.
        RelativeLayout toolbarLayout = (RelativeLayout) View.inflate(this, R.layout.wdb_shop_title_bar, null);
        //标题栏
        titleBar = toolbarLayout.findViewById(R.id.wdb_title_bar);
        // Status-bar placeholder inside the title layout; its height is changed only in the
        // full-screen branch below.
        mStatus = toolbarLayout.findViewById(R.id.status);

        /**
         * 查找toolbar和menu
         */
        findTitleView();

        if (!isShowTitleBar()) {
            titleBar.setVisibility(View.GONE);
        }

        //需要保证状态栏和toolbar不重叠，需要状态栏全屏的，在这个方法中开启状态栏全屏，并把状态栏高度填充上
        if (isFullScreen()) {
            WDBStatusBarUtils.transparentStatusBar(FullTitleBarActivity.this);
            // On API 21 and up, the content root stops fitting system windows and the placeholder
            // takes the status bar height, keeping the title controls below it. On older versions
            // only transparentStatusBar runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().findViewById(android.R.id.content).setFitsSystemWindows(false);
                ViewGroup.LayoutParams layoutParams = mStatus.getLayoutParams();
                layoutParams.height = AppUtil.getStatusHeight(FullTitleBarActivity.this);
                mStatus.setLayoutParams(layoutParams);
            }
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        loadingView = new LoadingInfoView(this);
        // Added before inflateContentView runs, so anything the subclass adds to the container
        // comes later in child order.
        titleBarContainer.addView(loadingView, params);
        // Retry callbacks from the loading view arrive at this activity through
        // LoadingInfoView.RefreshListener.
        loadingView.setRefreshListener(this);

        //内容部分
        contentView = inflateContentView(titleBarContainer);

        //添加标题栏
        titleBarContainer.addView(toolbarLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        //初始化标题栏菜单按钮
        inflateMenuItem();

        //适当调整标题栏位置
        adjustTitlePosition();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a popup that is currently showing is detached and dismissed. The listener is set
        // again in onResume.
        if (floatMenu != null && floatMenu.isShowing()) {
            floatMenu.setListener(null);
            floatMenu.dismiss();
        }
        mPluginPresenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // floatMenu stays null when every item is shown inline, so this step is skipped.
        if (floatMenu != null) {
            floatMenu.setListener(this);
        }
    }

    public LinearLayout getMenuArea() {
        return menuArea;
    }

    public RelativeLayout getTitleBar() {
        return titleBar;
    }

    public LoadingInfoView getLoadingView() {
        return loadingView;
    }

    /**
     * Public entry that routes an id to the subclass handler as if that menu button had been
     * pressed.
     */
    public void menuItemClick(int id) {
        onMenuItemClick(id);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setTitleTextSize(int unit, float size) {
        titleText.setTextSize(unit, size);
    }

    public void setTitleText(int resId) {
        titleText.setText(getText(resId));
    }

    public void setTitleCompoundDrawable(Drawable left, Drawable right) {
        titleText.setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
    }

    /**
     * The (View) signature matches a layout onClick handler; it finishes the page just as the back
     * button does.
     */
    public void back(View view) {
        finish();
    }

    /**
     * 是否显示标题栏
     *
     * @return true 标题栏状态收到子类影响
     * false 标题栏不显示
     */
    protected abstract boolean isShowTitleBar();

    /**
     * 标题栏是否是浮层
     */
    protected abstract boolean isTitleBarFloat();

    /**
     * 返回新页面的内容view，即标题栏以下的部分
     *
     * @param titleBarContainer 标题栏容器
     */
    protected abstract View inflateContentView(ViewGroup titleBarContainer);

    protected View getContentView() {
        return contentView;
    }

    /**
     * 添加标题栏按钮，子类在这里自己添加menu item
     */
    protected abstract List<MenuItem> onCreateMenuItem();

    /**
     * Must run after titleBar is assigned. The title text shares menuItemClickListener, so a tap
     * on it is reported as wdb_shop_title_click.
     */
    private void findTitleView() {
        backBtn = titleBar.findViewById(R.id.wdb_back);
        titleText = titleBar.findViewById(R.id.wdb_title_text);
        titleSplit = titleBar.findViewById(R.id.wdb_title_split);
        menuArea = titleBar.findViewById(R.id.wdb_menu_area);
        //默认的back的点击
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //默认的标题文字点击
        titleText.setOnClickListener(menuItemClickListener);
    }

    /**
     * 初始化工具栏菜单按钮
     */
    private void inflateMenuItem() {
        // The subclass may return null or an empty list; then no buttons and no popup are created.
        List<MenuItem> allMenuItems = onCreateMenuItem();
        //菜单按钮宽度
        int menuItemWidth = getResources().getDimensionPixelSize(R.dimen.wdb_shop_title_bar_menu_item_width);
        //设置菜单高度
        int menuItemHeight = getResources().getDimensionPixelSize(R.dimen.wdb_shop_toolbar_height);

        // Counts the inline buttons and becomes the position of the "more" button, placing it
        // after them.
        int constMenuCount = 0;
        if (allMenuItems != null && allMenuItems.size() > 0) {
            //菜单排序
            Collections.sort(allMenuItems);

            //将不属于FloatMenu的放到menuArea中显示
            Iterator<MenuItem> iterator = allMenuItems.iterator();
            while (iterator.hasNext()) {
                MenuItem next = iterator.next();
                if (!next.isShowInFloatMenu) {
                    addMenuInternal(menuItemWidth, menuItemHeight, next);
                    // Removing through the iterator leaves only float-menu items. Example: with
                    // four items, two of them not flagged, two buttons are added, constMenuCount
                    // is 2, the "more" button gets position 2 and the popup holds the other two.
                    iterator.remove();
                    constMenuCount++;
                }
            }

            //是否显示float menu
            if (allMenuItems.size() > 0) {
                // Built only when at least one float-menu item remains.
                MenuItem moreMenu = new MenuItem.Builder(this)
                        .setId(R.id.wdb_shop_more_menu_items)
                        .setPosition(constMenuCount)
                        .setIconResId(R.drawable.wdb_shop_more_menu_items_init)
                        .build();
                addMenuInternal(menuItemWidth, menuItemHeight, moreMenu);
                createFloatMenu(allMenuItems);
            }
        }
    }

    /**
     * 把菜单添加到menuArea中
     */
    private void addMenuInternal(int menuItemWidth, int menuItemHeight, MenuItem next) {
        //菜单项
        ImageButton menu = new ImageButton(FullTitleBarActivity.this);
        menu.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        menu.setId(next.id);
        menu.setImageResource(next.iconResId);
        // Each button has the fixed item width and the toolbar height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(menuItemWidth, menuItemHeight);
        menuArea.addView(menu, layoutParams);
        //设定点击事件
        menu.setOnClickListener(new AvoidDoubleClickListener(menuItemClickListener));
        //添加到menu映射中
        nonFloatMenuItems.put(next.id, menu);
    }

    /**
     * Field initializers run at construction, so this listener exists before findTitleView passes
     * it to the title text in onCreate.
     */
    private View.OnClickListener menuItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // The "more" button opens the popup, the title text is reported as
            // wdb_shop_title_click, and any other id is passed through unchanged.
            if (viewId == R.id.wdb_shop_more_menu_items) {
                showFloatMenu();
            } else if (viewId == R.id.wdb_title_text) {
                //默认的标题文字点击
                onMenuItemClick(R.id.wdb_shop_title_click);
            } else {
                onMenuItemClick(viewId);
            }
        }
    };

    /**
     * 创建浮动菜单
     *
     * @param menuItems toolbar menu item
     */
    private void createFloatMenu(List<MenuItem> menuItems) {
        floatMenu = new MoreMenusPopup(this);
        floatMenu.setMenus(menuItems);
        // Popup selections reach this activity through MoreMenusPopup.OnMenuItemClickListener.
        floatMenu.setListener(this);
    }

    /**
     * 显示floatMenu
     */
    private void showFloatMenu() {
        // No popup is shown once the activity is finishing or the base class reports it inactive.
        if (isFinishing() || !isActive()) {
            return;
        }
        if (floatMenu != null) {
            // The anchor is the "more" button looked up in nonFloatMenuItems.
            floatMenu.showAsDropDown(findMenuItemById(R.id.wdb_shop_more_menu_items));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPluginPresenter.onDestroy();
    }

    /**
     * 菜单点击事件
     *
     * @param id 子类实现菜单的点击
     */
    protected abstract void onMenuItemClick(int id);

    /**
     * Returns null for ids not shown inline, including items that live in the float menu.
     */
    protected ImageButton findMenuItemById(int id) {
        return nonFloatMenuItems.get(id);
    }

    protected void dismissLoading() {
        // Only hides the loading view; unlike finishLoading, it leaves the title bar and menu area
        // as they are.
        loadingView.setVisibility(View.GONE);
    }

    protected void changeTitleBarBg(int color, float alpha) {
        // Here color is a color value; the one-argument overload below treats its int as a
        // resource id.
        titleBar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, color));
    }

    protected void changeTitleBarBg(int color) {
        titleBar.setBackgroundDrawable(getResources().getDrawable(color));
    }

    protected void changeTitleBarBg(Drawable drawable) {
        titleBar.setBackgroundDrawable(drawable);
    }

    protected void changeTitleBarSplit(int color, float alpha) {
        titleSplit.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, color));
    }

    protected void changeTitleTextColor(int color, float alpha) {
        // Unlike changeTitleBarBg, color is a resource id that is resolved before the alpha is
        // applied.
        int resColor = getResources().getColor(color);
        titleText.setTextColor(ScrollUtils.getColorWithAlpha(alpha, resColor));
    }

    protected void setBackBtnImage(int resId){
        backBtn.setImageResource(resId);
    }

    /**
     * 改变toolbar的menu item状态
     *
     * @param id     菜单按钮id
     * @param normal 图片资源
     */
    protected void changeTitleBarMenuItem(int id, int normal) {
        ImageButton itemById = nonFloatMenuItems.get(id);
        // An unknown id, or one held by the float menu, is ignored.
        if (itemById != null) {
            itemById.setImageResource(normal);
        }
    }

    /**
     * 适当调整标题栏位置
     */
    private void adjustTitlePosition() {
        //存在显示的menu，则调整
        if (menuArea.getChildCount() > 1) {
        // Example: with two inline buttons plus the "more" button, menuArea has 3 children, so the
        // title text gets a left padding of 2 item widths. With a single child no padding is set.
        int paddingLeft = (menuArea.getChildCount() - 1) * getResources().getDimensionPixelSize(R.dimen.wdb_shop_title_bar_menu_item_width);
            titleText.setPadding(paddingLeft, 0, 0, 0);
        }
    }

    @Override
    public void setTheme(int resid) {
        int hostTheme = mPluginPresenter.getTheme(resid);
        // A result of 0 from the presenter means the requested theme is applied unchanged.
        super.setTheme(hostTheme != 0 ? hostTheme : resid);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees the intent before the launch happens.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The framework gets the presenter's wrapped context instead of newBase.
        super.attachBaseContext(mPluginPresenter.createContext(newBase));
    }

    protected void showLoading(){
        if(isShowTitleBar()){
            titleBar.setVisibility(View.VISIBLE);
            // INVISIBLE, not GONE, keeps the menu area's width, so the title padding from
            // adjustTitlePosition still lines up. The other show* methods follow the same pattern.
            menuArea.setVisibility(View.INVISIBLE);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    /**
     * 调用改方法会显示titlebar
     * 标题内部控件不可见
     */
    protected void showNoData(){
        if(isShowTitleBar()){
            titleBar.setVisibility(View.VISIBLE);
            menuArea.setVisibility(View.INVISIBLE);
        }
        loadingView.setVisibility(View.VISIBLE);
        // The no-data text is fixed here; subclasses cannot supply their own.
        loadingView.showNoData("没有相关数据");
    }

    /**
     * 调用改方法会显示titlebar
     * 标题内部控件不可见
     */
    protected void showErrorClickable(){
        if(isShowTitleBar()){
            titleBar.setVisibility(View.VISIBLE);
            menuArea.setVisibility(View.INVISIBLE);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(true);
    }


    /**
     * 调用改方法会显示titlebar
     * 标题内部控件不可见
     */
    protected void showErrorUnClickable(){
        if(isShowTitleBar()){
            titleBar.setVisibility(View.VISIBLE);
            menuArea.setVisibility(View.INVISIBLE);
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showError(false);
    }
    protected void showError(boolean clickAble, String msg){
        if(isShowTitleBar()){
            titleBar.setVisibility(View.VISIBLE);
            menuArea.setVisibility(View.INVISIBLE);
        }
        loadingView.setVisibility(View.VISIBLE);
        // Same as the two fixed error variants, but with caller-supplied clickability and message.
        loadingView.showError(clickAble, msg);
    }

    protected void finishLoading(){
        if(isShowTitleBar()){
            // Restores the title bar and menu only when the subclass shows a title bar, then hides
            // the loading view.
            menuArea.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
        }
        loadingView.setVisibility(View.GONE);
    }

}
