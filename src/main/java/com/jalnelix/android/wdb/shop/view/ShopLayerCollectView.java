/*
 * Bottom popup that shows a shop's logo and name with a close control. setData stores the shop
 * info and enables clicks on the logo and name, which open the shop detail page. show places the
 * popup at the bottom of the anchor's window. Closing dismisses the popup and reports the stored
 * shop id to the registered listener.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailInfoBean;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class ShopLayerCollectView extends PopupWindow implements View.OnClickListener{

    private WdImageView logoView;
    private TextView nameView;
    private ShopDynamicMessageCollectBtn collectBtn;
    private View closeView;
    private Context context;
    private ShopLayerCollectListener listener;
    private WeiShopDetailInfoBean shopInfo;

    public ShopLayerCollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent because the view becomes the popup's content rather than part of
        // a view tree.
        View view = LayoutInflater.from(context).inflate(R.layout.wdb_shop_collect_layout, null);
        logoView = view.findViewById(R.id.shop_logo);
        nameView = view.findViewById(R.id.shop_name);
        collectBtn = view.findViewById(R.id.wdb_dynamic_collect_tv);
        closeView = view.findViewById(R.id.close);
        closeView.setOnClickListener(this);

        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Because it is focusable, touchable outside and has a background drawable, the popup
        // dismisses on a touch outside it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.wdb_shop_WDBPopupAnimationPreview);
    }

    @Override
    public void onClick(View v) {
        // The listener receives the shop id stored by setData, after the popup has been dismissed.
        if (v == closeView) {
            dismiss();
            if (listener != null) {
                listener.onCollected(shopInfo.shopId);
            }
        } else if (v == logoView || v == nameView) {
            if (null == shopInfo) {
                return;
            }

            // Opens the shop detail with a single "shop_id" entry, using the application context
            // rather than the popup's context.
            Map<String, String> param = new HashMap<>(1);
            param.put("shop_id", shopInfo.shopId);
            WDBRoute.shopDetail(AppUtil.getAppContext(), param);
        }
    }

    public void setOnClickCloseListener(ShopLayerCollectListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the shop's logo and name; the logo and name open the shop.
     */
    public ShopLayerCollectView setData(WeiShopDetailInfoBean shopInfo) {
        this.shopInfo = shopInfo;
        logoView.load(shopInfo.shopLogo);
        nameView.setText(shopInfo.shopName);
        // The logo and name get their listeners only here, so they do not respond before data is
        // set; returning this allows chaining such as setData(info).show(anchor).
        logoView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        return this;
    }

    public void show(View anchor) {
        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window that holds
        // the anchor.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public interface ShopLayerCollectListener {
        void onCollected(String shopId);
    }
}
