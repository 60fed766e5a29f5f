/*
 * Shows a full-screen menu of follow actions for one shop: special follow or cancel it, shield or
 * unshield the shop's feed, add the shop to a group or change its group, and unfollow after a
 * confirmation dialog. setData must be called before the view is created, because the ids, the
 * host activity and the flag response it stores drive every label and branch. Without setData,
 * flagResponse is an empty new ShopFlagResponse and the ids are null. Each action commits a click
 * event, hands its work to ShopFollowManager and dismisses the menu; the otherLayout area and the
 * cancel button only dismiss it.
 */
package com.jalnelix.android.wdb.shop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.activity.WeexShopDetailActivity;
import com.jalnelix.android.wdb.shop.model.CancelFollowUserResponse;
import com.jalnelix.android.wdb.shop.response.ShopFlagResponse;
import com.jalnelix.android.wdb.shop.thor.ShopThorCallback;

import java.util.HashMap;

import shop.follow.ShopFollowManager;
import shop.util.CollectGuideHelper;

public class FollowListDialog extends DialogFragment {

    /**
     * A default instance, so the label code has an object to read if setData is never called.
     * setData replaces it with the caller's own object, and the unfollow callback then writes into
     * that shared object.
     */
    private ShopFlagResponse flagResponse = new ShopFlagResponse();
    private String shopId;
    private String userId;
    /**
     * The host activity from setData, used for the toasts, the confirmation dialog and
     * unshielding; it is stored apart from getActivity.
     */
    private Activity activity;

    View otherLayout; //选择其他页面弹出窗口
    View collectLayout; //取消关注选项
    View shieldLayout; //屏蔽动态
    ImageView shieldIcon;
    TextView shieldText;
    View specialLayout; //特别关注
    ImageView specialIcon;
    TextView specialText; //特别关注文案
    TextView specialExtText;
    View shopSetLayout; //店铺分组
    TextView shopSetText; //店铺分组文案
    TextView cancelButton; //取消按钮

    // 构建参数
    public void setData( Activity activity, final String shopId, String userId, ShopFlagResponse flagResponse ) {
        this.activity = activity;
        this.shopId = shopId;
        this.userId = userId;
        this.flagResponse = flagResponse;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        this.setStyle( DialogFragment.STYLE_NO_FRAME, R.style.wdb_shop_dialog );
    }

    @Override
    public void onDismiss( DialogInterface dialog ) {
        super.onDismiss( dialog );
        // Runs on every dismissal, including each dismissAllowingStateLoss call below.
        removeFromManager();
    }

    /**
     * remove dailog from manager when it's dismiss
     */
    public void removeFromManager() {
        FragmentManager manager = getFragmentManager();
        // getFragmentManager returns null once the fragment is detached, and the method then
        // returns without doing anything.
        if ( manager == null ) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.remove( this );
        ft.addToBackStack( null );
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if ( null != dialog ) {
            final Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Unlike the bottom sheet in FocusRecommendedShopDialog, this window fills the screen
            // in both directions.
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes( wlp );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflated with the fragment's inflater and container as root; the views are wired in
        // onViewCreated.
        return inflater.inflate( R.layout.wdb_shop_collect_window_layout, container );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        otherLayout = view.findViewById( R.id.wdb_my_ohter );
        collectLayout = view.findViewById( R.id.collect_layout );
        shieldLayout = view.findViewById( R.id.shield_layout );
        shieldText = view.findViewById( R.id.shield_text );
        shieldIcon = view.findViewById( R.id.shield_icon );
        specialLayout = view.findViewById( R.id.special_layout );
        specialIcon = view.findViewById( R.id.special_icon );
        specialText = view.findViewById( R.id.special_text );
        specialExtText = view.findViewById( R.id.special_ext_text );
        shopSetLayout = view.findViewById( R.id.shop_set_layout );
        shopSetText = view.findViewById( R.id.shop_set_text );
        cancelButton = view.findViewById( R.id.cancel_button );

        // 特别关注
        specialIcon.setImageResource( flagResponse.isSpecialCollect ? R.drawable.wdb_shop_cancel_special_follow_pop : R.drawable.wdb_shop_special_follow_pop );
        // Text, icon and hint are all chosen from isSpecialCollect when the view is created and
        // are not refreshed later; each tap on this row dismisses the menu.
        specialText.setText( flagResponse.isSpecialCollect ? "取消特别关注" : "特别关注" );
        specialExtText.setText( flagResponse.isSpecialCollect ? "慎点，错过的上新优惠不会再来" : "点击开启，上新、优惠不错过" );
        specialLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Dismissed first; the rest of the handler still runs and reads flagResponse and
                // the ids after the dismissal.
                dismissAllowingStateLoss();
                HashMap<String, String> arg2Map = new HashMap();
                // Cancel reports type 1 and followType 0, while set reports type 0 and followType
                // 1, so followType is the state being requested.
                if ( flagResponse.isSpecialCollect ) {  // cancel
                    // ut report
                    arg2Map.put( "type", "1" );
                    arg2Map.put( "followType", "0" );
                    arg2Map.put( "actionName", "special_go_follow" );
                    arg2Map.put( "userId", userId );
                    WDUT.commitClickEvent( "shop_collect_focus", arg2Map );
                    // cancel special follow
                    ShopFollowManager.getInstance().cancelSpecialFollow( shopId, null );
                } else {
                    // ut report
                    arg2Map.put( "type", "0" );
                    arg2Map.put( "followType", "1" );
                    arg2Map.put( "actionName", "special_go_follow" );
                    arg2Map.put( "userId", userId );
                    WDUT.commitClickEvent( "shop_collect_focus", arg2Map );
                    // With notifications off, no follow request is sent. The guide opens and, when
                    // the host is WeexShopDetailActivity, its preOpenSystemNotice flag is set;
                    // this fragment sends nothing afterwards.
                    if ( !NotificationsUtils.isNotificationEnabled( AppUtil.getAppContext() ) ) {
                        CollectGuideHelper.showNotificationGuide( FollowListDialog.this.getActivity() );
                        if ( FollowListDialog.this.getActivity() instanceof WeexShopDetailActivity ) {
                            ( (WeexShopDetailActivity) FollowListDialog.this.getActivity() ).preOpenSystemNotice = true;
                        }
                    } else {
                        // Null listener: no result comes back here, and the menu has already been
                        // dismissed.
                        ShopFollowManager.getInstance().specialFollowShop( shopId, null );
                    }
                }

            }
        } );

        // 屏蔽动态
        shieldText.setText( flagResponse.isFollowShield ? "取消屏蔽店铺动态" : "屏蔽店铺动态" );
        shieldIcon.setImageResource( flagResponse.isFollowShield ? R.drawable.wdb_shop_un_shield_feed_pop : R.drawable.wdb_shop_shield_feed_pop );
        shieldLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Unshield also receives the stored activity, while shield gets only shopId and
                // flagResponse. Unlike the special-follow row, this row dismisses only after the
                // request is handed off.
                if ( flagResponse.isFollowShield ) { // 取消屏蔽
                    // ut report
                    HashMap<String, String> arg2Map = new HashMap<>();
                    arg2Map.put( "type", "1" );
                    WDUT.commitClickEvent( "shop_collect_shield", arg2Map );
                    ShopFollowManager.getInstance().unshieldUserFeed( shopId, activity, flagResponse );
                } else {    // 屏蔽
                    // ut report
                    HashMap<String, String> arg2Map = new HashMap<>();
                    arg2Map.put( "type", "0" );
                    WDUT.commitClickEvent( "shop_collect_shield", arg2Map );
                    ShopFollowManager.getInstance().shieldUserFeed( shopId, flagResponse );
                }
                dismissAllowingStateLoss();
            }
        } );

        // 店铺分组
        if ( TextUtils.isEmpty( flagResponse.syveVanGroupName ) ) { // 添加分组
            shopSetLayout.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // ut report
                    HashMap<String, String> arg2Map = new HashMap<>();
                    arg2Map.put( "type", "0" );
                    WDUT.commitClickEvent( "shop_collect_group", arg2Map );
                    ShopFollowManager.getInstance().openFollowGroupSelect( AppUtil.getAppContext(), shopId, "0", "请选择店集", "" );
                    dismissAllowingStateLoss();
                }
            } );
            shopSetText.setText( "添加到店集" );
        } else {
            shopSetLayout.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // ut report
                    HashMap<String, String> arg2Map = new HashMap<>();
                    arg2Map.put( "type", "1" );
                    WDUT.commitClickEvent( "shop_collect_group", arg2Map );
                    ShopFollowManager.getInstance().openFollowGroupSelect( AppUtil.getAppContext(), shopId, flagResponse.groupId, "", "" );
                    dismissAllowingStateLoss();
                }
            } );
            shopSetText.setText( "已加入\"" + flagResponse.syveVanGroupName + "\"" );
        }

        // 取消关注
        collectLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // pop
                CommonDialog.newInstance().setTitleText( "小贴士" )
                        .setBodyText( "取消关注后将无法查看TA的动态" )
                        .setLeftButtonText( "取消关注" )
                        .setLeftBtnListener( new View.OnClickListener() {
                            @Override
                            public void onClick( final View v ) {
                                HashMap<String, String> arg2Map = new HashMap();
                                arg2Map.put( "actionName", "go_follow" );
                                arg2Map.put( "followType", "0" );
                                WDUT.commitClickEvent( "shop_collect_cancel", arg2Map );
                                // Unfollow is keyed by userId, not by shopId.
                                ShopFollowManager.getInstance().cancelFollowUser( userId, new ShopThorCallback() {
                                    @Override
                                    public void onThorSuccess( ThorStatus status, Object result ) {
                                        // The result is cast to CancelFollowUserResponse, so a
                                        // different result type would throw here; the response's
                                        // fields are never read.
                                        onCancelSuccess( status, (CancelFollowUserResponse) result );
                                    }

                                    public void onCancelSuccess( ThorStatus status, CancelFollowUserResponse response ) {
                                        ToastManager.appDefaultToast( activity, "取消成功" );
                                        // All three flags are cleared together, so the shared
                                        // object shows neither follow nor special follow. The
                                        // writes go into the object the caller passed to setData.
                                        flagResponse.isCollect = false;
                                        flagResponse.isSpecialCollect = false;
                                        flagResponse.collectGiftIcon = "";
                                    }

                                    @Override
                                    public void onThorFailure( ThorException e ) {
                                        // The failure toast shows the app's configured generic
                                        // request-error hint, not the exception's message.
                                        ToastManager.appDefaultToast( v.getContext(), EmptyViewConfig.getConfig().requestErrorHint );
                                    }
                                } );

                            }
                        } ).setCommonButtonText( "再想想" ).setCommonListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // Only records the click; no follow request is made.
                        WDUT.commitClickEvent( "collect_cancel_cancel" );

                    }
                } ).showDialog( activity );
                dismissAllowingStateLoss();
            }
        } );

        // Taps on otherLayout and on the cancel button dismiss the menu without reporting any
        // event.
        otherLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dismissAllowingStateLoss();
            }
        } );
        cancelButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( final View v ) {
                dismissAllowingStateLoss();
            }
        } );
    }
}
