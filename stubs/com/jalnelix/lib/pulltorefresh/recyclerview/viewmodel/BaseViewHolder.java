/* Stand-in for the maker's pull-to-refresh library: the base view holder of its list adapters. */
package com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
