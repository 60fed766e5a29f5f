/*
 * Card for one shop category: the base shop's logo as background, the group name, and the shop
 * count formatted through a string resource. setData fills these and clears any part the category
 * lacks, so a reused card shows no stale values. A tap opens the category through WDBRoute.syveVan
 * with the group id, name and user id, then logs a shop_group click carrying the groupId.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.ShopSuggestCategory;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class ClassifyShopsItemView extends LinearLayout {

    private TextView nameView;
    private TextView numView;
    private WdImageView background;

    private Context context;
    private ShopSuggestCategory category;

    public ClassifyShopsItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflates with this view as the parent, so the layout's views become children of the
        // card.
        LayoutInflater.from(context).inflate(R.layout.wdb_shop_classify_item, this, true);
        background = findViewById(R.id.group_background);
        nameView = findViewById(R.id.shop_classify_name);
        numView = findViewById(R.id.shop_classify_num);
    }

    public void setData(ShopSuggestCategory category) {
        // A null category returns early and leaves the previous content and click listener in
        // place.
        if (category == null) return;
        this.category = category;
        //背景图片
        if (this.category != null && this.category.getBaseShop() != null && !TextUtils.isEmpty(this.category.getBaseShop().shopLogo)) {
            background.load(this.category.getBaseShop().shopLogo);
        } else {
            background.clear();
        }
        //名字
        if (this.category != null && !TextUtils.isEmpty(this.category.getGroupName())) {
            nameView.setText(this.category.getGroupName());
        } else {
            nameView.setText("");
        }
        //数量
        if (this.category != null && !TextUtils.isEmpty(this.category.getShopNum())) {
            // The count string is passed into the resource's format string using the default
            // locale.
            numView.setText(String.format(context.getResources().getString(R.string.wdb_shop_classify_shop_num), this.category.getShopNum()));
        } else {
            numView.setText("");
        }
        // Each call replaces the listener, and the new one captures this call's category.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category != null) {
                    WDBRoute.syveVan(context, category.getGroupId(), category.getGroupName(), category.getUserId());
                    Map<String, String> utParams = new HashMap<>(1);
                    utParams.put("groupId", category.getGroupId());
                    WDUT.commitClickEvent("shop_group", utParams);
                }
            }
        });
    }
}
