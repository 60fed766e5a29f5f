/*
 * Stand-in for the maker's recommend library: the guess-you-like cards. A recommended item
 * (viewType "item") gets an adapter view type from 1000 up, clear of the project's cardTypes, and
 * a plain card built in code: image, name, price. A tap opens the goods page; a long press, when
 * enabled, posts "event_commodity_negative" so that the screen's list drops the item.
 */
package com.jalnelix.android.wdb.business.common.recommend.util;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.message.CommodityNegativeEvent;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecommendHolderFactory {

    public static final TypeConvert DEFAULT_TYPE_CONVERT = new TypeConvert();

    public TypeConvert typeConvert = DEFAULT_TYPE_CONVERT;

    public BaseViewHolder getViewHolder(int viewType, ViewGroup parent, LayoutInflater inflater, String pageTag) {
        return new ItemHolder(parent, pageTag);
    }

    public void setData(BaseRecommendViewHolder holder, Object item, boolean negativeEnabled) {
        if (holder instanceof ItemHolder && item instanceof RecommendItemModel) {
            ((ItemHolder) holder).bind((RecommendItemModel) item, negativeEnabled);
        }
    }

    /** Drops the recommended items of a viewType that there is no card for; other items stay. */
    public <T> List<T> filterUnknownItem(List<T> list) {
        if (list != null) {
            Iterator<T> iterator = list.iterator();
            while (iterator.hasNext()) {
                T item = iterator.next();
                if (DEFAULT_TYPE_CONVERT.isRecommendType(item)
                        && !DEFAULT_TYPE_CONVERT.isRecommendConvertType(DEFAULT_TYPE_CONVERT.typeConvert(((RecommendItemModel) item).viewType))) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    public static class TypeConvert {
        private static final int BASE = 1000;
        private static final List<String> KNOWN = Arrays.asList("item");

        /** Whether {@code item} is a recommended item (it has a viewType). */
        public boolean isRecommendType(Object item) {
            return item instanceof RecommendItemModel && ((RecommendItemModel) item).viewType != null;
        }

        /** The adapter view type for a viewType; -1 for one that there is no card for. */
        public int typeConvert(String viewType) {
            int index = KNOWN.indexOf(viewType);
            return index < 0 ? -1 : BASE + index;
        }

        public boolean isRecommendConvertType(int type) {
            return type >= BASE && type < BASE + KNOWN.size();
        }
    }

    private static class ItemHolder extends BaseRecommendViewHolder {
        private final WDImageView image;
        private final TextView name;
        private final TextView price;
        private final String pageTag;

        ItemHolder(ViewGroup parent, String pageTag) {
            super(new LinearLayout(parent.getContext()));
            this.pageTag = pageTag;
            LinearLayout card = (LinearLayout) itemView;
            card.setOrientation(LinearLayout.VERTICAL);
            card.setBackgroundColor(Color.WHITE);
            card.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = AppUtil.DensityUtil.dip2px(parent.getContext(), 6);
            image = new WDImageView(parent.getContext());
            image.setBackgroundColor(Color.LTGRAY);
            card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtil.DensityUtil.dip2px(parent.getContext(), 170)));
            name = new TextView(parent.getContext());
            name.setMaxLines(2);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setTextColor(Color.DKGRAY);
            name.setPadding(pad, pad, pad, 0);
            card.addView(name);
            price = new TextView(parent.getContext());
            price.setTextColor(Color.RED);
            price.setPadding(pad, 0, pad, pad);
            card.addView(price);
        }

        void bind(final RecommendItemModel item, boolean negativeEnabled) {
            if (!TextUtils.isEmpty(item.itemImg)) {
                image.load(item.itemImg);
            }
            name.setText(item.itemName);
            price.setText(TextUtils.isEmpty(item.price) ? "" : "¥" + item.price);
            itemView.setOnClickListener(v -> {
                Map<String, String> args = new HashMap<>();
                args.put("itemId", item.itemId);
                args.put("spoor", item.spoor);
                WDUT.commitClickEvent(pageTag, args);
                Map<String, String> params = new HashMap<>();
                params.put("product_id", item.itemId);
                WDBRoute.goodsDetail(v.getContext(), params);
            });
            if (negativeEnabled) {
                itemView.setOnLongClickListener(v -> {
                    WDMessager.getInstance().post("event_commodity_negative",
                            new CommodityNegativeEvent(v.getContext().toString(), item.itemId));
                    return true;
                });
            } else {
                itemView.setOnLongClickListener(null);
            }
        }
    }
}
