/*
 * Shows one shop's detail page: a zooming header with the signage and shop info above an
 * expandable list of the shop's goods, with a title bar that fades between a light and a dark
 * style as the header scrolls away. NormalWeiShopDetailPresenter does the loading and calls back
 * through the INormalWeiShopView methods (loadShopMsg, loadShopSignage, setFavoriteStatus,
 * successLoad and the show proxies), while this fragment passes clicks and load-more requests on
 * to it. An action that needs a login sets a pending flag when the user is logged out, and
 * changeLoginStatusNotify runs the first pending one once a login is reported. The shop id and
 * tracking values come from the fragment arguments in doInit; if there is no shop id, only an
 * unclickable error state is shown.
 */
package com.jalnelix.android.wdb.shop.fragment.normalshop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.loader.app.LoaderManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.popmenu.WDBMoreMenu;
import com.jalnelix.android.lib.popmenu.WDBPopMenuHelper;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.android.wdb.business.tool.StringUtil;
import com.jalnelix.android.wdb.business.ui.floatmenu.MenuItem;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.adapter.WeiShopDetailAdapter;
import com.jalnelix.android.wdb.shop.fragment.AbstractBaseViewFragment;
import com.jalnelix.android.wdb.shop.fragment.INormalWeiShopView;
import com.jalnelix.android.wdb.shop.fragment.ShopGuideHelper;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailBean;
import com.jalnelix.android.wdb.shop.mvp.presenter.IBasePresenter;
import com.jalnelix.android.wdb.shop.mvp.presenter.NormalWeiShopDetailPresenter;
import com.jalnelix.android.wdb.shop.request.NormalWeiShopDetailRequest;
import com.jalnelix.android.wdb.shop.share.ShopShareView;
import com.jalnelix.android.wdb.shop.util.ReportUtil;
import com.jalnelix.android.wdb.shop.util.TradeManager;
import com.jalnelix.android.wdb.shop.view.ShopDetailInfoView;
import com.jalnelix.android.wdb.shop.view.ShopDetailOfficialView;
import com.jalnelix.android.wdb.shop.view.WeiShopInfoHeader;
import com.jalnelix.android.wdb.shop.widget.pulltozoom.LoadMoreExpandableListView;
import com.jalnelix.android.wdb.shop.widget.pulltozoom.PullToZoomExpandListViewEx;
import com.qualator.wdimage.imagelib.WdImage;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for the presenter, as the click listener for the bottom bar and collect
 * buttons, as the list's load-more listener and as the loading view's refresh listener.
 */
public class NormalWeiShopDetailTemplate extends AbstractBaseViewFragment implements View.OnClickListener, LoadMoreExpandableListView.OnLoadMoreListener, LoadingInfoView.RefreshListener, INormalWeiShopView {
    /**
     * One handler shared by all instances, replaced each time a content view is inflated and
     * handed to the presenter's contactSeller; a message with what 1 opens the chat list.
     */
    private static Handler handler;
    private PullToZoomExpandListViewEx pullToZoomListView;
    private View zoomView;
    private View functionArea;

    private WdImageView shopSignage;
    private WeiShopInfoHeader weiShopInfoHeader;
    private ShopDetailInfoView shopMsgArea;
    private ShopDetailOfficialView shopOfficalArea;
    private TextView collectNumTv;
    private Button imBtn;
    private LinearLayout imOfficalBtn;
    private Button productFilterBtn;

    /**
     * True until loadShopMsg sees no categories; successLoad reads it to turn load-more off for a
     * shop without goods.
     */
    private boolean hasGoods = true;

    private FrameLayout shopSignageOfficalBg;
    private TextView locationTv;
    private TextView collectBtn;
    private LinearLayout collectTouch;
    private LinearLayout collectOfficalTouch;
    private TextView collectOfficalBtn;
    private TextView collectOfficalCount;
    private boolean isToReport;
    /**
     * Arguments read in doInit; adsk, sk and actionId build every detail request, and all of these
     * feed appendPageProperties.
     */
    private String shopId;
    private String adsk;
    private String cpc;
    private String sk;
    private String spoor;
    private String actionId;
    private ShopShareView mShareView;
    private WeiShopDetailAdapter adapter;
    private WdImageView officalAnswerLogo;
    private NormalWeiShopDetailPresenter mPresenter;
    private boolean isToim;
    /**
     * isToCart, isToSeller, isToCollect and isToReport mark an action that was asked for while
     * logged out, so that changeLoginStatusNotify can run it after login.
     */
    private boolean isToCart;
    private boolean isToSeller;
    private boolean isToCollect;
    /**
     * Set from the loaded shop; it picks the official or normal header, contact button, collect
     * button and analytics type.
     */
    private boolean isOfficalShop;


    public NormalWeiShopDetailTemplate() {

    }

    /**
     * Only a LOGIN_STATUS change acts, and only one pending action runs per login, in the order
     * cart, seller, collect, report; with none pending, the header is told the login succeeded.
     */
    @Override
    public void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
        super.changeLoginStatusNotify(status);

        if (status == LoginStatusNotificationCenter.STATUS.LOGIN_STATUS) {
            if (isToCart) {
                isToCart = false;
                TradeManager.showCart();
            } else if (isToSeller) {
                isToSeller = false;
                mPresenter.contactSeller(handler);
            } else if (isToCollect) {
                // isToCollect stays set here: the page goes back to its first page and reloads,
                // and the presenter can then read and clear the flag through isNeedToCollect.
                mPresenter.resetPage();
                onRefresh();
            } else if (isToReport) {
                isToReport = false;
                ReportUtil.report(getActivity(), 2, shopId, "");
            } else {
                if (weiShopInfoHeader != null) {
                    weiShopInfoHeader.setOnLoginSuccess();
                }
            }
        }
    }


    /**
     * This is the only place mPresenter is created, so every method that uses it relies on this
     * having run first.
     */
    @Override
    protected void addPresenterToList(List<IBasePresenter> presenters) {
        mPresenter = new NormalWeiShopDetailPresenter();
        mPresenter.onBindRelatedView(this);
        presenters.add(mPresenter);
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Looks up every view the fragment drives; the zoom view is inflated without a parent and is
     * attached to the list only later, in initPullToZoom.
     */
    @Override
    protected View inflateContentView(ViewGroup container) {
        View contentView = View.inflate(getActivity(), R.layout.wdb_shop_wei_shop_info_layout, container);

        pullToZoomListView = contentView.findViewById(R.id.wdb_shop_info_list);

        weiShopInfoHeader = new WeiShopInfoHeader(getActivity());

        zoomView = View.inflate(getActivity(), R.layout.wdb_shop_wei_shop_info_zoom_view, null);

        shopSignage = zoomView.findViewById(R.id.wdb_shop_signage);
        shopSignageOfficalBg = zoomView.findViewById(R.id.wdb_shop_signage_bg);

        shopMsgArea = zoomView.findViewById(R.id.wdb_shop_detail_msg);
        shopOfficalArea = zoomView.findViewById(R.id.wdb_shop_detail_offical_msg);
        collectNumTv = zoomView.findViewById(R.id.wdb_shop_collect_msg);
        locationTv = zoomView.findViewById(R.id.wdb_shop_location_msg);
        collectTouch = zoomView.findViewById(R.id.shop_collect_touch);
        collectOfficalTouch = zoomView.findViewById(R.id.shop_offical_collectBtn_area);

        // The collect buttons live inside the two shop info views, so they are found through those
        // views rather than through the zoom view.
        collectBtn = shopMsgArea.findViewById(R.id.shop_detail_collect_btn);
        collectOfficalBtn = shopOfficalArea.findViewById(R.id.shop_offical_collectBtn);
        collectOfficalCount = shopOfficalArea.findViewById(R.id.shop_offical_collect_count);

        functionArea = contentView.findViewById(R.id.wdb_function_area);
        imBtn = contentView.findViewById(R.id.wdb_im_btn);
        imOfficalBtn = contentView.findViewById(R.id.wdb_im_offical_btn);
        productFilterBtn = contentView.findViewById(R.id.wdb_shop_product_filter_btn);

        officalAnswerLogo = contentView.findViewById(R.id.wdb_shop_offical_answer_logo);

        mShareView = contentView.findViewById(R.id.wdb_share_parent);

        handler = new MyHandler();

        return contentView;
    }

    @Override
    protected boolean isTitleBarFloat() {
        return true;
    }

    /**
     * Builds the title bar's search, cart and more items; onMenuItemClick matches on these same
     * ids and the scroll listener swaps their icons.
     */
    @Override
    protected List<MenuItem> onCreateMenuItem() {
        List<MenuItem> menuItems = new ArrayList<>();
        MenuItem.Builder menuBuilder = new MenuItem.Builder(getActivity());
        MenuItem search = menuBuilder.setId(R.id.wdb_shopping_search).setPosition(0).setIconResId(R.drawable.wdb_shop_search_white).build();
        menuItems.add(search);
        MenuItem shoppingCart = menuBuilder.setId(R.id.wdb_shopping_cart).setPosition(1).setIconResId(R.drawable.wdb_shop_black_shopping_cart).build();
        menuItems.add(shoppingCart);
        MenuItem moreMenu = menuBuilder.setId(R.id.wdb_shop_more).build();
        menuItems.add(moreMenu);
        return menuItems;
    }

    /**
     * Search opens an in-shop search with an empty keyword, adding the shop id only when one is
     * known; "more" opens a popup menu; cart needs a login.
     */
    @Override
    protected void onMenuItemClick(int id) {
        if (id == R.id.wdb_shopping_search) {
            Bundle b = new Bundle();
            b.putString("keyword", "");
            if (!TextUtils.isEmpty(shopId)) {
                b.putString("shopId", shopId);
            }
            WDBRoute.searchGoodsInShop(getActivity(), b);
            WDUT.commitClickEvent("shop_search");
        } else if (id == R.id.wdb_shop_more) {
            WDUT.commitClickEvent("shop_menu");
            WDBMoreMenu anchorView = (WDBMoreMenu) findMenuIdById(R.id.wdb_shop_more);

            // The popup always holds message, main, feedback and share, and gets a report entry
            // only when ReportUtil says reporting is active.
            ArrayList<WDBPopMenuHelper.WDBMenu> menus = WDBPopMenuHelper.buildMenus(WDBPopMenuHelper.WDBMenu.MenuType.MSG, WDBPopMenuHelper.WDBMenu.MenuType.MAIN, WDBPopMenuHelper.WDBMenu.MenuType.FEEDBACK);
            if (ReportUtil.isReportItemActive()) {
                WDBPopMenuHelper.appendMenus(menus, WDBPopMenuHelper.WDBMenu.MenuType.REPORT);
            }
            WDBPopMenuHelper.appendMenus(menus, WDBPopMenuHelper.WDBMenu.MenuType.SHARE);
            WDBPopMenuHelper.showPopMenu(getContext(), anchorView, menus, new WDBPopMenuHelper.OnWDBMenuClickListener() {
                @Override
                public void onMenuClick(WDBPopMenuHelper.WDBMenu wdbMenu) {
                    Map<String, String> properties = new HashMap<>(3);
                    properties.put("shopId", NormalWeiShopDetailTemplate.this.shopId);
                    switch (wdbMenu.mMenuType) {
                        case REPORT:
                            WDUT.commitClickEvent("menu_tip", properties);
                            // The flag is set first because reportShop clears it only when the
                            // user is logged in; a logged-out user keeps it set for the login
                            // callback.
                            isToReport = true;
                            reportShop();
                            break;
                        case SHARE:
                            if (isOfficalShop) {
                                properties.put("type", "choice");
                            } else {
                                properties.put("type", "normal");
                            }
                            WDUT.commitClickEvent("menu_share", properties);
                            mPresenter.shareWeiShop(getActivity());
                            break;
                        default:
                            break;
                    }
                }
            });
        } else if (id == R.id.wdb_shopping_cart) {
            WDUT.commitClickEvent("shop_cart");
            // If checkLogin returns false, the cart is opened later by changeLoginStatusNotify
            // instead.
            if (!LoginHelper.checkLogin(getActivity(), null)) {
                isToCart = true;
            } else {
                TradeManager.showCart();
            }
        }
    }

    /**
     * Reads the shop and tracking arguments, then wires the adapter, click listeners and load-more
     * listener, but only when a shop id is present.
     */
    @Override
    protected void doInit() {
        // 获取展示的店铺id
        Bundle args = getArguments();
        mPresenter.setmFragment(this);
        if (args != null) {
            shopId = args.getString("shop_id");
            adsk = args.getString("adsk");
            cpc = args.getString("cpc");
            spoor = args.getString("spoor");
            sk = args.getString("sk");
            actionId = args.getString("actionId");
            if (!TextUtils.isEmpty(shopId)) {

                // 页面初始化（商品列表）
                adapter = new WeiShopDetailAdapter(getActivity(), shopId);
                mPresenter.setAdapter(adapter);
                pullToZoomListView.setAdapter(adapter);

                imBtn.setOnClickListener(this);
                imOfficalBtn.setOnClickListener(this);
                collectTouch.setOnClickListener(this);
                productFilterBtn.setOnClickListener(this);
                collectOfficalBtn.setOnClickListener(this);
                collectOfficalTouch.setOnClickListener(this);


                // Returning true marks every group click as handled, so a tap never collapses or
                // expands a group; successLoad keeps all groups expanded.
                pullToZoomListView.getRootView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                        return true;
                    }
                });


                pullToZoomListView.getRootView().setLoadMoreListener(this);
            } else {
                showErrorUnClickable();
            }
        } else {
            // 没有指定展示的店铺id则无法加载商品
            showErrorUnClickable();
        }
    }

    @Override
    protected boolean isOpenTransitionAnimation() {
        return false;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }


    /**
     * Uses the same request as onRefresh; which page comes next is decided inside the presenter,
     * which onRefresh's caller in the collect path resets first.
     */
    @Override
    public void loadMoreData(AbsListView view) {
        mPresenter.loadNormalWeiShopDetailInfo(this, NormalWeiShopDetailRequest.createCpcRequest(adsk, sk, actionId));
    }

    /**
     * Guarded for null because the loading view can ask for a refresh before the presenter exists.
     */
    @Override
    public void onRefresh() {
        // 请求数据刷新店铺信息及历史商品列表数据
        if (mPresenter != null) {
            mPresenter.loadNormalWeiShopDetailInfo(this, NormalWeiShopDetailRequest.createCpcRequest(adsk, sk, actionId));
        }
    }

    /**
     * The two contact buttons differ only in the "type" analytics value; both skip repeated fast
     * clicks and defer to login like the cart does. The three collect ids all go through
     * collectShop.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wdb_im_btn) {
            if (!ClickUtils.isFastClick()) {
                Map<String, String> uParam = new HashMap<>(1);
                uParam.put("type", "normal");
                WDUT.commitClickEvent("shop_lianximaijia", uParam);

                if (!LoginHelper.checkLogin(getActivity(), null)) {
                    isToSeller = true;
                } else {
                    mPresenter.contactSeller(handler);
                }

            }
        } else if (id == R.id.wdb_im_offical_btn) {
            if (!ClickUtils.isFastClick()) {
                Map<String, String> uParam = new HashMap<>(1);
                uParam.put("type", "choice");
                WDUT.commitClickEvent("shop_lianximaijia", uParam);
                if (!LoginHelper.checkLogin(getActivity(), null)) {
                    isToSeller = true;
                } else {
                    mPresenter.contactSeller(handler);
                }
            }
        } else if (id == R.id.wdb_shop_product_filter_btn) {
            WDUT.commitClickEvent("shop_cate");
            mPresenter.openFilters();
        } else if (id == R.id.shop_collect_touch ||
                id == R.id.shop_offical_collectBtn ||
                id == R.id.shop_offical_collectBtn_area) {
            collectShop();
        }
    }


    /**
     * Attaches the header and zoom view to the list and installs the scroll listener that restyles
     * the title bar; loadShopMsg calls it on each load because the zoom height depends on the
     * official flag.
     */
    private void initPullToZoom(boolean isOffical) {
        int mScreenWidth = AppUtil.getScreenWidth(AppUtil.getAppContext());
        int mZoomViewHeight;
        if (isOffical) {
            // 官方认证的更高的高度
            mZoomViewHeight = getResources().getDimensionPixelSize(R.dimen.wdb_shop_zoom_view_offical_height);
        } else {
            mZoomViewHeight = getResources().getDimensionPixelSize(R.dimen.wdb_shop_zoom_view_height);
        }

        // Width is the screen width and height is 0 for the list's header slot.
        AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(mScreenWidth, 0);
        pullToZoomListView.setHeaderLayoutParams(headerLayoutParams);

        RelativeLayout.LayoutParams headerViewLp = new RelativeLayout.LayoutParams(mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 脱离被放大的View
        int marginTop = getResources().getDimensionPixelSize(R.dimen.wdb_shop_wei_shop_header_distance_to_top);
        // The top margin pushes the shop info header below the top of the zoomed view instead of
        // laying it over it.
        headerViewLp.setMargins(0, marginTop, 0, 0);
        RelativeLayout.LayoutParams zoomViewLp = new RelativeLayout.LayoutParams(mScreenWidth, mZoomViewHeight);

        pullToZoomListView.setHeaderView(weiShopInfoHeader, headerViewLp);
        pullToZoomListView.setZoomView(zoomView, zoomViewLp);
        final int titleBarBgColor = getResources().getColor(R.color.wdb_shop_titlebar_bg);
        final int statusBgColor = getResources().getColor(R.color.wdb_shop_black);
        final int titleBarSplitColor = getResources().getColor(R.color.wdb_shop_line);


        final int mZoomViewHeight1 = mZoomViewHeight;
        AbsListView.OnScrollListener controlTitle = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only reacts while the first list row, the header, is at the top of the visible
                // list.
                if (absListView.getChildCount() > 0) {
                    if (firstVisibleItem == 0) {
                        float firstHeaderTop = Math.abs(absListView.getChildAt(0).getTop());
                        // 标题栏透明度随头部滑动距离变化
                        int maxScrollHeight = mZoomViewHeight1 - getStatusBarHeight() - getTitleBarHeight();
                        float fromAlpha = Math.min(1.0f, (float) ((maxScrollHeight >> 1) - firstHeaderTop) / (maxScrollHeight >> 1));
                        float toAlpha = Math.max(0f, (firstHeaderTop - (maxScrollHeight >> 1)) / (maxScrollHeight >> 1));
                        // At half the scroll range or past it, the dark back button and icons are
                        // used and the title, status and split backgrounds fade in with toAlpha;
                        // below that, the white icons fade with fromAlpha over a transparent bar.
                        if ((maxScrollHeight >> 1) != 0 && firstHeaderTop >= (maxScrollHeight >> 1)) {
                            setBackBtnImage(R.drawable.wdb_shop_btn_back, toAlpha);
                            changeTitleBarMenuItem(R.id.wdb_shopping_cart, R.drawable.wdb_shop_black_shopping_cart);
                            changeTitleBarMenuItem(R.id.wdb_shop_more, R.drawable.wdb_shop_more_menu_items_scroll);
                            changeTitleBarMenuItem(R.id.wdb_shopping_search, R.drawable.wdb_shop_search_black);

                            changeIconItem(R.id.wdb_shopping_cart, toAlpha);
                            changeIconItem(R.id.wdb_shop_more, toAlpha);
                            changeIconItem(R.id.wdb_shopping_search, toAlpha);

                            changeTitleBarBg(titleBarBgColor, toAlpha);
                            changeStatusBarBg(statusBgColor, toAlpha);
                            changeTitleBarSplit(titleBarSplitColor, toAlpha);
                        } else {
                            setBackBtnImage(R.drawable.wdb_shop_btn_white_back, fromAlpha);
                            changeTitleBarMenuItem(R.id.wdb_shopping_cart, R.drawable.wdb_shop_white_shopping_cart);
                            changeTitleBarMenuItem(R.id.wdb_shop_more, R.drawable.wdb_shop_more_menu_items_init);
                            changeTitleBarMenuItem(R.id.wdb_shopping_search, R.drawable.wdb_shop_search_white);

                            changeIconItem(R.id.wdb_shopping_cart, fromAlpha);
                            changeIconItem(R.id.wdb_shop_more, fromAlpha);
                            changeIconItem(R.id.wdb_shopping_search, fromAlpha);

                            // Below the halfway point the status bar, title bar and divider are
                            // fully transparent, whatever their colors.
                            changeStatusBarBg(0, 0);
                            changeTitleBarBg(0, 0);
                            changeTitleBarSplit(titleBarSplitColor, 0);
                        }
                    }
                }
            }
        };
        pullToZoomListView.setOnScrollListener(controlTitle);
    }


    /**
     * Logged out, it only records the request; logged in, it cancels or adds the favorite based on
     * the selected state of whichever collect button is showing.
     */
    private void collectShop() {
        if (!LoginHelper.checkLogin(getActivity(), null)) {
            isToCollect = true;
        } else {
            if (isOfficalShop) {
                if (collectOfficalBtn.isSelected()) {
                    WDUT.commitClickEvent("shop_collect_cancel");
                    mPresenter.cancelCollectShop();
                } else {
                    WDUT.commitClickEvent("shop_collect");
                    mPresenter.collectShop();
                }
            } else {
                if (collectBtn.isSelected()) {
                    WDUT.commitClickEvent("shop_collect_cancel");
                    mPresenter.cancelCollectShop();
                } else {
                    WDUT.commitClickEvent("shop_collect");
                    mPresenter.collectShop();
                }
            }

        }
    }

    /**
     * Updates both the normal and the official collect controls together, so collectShop can read
     * whichever is visible; favoriteText must hold a decimal integer, and empty text counts as
     * "0".
     */
    @Override
    public void setFavoriteStatus(String favoriteText, boolean isFavorite) {
        if (TextUtils.isEmpty(favoriteText)) {
            favoriteText = "0";
        }
        // 收藏-普通认证
        collectBtn.setSelected(isFavorite);
        Drawable discountImg = getResources().getDrawable(isFavorite ? R.drawable.wdb_shop_collected : R.drawable.wdb_shop_collect);
        // setCompoundDrawables draws nothing unless the drawable's bounds are set, so they are set
        // to its natural size.
        discountImg.setBounds(0, 0, discountImg.getMinimumWidth(), discountImg.getMinimumHeight());
        collectBtn.setCompoundDrawables(discountImg, null, null, null);
        collectBtn.setText(isFavorite ? "已收藏" : "收藏");
        collectTouch.setSelected(isFavorite);
        // For example, favoriteText "1200" is parsed to 1200, formatted by StringUtil and shown
        // followed by the fans label; the official count shows the same number without the label.
        collectNumTv.setText(StringUtil.getSoldNumString(Integer.parseInt(favoriteText)) + "粉丝");

        // 收藏-官方认证
        collectOfficalBtn.setSelected(isFavorite);
        Drawable discountOfficalImg = getResources().getDrawable(isFavorite ? R.drawable.wdb_shop_collected : R.drawable.wdb_shop_collect);
        discountOfficalImg.setBounds(0, 0, discountOfficalImg.getMinimumWidth(), discountOfficalImg.getMinimumHeight());
        collectOfficalBtn.setCompoundDrawables(discountOfficalImg, null, null, null);
        collectOfficalBtn.setText(isFavorite ? "已收藏" : "收藏");
        collectOfficalTouch.setBackgroundResource(isFavorite ? R.drawable.wdb_shop_bg_white_shop_office_btn : R.drawable.wdb_shop_bg_red_shop_office_btn);
        collectOfficalCount.setText(StringUtil.getSoldNumString(Integer.parseInt(favoriteText)));
    }

    @Override
    public LoaderManager getLoaderManagerProxy() {
        return this.getLoaderManager();
    }

    /**
     * Returns true only while the activity exists, is not finishing and the fragment is not
     * detached.
     */
    @Override
    public boolean isViewDetach() {
        return !(getActivity() == null || getActivity().isFinishing() || isDetached());
    }

    @Override
    public void noFilters() {
    }

    /**
     * Both kinds of shop use the same 1.6666666 aspect ratio and show the signage background. The
     * official one loads the url directly, and the normal one asks for an image sized to the
     * screen width and the normal zoom height.
     */
    @Override
    public void loadShopSignage(String url) {
        int mScreenWidth = AppUtil.getScreenWidth(AppUtil.getAppContext());
        int mZoomViewHeight = getResources().getDimensionPixelSize(R.dimen.wdb_shop_zoom_view_height);
        if (isOfficalShop) {
            // 比例1：1.6667
            shopSignage.setAspectRatio(1.6666666f);
            shopSignage.load(url);
            shopSignageOfficalBg.setVisibility(View.VISIBLE);
        } else {
            shopSignage.setAspectRatio(1.6666666f);
            shopSignage.showImgWithUri(Uri.parse(url).toString(), WdImage.getInstance().getImgFormat(), mScreenWidth, mZoomViewHeight);
            shopSignageOfficalBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadShopMsg(WeiShopDetailBean shopInfo) {
        shopMsgArea.setShopInfo(shopInfo);
        shopOfficalArea.setShopInfo(shopInfo);
        // Null or empty categories mean the shop has no goods, and load-more is then turned off in
        // successLoad.
        hasGoods = shopInfo.categories != null && shopInfo.categories.size() > 0;
        // 判断官方还是正常显示
        isOfficalShop = shopInfo.shop.leagueShop;
        if (isOfficalShop) {
            // 官方认证
            shopOfficalArea.setVisibility(View.VISIBLE);
            shopMsgArea.setVisibility(View.GONE);
            imOfficalBtn.setVisibility(View.VISIBLE);
            imBtn.setVisibility(View.GONE);
            // Only the official layout shows the shop logo next to its contact button.
            officalAnswerLogo.load(shopInfo.user.shopLogo);
        } else {
            shopMsgArea.setVisibility(View.VISIBLE);
            shopOfficalArea.setVisibility(View.GONE);
            imOfficalBtn.setVisibility(View.GONE);
            imBtn.setVisibility(View.VISIBLE);
        }
        // Runs after isOfficalShop is set, so the zoom view gets the taller official height when
        // it applies.
        initPullToZoom(isOfficalShop);

        if (shopInfo.shop != null) {
            // 收藏数量
            if (!TextUtils.isEmpty(shopInfo.user.favoriteCount)) {
                // An empty favorite count leaves the current text, which setFavoriteStatus may
                // also have written.
                collectNumTv.setText(shopInfo.user.favoriteCount);
            }
            // 店铺地址
            if (!TextUtils.isEmpty(shopInfo.shop.placeName)) {
                locationTv.setText(shopInfo.shop.placeName);
            } else {
                // A shop with no place name shows a fixed placeholder instead of an empty field.
                locationTv.setText("暂无");
            }
            // 微信号
            if (TextUtils.isEmpty(shopInfo.shop.wechatId)) {
            } else {
            }
        }
        // 分享
        mShareView.bindData(shopInfo.shop, shopInfo.categories);
        // 页面属性
        appendPageProperties(shopInfo);
        // 处理用户引导
        ShopGuideHelper.getInstance().updateShop(shopInfo.shop, null, functionArea, getActivity());

        // Kept on the presenter so onResume can push the page properties again without reloading.
        mPresenter.mOritionShopDetail = shopInfo;
    }

    /**
     * Opens the shop's category list for this shop id with FLAG_ACTIVITY_CLEAR_TOP.
     */
    @Override
    public void openFilters() {
        Bundle bundle = new Bundle();
        bundle.putString("shopId", shopId);
        WDBRoute.shopCategoryList(getActivity(), Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
    }

    /**
     * Reports only when logged in, clearing the pending flag; otherwise isToReport stays set and
     * changeLoginStatusNotify reports after login.
     */
    private void reportShop() {
        if (LoginHelper.checkLogin(getActivity(), null)) {
            isToReport = false;
            ReportUtil.report(getActivity(), 2, shopId, "");
        }
    }

    /**
     * Hides the list and the bottom function area while loading; firstPageLoadFinish shows the
     * function area again.
     */
    @Override
    protected void showLoading() {
        super.showLoading();
        pullToZoomListView.setVisibility(View.GONE);
        functionArea.setVisibility(View.GONE);
    }

    @Override
    protected void showNoData() {
        // Each non-loading state hides the list, and finishLoading is the only one that shows it
        // again.
        super.showNoData();
        pullToZoomListView.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorClickable() {
        super.showErrorClickable();
        pullToZoomListView.setVisibility(View.GONE);
    }

    @Override
    protected void showErrorUnClickable() {
        super.showErrorUnClickable();
        pullToZoomListView.setVisibility(View.GONE);
    }

    @Override
    protected void showError(boolean shouldTouchRefresh, String errorText) {
        super.showError(shouldTouchRefresh, errorText);
        pullToZoomListView.setVisibility(View.GONE);
    }

    @Override
    protected void finishLoading() {

        super.finishLoading();

        pullToZoomListView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showLoadingProxy() {

        showLoading();

    }

    @Override
    public void showNoDataProxy() {

        showNoData();

    }

    /**
     * Like failLoad, this resets the list's load state and turns auto-load off before showing the
     * error, and showErrorProxy does the same.
     */
    @Override
    public void showErrorClickableProxy() {
        pullToZoomListView.getRootView().resetLoadState();
        pullToZoomListView.getRootView().setAutoLoad(false);
        showErrorClickable();
    }

    @Override
    public void showErrorUnClickableProxy() {
        showErrorUnClickable();
    }

    @Override
    public void showErrorProxy(boolean shouldTouchRefresh, String errorText) {
        pullToZoomListView.getRootView().resetLoadState();
        pullToZoomListView.getRootView().setAutoLoad(false);
        showError(shouldTouchRefresh, errorText);
    }

    @Override
    public void finishLoadingProxy() {

        finishLoading();

    }

    @Override
    public void dismissCategoryList() {
    }

    /**
     * Called after each page loads: it ends the load-more state, stops paging for shops without
     * goods and expands every group the adapter now holds.
     */
    @Override
    public void successLoad(boolean isLastPage) {
        pullToZoomListView.getRootView().resetLoadState();

        // 根据商品判断是否能够加载更多
        if (!hasGoods) {
            pullToZoomListView.getRootView().setLoadMoreEnable(false);
        }

        if (adapter != null) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (!pullToZoomListView.getRootView().isGroupExpanded(i)) {
                    pullToZoomListView.getRootView().expandGroup(i);
                }
            }
        }
        // Only on the last page with at least one group are related shops and suggested categories
        // appended, and load-more is turned off.
        if (isLastPage && adapter.getGroupCount() != 0) {
            mPresenter.addRelateShops();
            mPresenter.addSuggestCategories();
            pullToZoomListView.getRootView().setLoadMoreEnable(false);
        }
    }

    /**
     * Ends the current load-more and turns off auto-loading after a page fails.
     */
    @Override
    public void failLoad() {
        pullToZoomListView.getRootView().resetLoadState();
        pullToZoomListView.getRootView().setAutoLoad(false);
    }

    /**
     * Shows the bottom function area, which showLoading hid, and reveals the list.
     */
    @Override
    public void firstPageLoadFinish() {
        functionArea.setVisibility(View.VISIBLE);
        finishLoading();
    }

    @Override
    public WeiShopInfoHeader getWeiShopInfoHeader() {
        return weiShopInfoHeader;
    }

    /**
     * Read-and-clear: it returns true at most once per collect request made while logged out.
     */
    @Override
    public boolean isNeedToCollect() {
        boolean isToDoCollect = isToCollect;
        isToCollect = false;
        return isToDoCollect;
    }

    @Override
    public ShopShareView getShareView() {
        return mShareView;
    }

    @Override
    protected boolean isFullscreen() {
        return true;
    }

    /**
     * Sends the page's analytics properties: shop id, official or normal type, whether the shop
     * has coupons and the tracking values. cpc, adsk and spoor are always put, and sk and actionId
     * only when they are non-empty.
     */
    private void appendPageProperties(WeiShopDetailBean shopInfo) {
        HashMap<String, String> props = new HashMap<>(10);
        props.put("shopId", shopId);

        props.put("type", isOfficalShop ? "choice" : "normal");
        // "1" means the shop's coupon list is non-null and non-empty, and "0" covers both null and
        // empty.
        boolean hasCoupon = shopInfo.shop.coupons != null && !shopInfo.shop.coupons.isEmpty();
        props.put("isCoupon", hasCoupon ? "1" : "0");

        props.put("cpc", cpc);
        props.put("adsk", adsk);
        props.put("spoor", spoor);

        props.put("weex", "0");
        if (!TextUtils.isEmpty(this.sk)) {
            props.put("sk", this.sk);
        }
        if (!TextUtils.isEmpty(actionId)) {
            props.put("actionId", actionId);
        }
        WDUT.updatePageProperties(props);
    }


    /**
     * Once a detail has loaded, the page properties are sent again on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter.mOritionShopDetail != null) {
            appendPageProperties(mPresenter.mOritionShopDetail);
        }
    }

    /**
     * Static, so it holds no reference to the fragment; it only uses the application context to
     * open the chat list.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    WDBRoute.imChatList(AppUtil.getAppContext());
                    break;
                default:
                    break;
            }
        }
    }
}
