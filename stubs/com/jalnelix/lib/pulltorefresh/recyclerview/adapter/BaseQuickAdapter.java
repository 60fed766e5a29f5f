/* Stand-in for the maker's pull-to-refresh library: a RecyclerView adapter over a list of items, with
 * header views above them. Subclasses make holders in onCreateDefViewHolder and bind them in convert;
 * positions handed to subclasses and callers are positions in the item list, headers left out. */
package com.jalnelix.lib.pulltorefresh.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int HEADER_VIEW_TYPE = 0x48440000;

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    private final List<View> headerViews = new ArrayList<>();
    private boolean needFullSpan;
    private RecyclerView recyclerView;

    protected abstract BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType);

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    protected int getDefItemViewType(int position) {
        return 0;
    }

    /** Consulted for staggered grids once setNeedFullSpanInStaggeredGrid(true) is set. */
    protected boolean isFullSpan(int position) {
        return false;
    }

    public void setNeedFullSpanInStaggeredGrid(boolean needFullSpan) {
        this.needFullSpan = needFullSpan;
    }

    protected View getItemView(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /** Keeps the given list as the adapter's data; items must be T. */
    @SuppressWarnings("unchecked")
    public void setNewData(List<?> data) {
        mData = data == null ? new ArrayList<T>() : (List<T>) data;
        notifyDataSetChanged();
    }

    /** Appends the items, which must be T. */
    @SuppressWarnings("unchecked")
    public void addData(List<?> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = headerViews.size() + mData.size();
        mData.addAll((List<T>) data);
        notifyItemRangeInserted(start, data.size());
    }

    public void addData2(List<?> data) {
        addData(data);
    }

    public void add(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(headerViews.size() + position);
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public int getContentCount() {
        return mData.size();
    }

    public int getCount() {
        return getItemCount();
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyItemInserted(headerViews.size() - 1);
    }

    public int getHeaderLayoutCount() {
        return headerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return HEADER_VIEW_TYPE + position;
        }
        return getDefItemViewType(position - headerViews.size());
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        int header = viewType - HEADER_VIEW_TYPE;
        if (header >= 0 && header < headerViews.size()) {
            View view = headerViews.get(header);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(view);
        }
        return onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int dataPosition = position - headerViews.size();
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams spanParams = lp instanceof StaggeredGridLayoutManager.LayoutParams
                    ? (StaggeredGridLayoutManager.LayoutParams) lp
                    : lp instanceof ViewGroup.MarginLayoutParams
                    ? new StaggeredGridLayoutManager.LayoutParams((ViewGroup.MarginLayoutParams) lp)
                    : new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            spanParams.setFullSpan(dataPosition < 0 || (needFullSpan && isFullSpan(dataPosition)));
            if (spanParams != lp) {
                holder.itemView.setLayoutParams(spanParams);
            }
        }
        if (dataPosition >= 0) {
            convert(holder, mData.get(dataPosition), dataPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = null;
    }
}
