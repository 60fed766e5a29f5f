/* Stand-in for the maker's recommend library: the base of the view holders that RecommendHolderFactory makes. */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.view.View;

import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

public class BaseRecommendViewHolder extends BaseViewHolder {

    public BaseRecommendViewHolder(View itemView) {
        super(itemView);
    }
}
