/*
 * Provides a horizontal filter bar with four tabs (all, hot, new and price) that marks the clicked
 * tab selected and the others not. A click reports a category id and a sort value to the
 * registered CategoryChangeListener and commits a click event. The price tab holds a sort state
 * that alternates between UP and DOWN on repeated clicks. Selecting any other tab, reset or
 * selectAllTab returns it to DEFAULT. Selection state is changed before notifying because
 * notifyCategory reads sortType.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.shop.R;

import java.util.HashMap;

public class ShopSecondLevelCategoryHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * DEFAULT means no price ordering; UP and DOWN are the two price orders.
     */
    public enum SortType{DEFAULT, UP, DOWN}

    // 全部分类or其他
    private TextView allText;
    // 热门
    private TextView saleText;
    // 最新
    private TextView newText;
    // 店铺价格
    private View priceLayout;
    private TextView priceText;
    private ImageView sortUpIcon, sortDownIcon;

    /**
     * Current price sort. It becomes UP or DOWN only inside setPriceLayoutSelect(true).
     */
    private SortType sortType;

    /**
     * May be null, in which case notifyCategory reports nothing.
     */
    private CategoryChangeListener categoryCallback;

    public ShopSecondLevelCategoryHeaderView(Context context) {
        this(context, null);
    }

    public ShopSecondLevelCategoryHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopSecondLevelCategoryHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_shop_second_level_filter_layout, this);
        setOrientation(LinearLayout.HORIZONTAL);

        allText = findViewById(R.id.category_all);
        saleText = findViewById(R.id.category_sale);
        newText = findViewById(R.id.category_new);
        priceLayout = findViewById(R.id.category_price_layout);
        priceText = findViewById(R.id.category_price);
        sortUpIcon = findViewById(R.id.sort_up);
        sortDownIcon = findViewById(R.id.sort_down);

        allText.setOnClickListener(this);
        saleText.setOnClickListener(this);
        newText.setOnClickListener(this);
        priceLayout.setOnClickListener(this);

        allText.setSelected(true);
        reset();
    }

    /**
     * Returns to DEFAULT sort and marks the all tab selected, without notifying the listener.
     */
    public void reset() {
        sortType = SortType.DEFAULT;
        allText.setSelected(true);
        saleText.setSelected(false);
        newText.setSelected(false);
        priceLayout.setSelected(false);
    }

    /**
     * The price tab passes the sort already advanced by setPriceLayoutSelect. Other tabs always
     * pass DEFAULT, which becomes a null sort value.
     */
    private void notifyCategory(View who) {
        if (who != null && categoryCallback != null) {
            if (who == priceLayout) {
                categoryCallback.onCategoryChanged(categoryIdOf(who), toSortValue(sortType));
            } else {
                sortType = SortType.DEFAULT;
                categoryCallback.onCategoryChanged(categoryIdOf(who), toSortValue(sortType));
            }
        }
    }

    /**
     * Maps UP to 1, DOWN to 0, and DEFAULT or null to null.
     */
    public Integer toSortValue(SortType sortType) {
        if (sortType == SortType.DEFAULT) {
            return null;
        } else if (sortType == SortType.UP) {
            return 1;
        } else if (sortType == SortType.DOWN) {
            return 0;
        }
        return null;
    }

    /**
     * 分类id：
     * 全部分类：1
     * 热门：2
     * 新品：3
     * 价格：4
     */
    private int categoryIdOf(View view) {
        int id = view.getId();
        if (id == R.id.category_all) {
            return 1;
        }
        if (id == R.id.category_sale) {
            return 2;
        }
        if (id == R.id.category_new) {
            return 3;
        }
        if (id == R.id.category_price_layout) {
            return 4;
        }
        // Unknown ids fall back to the all-category id.
        return 1;
    }

    public void setCategoryCallback(CategoryChangeListener callback) {
        this.categoryCallback = callback;
    }

    /**
     * Each branch sets selection first, then notifies, then commits the tracking event. On the
     * price tab the first click gives UP (event type asc, listener value 1), the next gives DOWN
     * (desc, 0), and the one after that gives UP again.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.category_all) {
            allText.setSelected(true);
            saleText.setSelected(false);
            newText.setSelected(false);
            setPriceLayoutSelect(false);
            notifyCategory(allText);
            WDUT.commitClickEvent("tab_all");
        } else if (id == R.id.category_sale) {
            allText.setSelected(false);
            saleText.setSelected(true);
            newText.setSelected(false);
            setPriceLayoutSelect(false);
            notifyCategory(saleText);
            WDUT.commitClickEvent("tab_hot");
        } else if (id == R.id.category_new) {
            allText.setSelected(false);
            saleText.setSelected(false);
            newText.setSelected(true);
            setPriceLayoutSelect(false);
            notifyCategory(newText);
            WDUT.commitClickEvent("tab_new");
        } else if (id == R.id.category_price_layout) {
            allText.setSelected(false);
            saleText.setSelected(false);
            newText.setSelected(false);
            setPriceLayoutSelect(true);
            notifyCategory(priceLayout);
            final HashMap<String, String> paramsCodeMap = new HashMap<>();
            // nextSortType never returns DEFAULT, so one of these two branches runs on every price
            // click.
            if (sortType == SortType.UP) {
                paramsCodeMap.put("type", "asc");
                WDUT.commitClickEvent("tab_price", paramsCodeMap);
            } else if (sortType == SortType.DOWN) {
                paramsCodeMap.put("type", "desc");
                WDUT.commitClickEvent("tab_price", paramsCodeMap);
            }
        }
    }

    /**
     * Deselecting forces DEFAULT, and selecting advances the sort. The up and down icons mirror
     * the resulting sort, and both are cleared on DEFAULT.
     */
    private void setPriceLayoutSelect(boolean isSelect) {
        if (!isSelect) {
            sortType = SortType.DEFAULT;
        } else {
            sortType = nextSortType(sortType);
        }

        priceText.setSelected(isSelect);
        if (sortType == SortType.UP) {
            sortUpIcon.setSelected(true);
            sortDownIcon.setSelected(false);
        } else if (sortType == SortType.DOWN) {
            sortUpIcon.setSelected(false);
            sortDownIcon.setSelected(true);
        } else {
            sortUpIcon.setSelected(false);
            sortDownIcon.setSelected(false);
        }
    }

    /**
     * DEFAULT and DOWN both lead to UP, and UP leads to DOWN.
     */
    private SortType nextSortType(SortType current) {
        if (current == SortType.DOWN) {
            return SortType.UP;
        } else if (current == SortType.UP) {
            return SortType.DOWN;
        } else {
            return SortType.UP;
        }
    }

    /**
     * Produces the same visual state as clicking the all tab, but with no listener call and no
     * tracking event.
     */
    public void selectAllTab() {
        allText.setSelected(true);
        saleText.setSelected(false);
        newText.setSelected(false);
        setPriceLayoutSelect(false);
    }

    /**
     * categoryId is 1 to 4 from categoryIdOf. orderDesc is the toSortValue result, which is null
     * when no price sort applies.
     */
    public interface CategoryChangeListener {
        void onCategoryChanged(int categoryId, Integer orderDesc);
    }
}
