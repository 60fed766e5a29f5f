/*
 * Shows a full-width bottom sheet, 369dp tall, with a horizontal list of recommended shops and a
 * switch for special-following one shop. The caller passes the shop list, the current
 * special-follow flag and the shop and user ids as arguments. onViewCreated reads those arguments,
 * fills the adapter, reports exposures and wires the switch. Turning the switch on needs
 * notifications: if they are off, pendingFollow is set and the notification guide is shown, and
 * onResume sends the follow if the user comes back with notifications on. updateFocusIcon keeps
 * the specialFollow field and the switch image in step; the icon is changed optimistically and
 * later corrected by the follow callbacks.
 */
package com.jalnelix.android.wdb.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NotificationsUtils;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.response.ShopSimilarResp;
import com.jalnelix.android.wdb.shop.util.ShopUTUtil;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shop.adapter.SimilarShopAdapter;
import shop.follow.ShopFollowManager;
import shop.util.CollectGuideHelper;

public class FocusRecommendedShopDialog extends DialogFragment {

    private ImageView closeImage;
    private ImageView followSwitch;

    private WdRecyclerView recyclerView;
    private List<ShopSimilarResp.ShopSimilarBean> shopList;
    private SimilarShopAdapter adapter;

    private boolean specialFollow;
    private String shopId;
    private String userId;


    @Override
    public void onCreate( final Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // No frame; the shop dialog style is applied to the window.
        setStyle( DialogFragment.STYLE_NO_FRAME, R.style.wdb_shop_dialog );
    }

    // set when the user is sent to enable notifications before special follow
    private boolean pendingFollow = false;

    @Override
    public void onStart() {
        super.onStart();

        // getDialog is null when the fragment is not shown as a dialog, and window sizing is
        // skipped in that case.
        Dialog dialog = getDialog();
        if ( null != dialog ) {
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity( Gravity.BOTTOM );
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 369dp is converted to pixels with the app context's density; for example, at density
            // 3 the sheet is 1107px tall.
            lp.height = AppUtil.DensityUtil.dip2px( AppUtil.getAppContext(), 369f );
            dialogWindow.setAttributes( lp );
        }
    }

    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
        // Every id looked up below must exist in this layout, or findViewById returns null and the
        // listener setup that follows throws.
        View view = LayoutInflater.from( AppUtil.getAppContext() ).inflate( R.layout.wdb_shop_activity_focus_recommended_shop, container );

        // add other way to close dialog
        closeImage = view.findViewById( R.id.close_img_btn );
        closeImage.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( final View v ) {
                // The click is tracked before the sheet is dismissed.
                WDUT.commitClickEvent( "recommend_shop_close" );
                dismiss(); }
        } );

        followSwitch = view.findViewById( R.id.special_follow_switch );

        recyclerView = view.findViewById( R.id.content_rv );
        recyclerView.setMode( WdPullToRefreshBase.Mode.DISABLED );  // disable refresh feature
        ( (ReportRecycleView) recyclerView.getContentView() ).setPadding(
                AppUtil.DensityUtil.dip2px( AppUtil.getAppContext(), 15 ),
                0,
                AppUtil.DensityUtil.dip2px( AppUtil.getAppContext(), 15 ),
                0
        );
        ( (ReportRecycleView) recyclerView.getContentView() ).setClipToPadding( false );
        // Horizontal, so cards scroll sideways. The 15dp side padding set just above, with
        // clipToPadding off, lets cards scroll into the padding instead of being clipped at it.
        LinearLayoutManager layoutManager = new LinearLayoutManager( getContext() );
        layoutManager.setOrientation( LinearLayoutManager.HORIZONTAL );
        recyclerView.setLayoutManager( layoutManager);
        // The adapter starts empty here; its data arrives in onViewCreated, which runs after this
        // method returns.
        adapter = new SimilarShopAdapter( getContext() );
        recyclerView.setAdapter( this.adapter );
        // Receives an inclusive range of positions to report, and each position is looked up in
        // shopList. The range must therefore stay within the list passed in the arguments.
        recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
            @Override
            public void triggerReport(int startPosition, int endPosition) {
                // Inclusive at both ends: startPosition 2 and endPosition 4 report three cards.
                for(int k=startPosition;k<=endPosition;k++){
                    HashMap<String, String> arg2Map = new HashMap<>();
                    ShopSimilarResp.ShopSimilarBean shopSimilarBean = shopList.get(k);
                    arg2Map.put("shopId", shopSimilarBean.shopId);
                    arg2Map.put("userId",shopSimilarBean.userId);
                    arg2Map.put("arg1","recommend_card");
                    // adsk and spoor are put only when non-empty, so missing values leave the key
                    // out rather than sending an empty string.
                    if(!TextUtils.isEmpty(shopSimilarBean.adsk)){
                        arg2Map.put("adsk",shopSimilarBean.adsk);
                    }
                    if(!TextUtils.isEmpty(shopSimilarBean.spoor)){
                        arg2Map.put("spoor",shopSimilarBean.spoor);
                    }
                    UTUtil.commitItemExposure(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE,arg2Map);
                }
            }
        });



        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // pendingFollow is set when the user was sent to notification settings. The follow goes
        // out only if they came back with notifications on, and the switch icon is then set from
        // the result.
        if ( pendingFollow & NotificationsUtils.isNotificationEnabled( AppUtil.getAppContext() ) ) {
            specialFollowShop();
        }
        // Cleared on every resume. If the user returns with notifications still off, the follow is
        // dropped rather than retried on later resumes.
        pendingFollow = false;
    }

    /**
     * The icon turns on at once; the callback then sets it from the result.
     */
    private void specialFollowShop() {
        // Uses the shopId read from the arguments, so the request must come after onViewCreated;
        // both callers, the switch click and onResume, run after it.
        ShopFollowManager.getInstance().specialFollowShop( shopId, new ShopFollowManager.SpecialFollowListener() {
            @Override
            public void onSuccess() {
                updateFocusIcon( true );
            }

            @Override
            public void onFailure() {
                updateFocusIcon( false );
            }
        } );
        // Runs right after the request is handed off and before either callback, so the switch
        // shows on while the request is pending; onFailure turns it back off.
        updateFocusIcon( true );
    }

    @Override
    public void onViewCreated( final View view, final Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        // The caller must set an arguments bundle; with none, the reads below throw.
        Bundle bundle = getArguments();
        // The keys shopList, specialFocus, shopId and userId are the contract with the caller. The
        // list must be stored as an ArrayList of beans, because it is cast to one.
        shopList = (ArrayList<ShopSimilarResp.ShopSimilarBean>) bundle.getSerializable( "shopList" );//接收参数
        specialFollow = bundle.getBoolean( "specialFocus" );
        shopId = bundle.getString( "shopId" );
        userId = bundle.getString( "userId" );

        adapter.addData(shopList);
        recyclerView.callReport();//插入数据后,立刻手动触发上报逻辑

        // The image and the specialFollow field both start from the argument. The click handler
        // below branches on the field, not on the image.
        updateFocusIcon( specialFollow );
        followSwitch.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( final View v ) {
                // Cancel is optimistic: the icon goes off at once, and onFailure restores it.
                if ( specialFollow ) {  // cancel
                    ShopFollowManager.getInstance().cancelSpecialFollow( shopId, new ShopFollowManager.SpecialFollowListener() {
                        @Override
                        public void onSuccess() {
                            updateFocusIcon( false );
                        }

                        @Override
                        public void onFailure() {
                            updateFocusIcon( true );
                        }
                    } );
                    updateFocusIcon( false );
                } else {    // set
                    // With notifications off, no request is sent now; the flag defers it to
                    // onResume after the user returns from the guide.
                    if ( !NotificationsUtils.isNotificationEnabled( AppUtil.getAppContext() ) ) {
                        pendingFollow = true;
                        CollectGuideHelper.showNotificationGuide( getActivity() );
                    } else {
                        specialFollowShop();
                    }
                }
            }
        } );
        // One exposure of the sheet itself, tagged recommend_shop, separate from the per-card
        // recommend_card exposures.
        HashMap<String,String> arg2Map = new HashMap<>();
        arg2Map.put("shopId", shopId);
        arg2Map.put("userId",userId);
        arg2Map.put("arg1","recommend_shop");
        UTUtil.commitItemExposure(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE,arg2Map);
    }

    /**
     * Besides the image, this also sets specialFollow, so the next switch tap picks cancel or set
     * from the latest known state, including the state set by callbacks.
     */
    private void updateFocusIcon( boolean isSpecial ) {
        specialFollow = isSpecial;
        if ( isSpecial ) {
            followSwitch.setImageResource( R.drawable.wdb_shop_special_focus_icon );
        } else {
            followSwitch.setImageResource( R.drawable.wdb_shop_special_unfocus_icon );
        }
    }

    /**
     * show fragment to screen
     */
    public static void showFragment( DialogFragment dialogFragment, Context context ) {
        // Skips the add if this instance is already added, or if any fragment is already
        // registered under the same class-name tag. So this method adds at most one dialog per
        // class at a time. commitAllowingStateLoss lets the add happen even after the activity has
        // saved its state.
        if ( !dialogFragment.isAdded() ) {
            // The context must be a FragmentActivity, or the cast throws.
            FragmentManager manager = ( (FragmentActivity) context ).getSupportFragmentManager();
            // The tag is Class.toString(), which is the word class followed by the fully qualified
            // name; the same string is used both to look up and to add.
            Fragment dialog = manager.findFragmentByTag( dialogFragment.getClass().toString() );
            if ( dialog == null ) {
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add( dialogFragment, dialogFragment.getClass().toString() );
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }
}
