/*
 * Binds a list of category beans into rows that all use one item layout, each wrapped in a
 * CategoryViewHolder. Every bind hands the holder the bean, its position and the keyword fixed at
 * construction. The framework's convert callback forwards to bindItem, which binds only holders of
 * that class.
 */
package shop.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.response.CategoryListResponseV1;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import shop.category.CategoryViewHolder;

public class CategoryAdapter extends BaseQuickAdapter<CategoryListResponseV1.CateBean> {

    private String keyWord;

    public CategoryAdapter(Context mContext, String keyWord) {
        super();
        // Sets the inherited mContext field, which onCreateDefViewHolder passes to every
        // CategoryViewHolder it creates.
        this.mContext = mContext;
        this.keyWord = keyWord;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(getItemView(R.layout.wdb_shop_category_item_view, parent), mContext);
    }

    /**
     * A holder of another class is left unbound, so a new view type needs its own branch here.
     */
    protected void bindItem(BaseViewHolder holder, CategoryListResponseV1.CateBean item, int position) {
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bindCategory(item, position, keyWord);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryListResponseV1.CateBean item, int position) {
        bindItem(holder, item, position);
    }
}
