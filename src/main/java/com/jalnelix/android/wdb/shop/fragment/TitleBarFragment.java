/*
 * Wraps a subclass's content view in a container with a title bar, a back button, menu buttons, an
 * overflow popup and a loading view. onCreateView inflates the container once and returns the same
 * instance on later calls. onViewCreated then builds the bar, asks the subclass for its content
 * view and menu items, and stacks them in the container. The build is skipped when the container
 * already has children. Clicks on menu buttons and the title text go through one shared listener
 * to onMenuClick. The back button is ignored while a transition animation is running.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.lib.popmenu.WDBMoreMenu;
import com.jalnelix.android.wdb.business.common.base.BaseMVPActivity;
import com.jalnelix.android.wdb.business.common.base.DefaultFragment;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.floatmenu.MenuItem;
import com.jalnelix.android.wdb.business.ui.floatmenu.MoreMenusPopup;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.view.AvoidDoubleClickListener;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import shop.util.DensityUtil;

/**
 * 带有标题栏的Fragment基类
 */
public abstract class TitleBarFragment extends DefaultFragment implements MoreMenusPopup.OnMenuItemClickListener,
        LoadingInfoView.RefreshListener {

    /**
     * Transition state. It is NONE until onCreateAnimation runs, CHANGING between animation start
     * and end, and CHANGED afterwards, or at once when animations are off; only CHANGING is
     * checked, by isStateChanging.
     */
    private enum CHANGE_STATE {
        NONE, CHANGING, CHANGED;
    }

    /**
     * Spacer inside the title bar layout whose height is set to the system status bar height only
     * when isStatusBarPaddingEnabled returns true on API 21 or higher.
     */
    protected View statusBar;

    /**
     * Root view returned by onCreateView. It is kept across view recreation, so the bar and
     * content built in onViewCreated survive a return from the back stack.
     */
    private RelativeLayout titleBarContainer;
    private RelativeLayout titleBar;
    private LinearLayout menuArea;
    private View customView;
    private TextView titleText;
    private ImageButton backButton;
    private MoreMenusPopup moreMenusPopup;
    private LoadingInfoView loadingInfoView;
    private View titleSplit;
    /**
     * Set at the end of a successful onViewCreated build; together with the child count check, it
     * stops the bar from being built twice.
     */
    private boolean initialized;
    private CHANGE_STATE changeState = CHANGE_STATE.NONE;
    /**
     * Maps menu item ids to their views. addMenuItemView fills it and getMenuItemView reads it;
     * showMorePopup uses the overflow button stored under wdb_shop_more_menu_items as its anchor.
     */
    private SparseArray<View> viewsById = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates. On later calls the cached container may still be attached
        // to the old parent, and a View can have only one parent, so it is detached first;
        // otherwise the fragment manager's addView would throw.
        if (titleBarContainer == null) {
            titleBarContainer = (RelativeLayout) inflater.inflate(R.layout.wdb_shop_title_bar_container, container, false);
        } else {
            if (titleBarContainer.getParent() != null) {
                ((ViewGroup) titleBarContainer.getParent()).removeView(titleBarContainer);
            }
        }
        return titleBarContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A reused container already holds the bar, the content and the loading view, so building
        // again would add duplicate children and listeners.
        if (titleBarContainer.getChildCount() > 0 || initialized) {
            return;
        }
        // Nothing has been added yet at this point, so initialized stays false and the next
        // onViewCreated with an activity builds normally.
        if (getActivity() == null) return;
        View contentView = view;
        RelativeLayout container = contentView.findViewById(R.id.wdb_title_bar_container);
        // Inflate title bar view
        RelativeLayout titleBarLayout = (RelativeLayout) View.inflate(getActivity(), R.layout.wdb_shop_title_bar, null);
        titleBar = titleBarLayout.findViewById(R.id.wdb_title_bar);
        statusBar = titleBarLayout.findViewById(R.id.status);
        if (isTitleBarVisible()) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        // The status bar height is only applied from Lollipop up; otherwise the spacer keeps its
        // layout height.
        if (isStatusBarPaddingEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = AppUtil.getStatusHeight(getActivity());
            statusBar.setLayoutParams(layoutParams);
        }

        bindTitleBarViews();
        // bindTitleBarViews must run before this and before setupMenuItems, because both the click
        // wiring and the menu views rely on menuArea and titleText.
        customView = createCustomView(container);
        // In this mode the bar is added first and the content is laid out below the re_root view.
        // A custom view the subclass already attached itself only gets the BELOW rule added, which
        // requires its layout params to be RelativeLayout.LayoutParams.
        if (!isOverlayMode()) { // title bar placed above custom view
            container.addView(titleBarLayout, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (customView != null && customView.getParent() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.re_root);
                container.addView(customView, layoutParams);
            } else if (customView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)customView.getLayoutParams();
                layoutParams.addRule(RelativeLayout.BELOW, R.id.re_root);
                customView.setLayoutParams(layoutParams);
            }
        } else { // title bar drawn on top of custom view
            // The content is added before the bar so the bar, later in child order, draws over it;
            // any exception from adding the content is swallowed and the bar is still added.
            if (customView != null && customView.getParent() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                try {
                    container.addView(customView, layoutParams);
                } catch (Throwable t) {
                }
            }
            container.addView(titleBarLayout, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Add LoadingInfoView to the root container
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The loading view is added last and placed below re_root, so it covers the content area
        // in both modes.
        lp.addRule(RelativeLayout.BELOW, R.id.re_root);
        loadingInfoView = new LoadingInfoView(getActivity());
        container.addView(loadingInfoView, lp);
        loadingInfoView.setRefreshListener(this);
        // bind menu items
        setupMenuItems();
        // This must follow setupMenuItems, since the padding is computed from the number of views
        // in menuArea.
        adjustTitlePadding();
        // Subclasses see the bar, menus and loading view ready here; initialized is set only after
        // this returns.
        onTitleBarReady();
        initialized = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup's listener is cleared before dismissing so no item click reaches a paused
        // fragment; showMorePopup sets it again.
        if (moreMenusPopup != null && moreMenusPopup.isShowing()) {
            moreMenusPopup.setListener(null);
            moreMenusPopup.dismiss();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returns a fade in or fade out animation when enabled; the listener moves changeState to
        // CHANGING and then CHANGED. When disabled it returns null and marks the state CHANGED at
        // once.
        Animation animation = null;
        if (isAnimationEnabled()) {
            if (enter) {
                animation = AnimationUtils.loadAnimation(AppUtil.getAppContext(),
                        R.anim.wdb_shop_fade_in);
            } else {
                animation = AnimationUtils.loadAnimation(AppUtil.getAppContext(),
                        R.anim.wdb_shop_fade_out);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    changeState = CHANGE_STATE.CHANGING;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    changeState = CHANGE_STATE.CHANGED;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            changeState = CHANGE_STATE.CHANGED;
        }

        return animation;
    }

    /**
     * Default reports the key as not handled; subclasses override it to consume keys.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean isStateChanging() {
        return changeState == CHANGE_STATE.CHANGING;
    }

    /**
     * Shared by the title text and every menu view. The overflow id opens the popup, the title
     * text is reported as wdb_shop_title_click, and any other view reports its own id, which
     * addMenuItemView set to the MenuItem id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.wdb_shop_more_menu_items) {
                showMorePopup();
            } else if (id == R.id.wdb_title_text) {
                onMenuClick(R.id.wdb_shop_title_click);
            } else {
                onMenuClick(v.getId());
            }
        }
    };

    private void bindTitleBarViews() {
        backButton = titleBar.findViewById(R.id.wdb_back);
        titleText = titleBar.findViewById(R.id.wdb_title_text);
        titleSplit = titleBar.findViewById(R.id.wdb_title_split);
        menuArea = titleBar.findViewById(R.id.wdb_menu_area);
        // When the back stack has entries, the top one is popped synchronously and a
        // BaseMVPActivity is told through backUp; otherwise the activity finishes. Both branches
        // do nothing while a transition is CHANGING.
        backButton.setOnClickListener(new AvoidDoubleClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getFragmentManager().getBackStackEntryCount() > 0
                        && !TitleBarFragment.this.isStateChanging()) {
                    getFragmentManager().popBackStackImmediate();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        if (activity instanceof BaseMVPActivity) {
                            ((BaseMVPActivity) activity).backUp();
                        }
                    }
                } else {
                    if (getActivity() != null && !TitleBarFragment.this.isStateChanging()) {
                        getActivity().finish();
                    }
                }
            }
        }));
        titleText.setOnClickListener(clickListener);
    }

    /**
     * Sorts the subclass's items by MenuItem's own ordering. Items with isShowInFloatMenu false
     * become bar buttons and are removed from the list, and any left go to the popup behind one
     * added overflow button. Example: four items, two not in the float menu, gives two bar
     * buttons, an overflow button at position 2, and a popup with two entries. The list is sorted
     * and changed in place, so getMenuItems must return a modifiable list.
     */
    private void setupMenuItems() {
        List<MenuItem> menuItems = getMenuItems();
        // The item width sizes icon buttons and drives the title padding; the height is the
        // toolbar height.
        int menuItemWidth = getResources().getDimensionPixelSize(R.dimen.wdb_shop_title_bar_menu_item_width);
        int menuItemHeight = getResources().getDimensionPixelSize(R.dimen.wdb_shop_toolbar_height);
        int index = 0;
        if (menuItems != null && menuItems.size() > 0) {
            Collections.sort(menuItems);
            // Items not shown in the float menu go straight to the title bar
            Iterator<MenuItem> iterator = menuItems.iterator();
            while (iterator.hasNext()) {
                MenuItem item = iterator.next();
                if (!item.isShowInFloatMenu) {
                    addMenuItemView(menuItemWidth, menuItemHeight, item);
                    iterator.remove();
                    index++;
                }
            }
            if (menuItems.size() > 0) {
                MenuItem menu = new MenuItem.Builder(getActivity())
                        .setId(R.id.wdb_shop_more_menu_items)
                        .setPosition(index)
                        .setIconResId(R.drawable.wdb_shop_more_menu_items_init)
                        .build();
                addMenuItemView(menuItemWidth, menuItemHeight, menu);
                setupMorePopup(menuItems);
            }
        }
    }

    private void addMenuItemView(int menuItemWidth, int menuItemHeight, MenuItem item) {
        View menuItemView;
        LinearLayout.LayoutParams layoutParams;
        // Three view kinds: iconResId 0 gives a wrap-content text Button; the wdb_shop_more id
        // gives a full-height WDBMoreMenu; anything else gives a fixed-size ImageButton.
        if (item.iconResId == 0) {
            Button button = new Button(getActivity());
            menuItemView = button;
            button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            button.setText(item.btnText);
            button.setSingleLine(true);
            button.setIncludeFontPadding(false);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wdb_shop_sp15));
            button.setId(item.id);
            button.setPadding(0, getResources().getDimensionPixelSize(R.dimen.wdb_shop_dp03), 0, 0);
            button.setTextColor(getResources().getColor(R.color.wdb_shop_gray14));
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (item.id == R.id.wdb_shop_more) {
            WDBMoreMenu moreMenu = new WDBMoreMenu(getActivity());
            menuItemView = moreMenu;
            int paddingHorizontal = DensityUtil.dp2px(AppUtil.getAppContext(), 9.0f);
            moreMenu.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
            moreMenu.setId(item.id);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            ImageButton button = new ImageButton(getActivity());
            button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            button.setId(item.id);
            button.setImageResource(item.iconResId);
            int paddingHorizontal = DensityUtil.dp2px(AppUtil.getAppContext(), 9.0f);
            int paddingVertical = DensityUtil.dp2px(AppUtil.getAppContext(), 11.5f);
            // The overflow icon gets 7.5dp horizontal padding instead of 9dp.
            if (item.iconResId == R.drawable.wdb_shop_more_menu_items_init) {
                paddingHorizontal = DensityUtil.dp2px(AppUtil.getAppContext(), 7.5f);
            }
            button.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            button.setScaleType(ImageView.ScaleType.CENTER_CROP);
            menuItemView = button;
            layoutParams = new LinearLayout.LayoutParams(menuItemWidth, menuItemHeight);
        }
        menuArea.addView(menuItemView, layoutParams);
        // Each view gets its own double-click wrapper around the shared listener. An existing
        // viewsById entry with the same id is replaced.
        menuItemView.setOnClickListener(new AvoidDoubleClickListener(clickListener));
        viewsById.put(item.id, menuItemView);
    }

    private void setupMorePopup(List<MenuItem> menuItems) {
        moreMenusPopup = new MoreMenusPopup(getActivity());
        moreMenusPopup.setMenus(menuItems);
        moreMenusPopup.setListener(this);
    }

    private void showMorePopup() {
        // The popup exists only when some item was left for the float menu; the listener is reset
        // because onPause may have cleared it.
        if (!isDetached() && isVisible() && moreMenusPopup != null) {
            moreMenusPopup.setListener(this);
            moreMenusPopup.showAsDropDown(getMenuItemView(R.id.wdb_shop_more_menu_items));
        }
    }

    protected View getMenuItemView(int resId) {
        return viewsById.get(resId);
    }

    protected LoadingInfoView getLoadingInfoView() {
        return loadingInfoView;
    }

    private void adjustTitlePadding() {
        // Shifts the title right by one fixed item width per menu view beyond the first. Example:
        // three views with 48px item width give 96px left padding; one view gives none. Text
        // buttons are counted at the fixed width whatever their real size.
        if (menuArea.getChildCount() > 1) {
            int titleMargin = (menuArea.getChildCount() - 1)
                    * getResources().getDimensionPixelSize(R.dimen.wdb_shop_title_bar_menu_item_width);
            titleText.setPadding(titleMargin, 0, 0, 0);
        }
    }

    /**
     * Default keeps the status bar spacer at its layout height; subclasses return true to size it
     * to the system status bar.
     */
    protected boolean isStatusBarPaddingEnabled() {
        return false;
    }

    /**
     * Dynamically creates a custom view.
     *
     * @param container Parent view that the custom view is going to be a part of.
     * @return custom view.
     */
    protected abstract View createCustomView(ViewGroup container);

    /**
     * Gets called when one of the menu items is clicked.
     *
     * @param menuId Item id
     */
    protected abstract void onMenuClick(int menuId);

    /**
     * Returns whether this fragment uses overlay mode.
     * In overlay mode, title bar will be placed on top of custom view.
     *
     * @return Return true to apply overlay mode; otherwise false is returned.
     */
    protected abstract boolean isOverlayMode();

    /**
     * Gets a list of menus that are going to be shown initially.
     *
     * @return List of menu items.
     */
    protected abstract List<MenuItem> getMenuItems();

    /**
     * Called once the title bar, loading view and menu items are set up.
     */
    protected abstract void onTitleBarReady();

    /**
     * Returns whether this fragment uses animation during transaction.
     *
     * @return Return true if it does; otherwise false.
     */
    protected abstract boolean isAnimationEnabled();

    /**
     * Returns whether title bar is visible for this fragment.
     *
     * @return Return true if it is; otherwise false.
     */
    protected abstract boolean isTitleBarVisible();
}
