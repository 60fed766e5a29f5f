/*
 * A card that inflates its own coupon layout and renders one CouponInfo through setCoupon: a
 * styled amount, a spend threshold, an enabled state and a product-scope label. Both constructors
 * run init, which finds the three TextViews that setCoupon writes into. The last non-null coupon
 * is kept and returned by getCoupon.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.CouponInfo;

/**
 * 店铺内领取小优惠卡
 */
public class CouponCard extends RelativeLayout {
    private TextView couponPrice;
    private TextView couponLimit;
    private TextView couponStatus;

    /**
     * Null until setCoupon gets a non-null coupon; a later null argument leaves it and the
     * displayed text unchanged.
     */
    private CouponInfo coupon;

    public CouponCard(Context context) {
        super(context);
        init(context);
    }

    public CouponCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context){
        setBackgroundResource(R.drawable.wdb_shop_little_coupon_bg);
        View.inflate(context, R.layout.wdb_shop_coupon_card_layout, this);
        couponPrice = findViewById(R.id.wdb_coupon_price);
        couponLimit = findViewById(R.id.wdb_coupon_limit);
        couponStatus = findViewById(R.id.wdb_coupon_status);
    }

    /**
     * 设置优惠券信息
     * @param coupon
     */

    public void setCoupon(CouponInfo coupon) {
        // Any exception, including a missing resource, is printed and swallowed, so the card keeps
        // whatever was set before the failure.
        try {
            if (coupon != null) {
                this.coupon = coupon;
                // The currency sign is prefixed to the reduce amount, and the sign's span covers
                // index 0 only. With a one-character sign, a reduce of 100 gives length 4 and the
                // Low style, while 1000 gives length 5 and the High style.
                String num = getContext().getString(R.string.wdb_shop_rmb) + coupon.getReduce();
                //字符串转换
                SpannableString string = new SpannableString(num);
                //人民币符号的样式
                string.setSpan(new TextAppearanceSpan(getContext(), R.style.wdb_shop_ShopCouponMoneySign), 0,
                        1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //依据字符串长度，设置不同的样式
                if (string.length() > 4) {
                    //长度大于4时使用High样式
                    string.setSpan(new TextAppearanceSpan(getContext(), R.style.wdb_shop_ShopCouponMoneyTextHigh), 1,
                            string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //长度小于等于4时使用Low样式
                    string.setSpan(new TextAppearanceSpan(getContext(), R.style.wdb_shop_ShopCouponMoneyTextLow), 1,
                            string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                couponPrice.setText(string, TextView.BufferType.SPANNABLE);
                // The full-amount threshold is formatted into a resource template as its single
                // argument.
                couponLimit.setText(getResources().getString(R.string.wdb_shop_coupon_full_amount, coupon.getFull()));

                String[] status = getResources().getStringArray(R.array.wdb_shop_wei_shop_coupon_status);
                // The status array only bounds the index here; an out-of-range status leaves the
                // enabled state as it was.
                if (coupon.status < status.length && coupon.status >= 0) {
                    // Only status 0 enables the card; any other in-range status disables it.
                    setEnabled(coupon.status == 0);
                }

                // A non-empty availableItemH5Url marks the coupon as limited to certain products;
                // otherwise it applies to all products.
                if (!TextUtils.isEmpty(coupon.availableItemH5Url)) {
                    couponStatus.setText("限定商品");
                }else {
                    couponStatus.setText("全部商品");
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CouponInfo getCoupon() {
        return this.coupon;
    }

}
