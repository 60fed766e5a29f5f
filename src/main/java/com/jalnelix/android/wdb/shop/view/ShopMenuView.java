/*
 * Top-bar menu widget with an ellipsis button that opens a pop-up menu and a close button, themed
 * white or black. The constructor reads the theme attribute, inflates the layout, applies the
 * theme and then binds the click handlers. Pop-up selections reach the MenuItemClickListener as
 * Function values. Close goes to the CloseBtnListener if one is set, or else finishes the hosting
 * Activity. While attached to a window, it listens for local count broadcasts and asks for the
 * current message count; incoming counts update the badge text through a posted Runnable.
 */
package com.jalnelix.android.wdb.shop.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalnelix.android.lib.popmenu.MenuAgent;
import com.jalnelix.android.lib.popmenu.WDBPopMenuHelper;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.shop.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;

import shop.util.ShopReportHelper;

/**
 * 店铺的menuview，可以自定义白色背景和黑色
 */
public class ShopMenuView extends LinearLayout {

    //外层容器
    private LinearLayout menuContentLayout;
    //更多按钮
    private WdImageView ellipsisButton;
    //关闭按钮
    private WdImageView closeButton;
    //分割线
    private View divideLine;
    //消息数字
    private TextView msgNumText;
    //按钮点击的回调事件
    private MenuItemClickListener menuItemListener;
    //关闭按钮点击事件
    private CloseBtnListener closeBtnListener;

    //当前模式，
    private ShopMenuView.StateType stateType = StateType.WHITE;

    /**
     * initViews must run before bindClickListeners, because the listeners are set on views that
     * initViews looks up; swapping the two calls would hit null fields.
     */
    public ShopMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
        bindClickListeners();
    }

    public ShopMenuView(Context context) {
        // Passes null attributes, so the theme stays at the WHITE default.
        this(context, null);
    }

    private void bindClickListeners() {
        // Each tap builds a fresh menu list. It starts with MSG and MAIN from the helper, then
        // adds the cart entry, FEEDBACK, REPORT only while item reporting is enabled, and finally
        // SHARE, so the pop-up order follows these steps.
        ellipsisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WDUT.commitClickEvent("shop_menu");
                WDBPopMenuHelper.WDBMenu.MenuType[] menus = new WDBPopMenuHelper.WDBMenu.MenuType[]{
                        WDBPopMenuHelper.WDBMenu.MenuType.MSG,
                        WDBPopMenuHelper.WDBMenu.MenuType.MAIN};
                ArrayList<WDBPopMenuHelper.WDBMenu> wdbMenus = WDBPopMenuHelper.buildMenus(menus);
                // The cart entry is a FunctionMenu, so the click handler can pick it out by its
                // Function field in the default branch.
                wdbMenus.add(new FunctionMenu(R.drawable.wdb_shop_menu_shopping_cart
                        , "购物车", WDBPopMenuHelper.WDBMenu.MenuType.ALL, Function.cart));
                
                WDBPopMenuHelper.appendMenus(wdbMenus,WDBPopMenuHelper.WDBMenu.MenuType.FEEDBACK);
            	if (ShopReportHelper.isItemReportEnabled()) {
            	    WDBPopMenuHelper.appendMenus(wdbMenus,WDBPopMenuHelper.WDBMenu.MenuType.REPORT);
            	}
                WDBPopMenuHelper.appendMenus(wdbMenus,WDBPopMenuHelper.WDBMenu.MenuType.SHARE);
                WDBPopMenuHelper.showExtraPopMenu(
                        getContext(), ellipsisButton
                        , wdbMenus
                        , new WDBPopMenuHelper.OnWDBMenuClickListener() {
                            @Override
                            public void onMenuClick(WDBPopMenuHelper.WDBMenu mMenu) {
                                // REPORT and SHARE are matched by menu type. Any other entry
                                // triggers a callback only if it is a FunctionMenu carrying cart,
                                // so MSG, MAIN and FEEDBACK produce no callback from this view.
                                // Each callback is skipped when no listener is set.
                                switch (mMenu.mMenuType) {
                                    case REPORT:
                                        if(menuItemListener != null){
                                            menuItemListener.onFunction(Function.report);
                                        }
                                        break;
                                    case SHARE:
                                    	if(menuItemListener != null){
                                    		menuItemListener.onFunction(Function.share);
                                    	}
                                    	break;
                                    default:
                                        if (mMenu instanceof FunctionMenu) {
                                            FunctionMenu menu = (FunctionMenu) mMenu;
                                            switch (menu.function) {
                                                case cart:
                                                    if (menuItemListener != null) {
                                                        menuItemListener.onFunction(Function.cart);
                                                    }
                                                    break;
                                            }
                                        }
                                        break;
                                }
                            }
                        }, (int) AppUtil.DensityUtil.dip2px(getContext(), -2));
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the view's context is an Activity; otherwise a tap does nothing,
                // even with a listener set. A set listener takes the place of finishing the
                // Activity.
                Context context = v.getContext();
                if (context instanceof Activity) {
                    if (closeBtnListener != null) {
                        closeBtnListener.onCloseBtnClick();
                    } else {
                        ((Activity) context).finish();
                    }
                }
            }
        });
    }

    //初始化布局
    private void initViews(AttributeSet attrs) {
        if (attrs != null) {
            // Reads the styleable's first attribute. A value of 0, or an absent value, selects
            // WHITE, and any other value selects BLACK. The array is recycled once it has been
            // read.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.wdb_shop_MenuView);
            int value = typedArray.getInteger(0, 0);
            if (value == 0) {
                stateType = StateType.WHITE;
            } else {
                stateType = StateType.BLACK;
            }
            typedArray.recycle();
        }

        // Inflates into this view, so the layout's views become its children; the findViewById
        // lookups below depend on this.
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_shop_menu_layout, this);
        menuContentLayout = findViewById(R.id.menu_content_layout);
        ellipsisButton = findViewById(R.id.ellipsis_img_btn);
        closeButton = findViewById(R.id.close_img_btn);
        divideLine = findViewById(R.id.divide_line);
        msgNumText = findViewById(R.id.msg_num_tv);

        applyStateTheme(stateType);
    }

    private class MsgCountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any broadcast whose count_type extra is not "box_msg", including a missing
            // extra, because equals is called on the literal.
            if (!"box_msg".equals(intent.getStringExtra("count_type"))) {
                return;
            }
            int count = intent.getIntExtra("count", 0);
            int tempMsg = intent.getIntExtra("temp_msg", 0);
            updateMsgNum(count, tempMsg);
        }
    }

    /**
     * Created once with the view and reused across attach and detach cycles.
     */
    private ShopMenuView.MsgCountReceiver msgReceiver = new ShopMenuView.MsgCountReceiver();

    /**
     * The update is queued through post, so the badge changes run on the UI thread after the
     * current callback.
     */
    private void updateMsgNum(final int count, final int tempMsg) {
        post(new Runnable() {
            @Override
            public void run() {
                msgNumText.setVisibility(View.GONE);
                // A positive count shows the number capped at "99" (150 shows "99"). If the count
                // is not positive but tempMsg is, the badge shows with empty text. Otherwise it is
                // hidden.
                if (count > 0) {
                    msgNumText.setText(count > 99 ? "99" : String.valueOf(count));
                    msgNumText.setVisibility(View.VISIBLE);
                } else if (tempMsg > 0) {
                    msgNumText.setVisibility(View.VISIBLE);
                    msgNumText.setText("");
                } else {
                    msgNumText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This registration pairs with the unregister in onDetachedFromWindow, so the receiver is
        // active only while the view is attached; re-attaching registers it again.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenvolin.action.COUNT_CHANGED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(msgReceiver, filter);

        // The count is requested only after the receiver is registered, since a broadcast sent
        // before registration would not reach it.
        MenuAgent.getInstance().getICounter().toGetMsgNum(WDBPopMenuHelper.WDBMenu.MenuType.MSG);
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(msgReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * 更新菜单样式
     */
    public void applyStateTheme(StateType state) {
        switch (state) {
            case WHITE:
                ellipsisButton.setImageResource(R.drawable.wdb_shop_bg_white_ellipsis);
                closeButton.setImageResource(R.drawable.wdb_shop_bg_white_close_icon);
                divideLine.setBackgroundColor(Color.parseColor("#ffffff"));
                divideLine.setAlpha(0.2f);
                menuContentLayout.setBackgroundResource(R.drawable.wdb_shop_bg_white_menu_ll);
                break;
            case BLACK:
                ellipsisButton.setImageResource(R.drawable.wdb_shop_bg_black_ellipsis);
                closeButton.setImageResource(R.drawable.wdb_shop_bg_black_close_icon);
                divideLine.setBackgroundColor(Color.parseColor("#bbbbbb"));
                divideLine.setAlpha(0.2f);
                menuContentLayout.setBackgroundResource(R.drawable.wdb_shop_bg_black_menu_ll);
                break;
        }
    }

    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.menuItemListener = listener;
    }

    public void setCloseBtnClickListener(CloseBtnListener listener) {
        this.closeBtnListener = listener;
    }

    //点击事件的接口
    public interface MenuItemClickListener {
        void onFunction(Function function);
    }

    //关闭点击事件的接口
    public interface CloseBtnListener {
        void onCloseBtnClick();
    }

    //自定义的样式状态
    public enum StateType {
        WHITE, BLACK
    }

    public enum Function {
        search, cart, msg, main, feedback, report, share
    }

    /**
     * Carries a Function value, so a generic pop-up menu entry can be mapped to an action in the
     * click handler.
     */
    static class FunctionMenu extends WDBPopMenuHelper.WDBMenu {
        Function function;

        public FunctionMenu(int iconResId, String title, MenuType menuType, Function function) {
            super(iconResId, title, menuType);
            this.function = function;
        }
    }
}
