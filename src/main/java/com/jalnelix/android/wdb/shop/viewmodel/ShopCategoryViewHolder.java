/*
 * Binds a category bean to a list row. setData shows the master category name. If the bean has
 * child categories, setData builds rows of two child cells through addTabRow and
 * createChildCategoryTv and disables the master row; otherwise it shows the arrow and enables the
 * master row. Clicks on the master row or on a child cell end in goToCategory, which logs a click
 * event and routes to the commodity filter. setData must run before any click, because it stores
 * the bean and shopId that goToCategory reads and it attaches the listeners.
 */
package com.jalnelix.android.wdb.shop.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.WeiShopDetailFilterCategoryBean;
import com.jalnelix.android.wdb.shop.util.ShopDensityUtil;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ShopCategoryViewHolder extends BaseViewHolder implements View.OnClickListener {

    /**
     * These are the cell positions passed to createChildCategoryTv; only RIGHT gets a left margin
     * as a gutter.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private TextView masterCategoryTv;
    private ViewGroup masterCategoryLayout;
    private View arrow;

    private View splitLine;
    private LinearLayout childCategoryTb;

    private Context mContext;
    /**
     * These hold the bean and shop id from the latest setData call; master-row clicks navigate
     * with them.
     */
    private WeiShopDetailFilterCategoryBean itemData;
    private String shopId;

    public ShopCategoryViewHolder(View itemView, Context context) {
        super(itemView);

        masterCategoryTv = itemView.findViewById(R.id.master_category_tv);
        masterCategoryLayout = itemView.findViewById(R.id.master_category_layout);
        arrow = itemView.findViewById(R.id.arrow);

        splitLine = itemView.findViewById(R.id.split_line);

        childCategoryTb = itemView.findViewById(R.id.child_category_layout);

        mContext = context;
    }

    public void setData(WeiShopDetailFilterCategoryBean bean, int position, String shopId) {
        // A null bean leaves the views and the stored data from any earlier bind unchanged.
        if (bean != null) {
            itemData = bean;
            this.shopId = shopId;
            // An empty name keeps whatever text the reused view already shows.
            if (!TextUtils.isEmpty(bean.name)) {
                masterCategoryTv.setText(bean.name);
            }

            if (bean.childCates != null && bean.childCates.size() > 0) {
                arrow.setVisibility(View.GONE);
                childCategoryTb.setVisibility(View.VISIBLE);
                // Without this, rebinding a reused holder would append new rows to the ones
                // already built.
                childCategoryTb.removeAllViews();

                int size = bean.childCates.size();

                // Child categories are laid out two per row
                for (int i = 0; i < size; i++) {
                    // Pairs go in one row. For size 3, i=0 pairs items 0 and 1 and jumps to i=1,
                    // the loop moves on to 2, and item 2 has no partner, so it gets a row with a
                    // null right cell. For size 1, the only row is (0, null).
                    if (i % 2 == 0 && (i + 1) < size) {
                        addTabRow(bean.childCates.get(i), bean.childCates.get(i + 1));
                        // This skips the paired right item, so the loop's increment lands on the
                        // next even index.
                        i = i + 1;
                    } else {
                        addTabRow(bean.childCates.get(i), null);
                    }
                }

                // A disabled view does not fire its click listener, so only child cells navigate
                // while children are shown.
                masterCategoryLayout.setEnabled(false);

            } else {
                arrow.setVisibility(View.VISIBLE);
                childCategoryTb.setVisibility(View.GONE);
                masterCategoryLayout.setEnabled(true);
            }

            // Only position 0 hides its split line; every later row shows it.
            if (position == 0) {
                splitLine.setVisibility(View.GONE);
            } else {
                splitLine.setVisibility(View.VISIBLE);
            }

            // The listener is reattached on each bind; onClick checks the view id.
            masterCategoryLayout.setOnClickListener(this);
        }
    }

    /**
     * Builds one single-line, end-ellipsized cell. A null childBean yields an unlabeled cell with
     * no click listener. addTabRow then makes that cell invisible.
     */
    private TextView createChildCategoryTv(final WeiShopDetailFilterCategoryBean childBean, int position) {
        TextView childCategoryTv = new TextView(mContext);
        childCategoryTv.setTextSize(13);
        childCategoryTv.setMaxLines(1);
        childCategoryTv.setEllipsize(TextUtils.TruncateAt.END);
        childCategoryTv.setTextColor(mContext.getResources().getColor(R.color.wdb_shop_gray02));
        childCategoryTv.setBackgroundColor(mContext.getResources().getColor(R.color.wdb_shop_background));

        if (childBean != null) {
            childCategoryTv.setText(childBean.name);
            childCategoryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Child clicks pass level 2, so they are logged under the second-level name
                    // key.
                    goToCategory(childBean, 2);
                }
            });
        }

        int padding = ShopDensityUtil.dip2px(mContext, 15f);
        int paddingLeftAndRight = ShopDensityUtil.dip2px(mContext, 12f);
        // Relative padding follows layout direction: 12dp at start and end, 15dp at top and
        // bottom.
        ViewCompat.setPaddingRelative(childCategoryTv, paddingLeftAndRight, padding, paddingLeftAndRight, padding);

        // TableLayout.LayoutParams extends LinearLayout.LayoutParams, so the weight of 1 applies
        // in the horizontal row. Equal weights give two cells of equal width.
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        int margin = ShopDensityUtil.dip2px(mContext, 3f);
        if (position == LEFT) {
            layoutParams.setMargins(0, margin, 0, 0);
        } else {
            layoutParams.setMargins(margin, margin, 0, 0);
        }

        childCategoryTv.setLayoutParams(layoutParams);

        return childCategoryTv;
    }

    /**
     * Appends one horizontal row to childCategoryTb with a left cell and a right cell; the right
     * bean may be null.
     */
    private void addTabRow(final WeiShopDetailFilterCategoryBean childLeftBean, final WeiShopDetailFilterCategoryBean childRightBean) {
        LinearLayout tableRow = new LinearLayout(mContext);
        tableRow.setBackgroundColor(mContext.getResources().getColor(R.color.wdb_shop_trans));
        tableRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView leftView = createChildCategoryTv(childLeftBean, LEFT);
        tableRow.addView(leftView);

        TextView rightView = createChildCategoryTv(childRightBean, RIGHT);
        tableRow.addView(rightView);

        // Keep the right cell's space so the left cell stays half width
        if (childRightBean == null) {
            rightView.setVisibility(View.INVISIBLE);
        }

        childCategoryTb.addView(tableRow, layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The master row navigates at level 1 with the bean stored by setData.
        if (v.getId() == R.id.master_category_layout) {
            goToCategory(itemData, 1);
        }
    }

    /**
     * Logs the category name under cate1Name for level 1 or cate2Name for any other level. Then it
     * opens the commodity filter with FLAG_ACTIVITY_CLEAR_TOP, passing shopId as a parameter and
     * the bean as a serializable "category" bundle entry.
     */
    private void goToCategory(WeiShopDetailFilterCategoryBean data, int level) {

        Map<String, String> categoryName = new HashMap<>(1);
        String cateNameKey;

        if (level == 1){
            cateNameKey = "cate1Name";
        }else {
            cateNameKey = "cate2Name";
        }
        categoryName.put(cateNameKey,data.name);
        WDUT.commitClickEvent("shop_cate_name", categoryName);

        Map<String, String> params = new HashMap<>(1);
        params.put("shopId", shopId);

        Bundle bundle = new Bundle();
        bundle.putSerializable("category", data);

        WDBRoute.commodityFilter(mContext, params, Intent.FLAG_ACTIVITY_CLEAR_TOP, bundle);
    }


}
