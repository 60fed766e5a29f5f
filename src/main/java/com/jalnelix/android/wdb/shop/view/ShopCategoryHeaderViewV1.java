/*
 * A horizontal tab bar of four shop category filters (all, hot, discount and price), where the
 * price tab also cycles a sort direction. The constructors inflate the layout and wire every tab
 * to onClick. onClick updates the selected states and goes through setPriceLayoutSelect to advance
 * or clear sortType. It then reports a numeric category id with the sort type to the listener set
 * by setCategoryCallback. sortType is shared state: only the price tab keeps it across clicks, and
 * every other tab resets it to DEFAULT.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.shop.R;

public class ShopCategoryHeaderViewV1 extends LinearLayout implements View.OnClickListener {
    private TextView allTab;
    private TextView hotTab;
    private TextView discountTab;
    private View priceLayout;
    private TextView priceTab;
    private ImageView sortUpIcon;
    private ImageView sortDownIcon;
    private OnCategorySelectListener categoryCallback;
    /**
     * Current price sort: DEFAULT whenever a non-price tab is active, UP or DOWN while price is
     * selected.
     */
    private SortType sortType;

    public ShopCategoryHeaderViewV1(Context context) {
        this(context, null);
    }

    public ShopCategoryHeaderViewV1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopCategoryHeaderViewV1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_shop_category_header_layout, this);
        setOrientation(HORIZONTAL);
        allTab = findViewById(R.id.category_all);
        hotTab = findViewById(R.id.category_hot);
        discountTab = findViewById(R.id.category_discount);
        priceLayout = findViewById(R.id.category_price_layout);
        priceTab = findViewById(R.id.category_price);
        sortUpIcon = findViewById(R.id.sort_up);
        sortDownIcon = findViewById(R.id.sort_down);

        allTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        discountTab.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        allTab.setSelected(true);
        // Starts with sortType DEFAULT and the all tab selected; no listener can be set yet, so
        // nothing is reported.
        resetSelection();
    }

    /**
     * Restores the initial selection without calling the listener, so a caller that needs data
     * reloaded must do that itself.
     */
    public void resetSelection() {
        sortType = SortType.DEFAULT;
        //默认选中全部
        allTab.setSelected(true);
        hotTab.setSelected(false);
        discountTab.setSelected(false);
        priceLayout.setSelected(false);
    }

    private void notifyCategorySelected(View view) {
        // Clicks made before setCategoryCallback only change the visual state.
        if (view == null || categoryCallback == null) {
            return;
        }
        // The price tab reports the sortType that setPriceLayoutSelect just advanced; the other
        // tabs always report DEFAULT.
        if (view == priceLayout) {
            categoryCallback.onCategorySelected(getCategoryId(view), sortType);
        } else {
            sortType = SortType.DEFAULT;
            categoryCallback.onCategorySelected(getCategoryId(view), sortType);
        }
    }

    public SortType getSortType() {
        return sortType;
    }

    /**
     * Maps a tab to the id sent to the listener: all 6, hot 1, discount 7, price 5; any other view
     * falls back to 6, the same as all.
     */
    private int getCategoryId(View view) {
        int id = view.getId();
        if (id == R.id.category_all) {
            return 6;
        } else if (id == R.id.category_hot) {
            return 1;
        } else if (id == R.id.category_discount) {
            return 7;
        } else if (id == R.id.category_price_layout) {
            return 5;
        }
        return 6;
    }

    public void setCategoryCallback(OnCategorySelectListener categoryCallback) {
        this.categoryCallback = categoryCallback;
    }

    /**
     * Each branch selects one tab and clears the others, and calls setPriceLayoutSelect before
     * notifying so the listener sees the updated sortType.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.category_all) {
            allTab.setSelected(true);
            hotTab.setSelected(false);
            discountTab.setSelected(false);
            setPriceLayoutSelect(false);
            notifyCategorySelected(allTab);
        } else if (id == R.id.category_hot) {
            allTab.setSelected(false);
            hotTab.setSelected(true);
            discountTab.setSelected(false);
            setPriceLayoutSelect(false);
            notifyCategorySelected(hotTab);
        } else if (id == R.id.category_discount) {
            allTab.setSelected(false);
            hotTab.setSelected(false);
            discountTab.setSelected(true);
            setPriceLayoutSelect(false);
            notifyCategorySelected(discountTab);
        } else if (id == R.id.category_price_layout) {
            allTab.setSelected(false);
            hotTab.setSelected(false);
            discountTab.setSelected(false);
            setPriceLayoutSelect(true);
            notifyCategorySelected(priceLayout);
        }
    }

    /**
     * Clears sortType when price is not the chosen tab, otherwise advances it, then lights at most
     * one of the two arrow icons to match.
     */
    private void setPriceLayoutSelect(boolean isSelected) {
        // 未选中价格时，在点击以后，应该选中默认限制
        if (!isSelected) {
            sortType = SortType.DEFAULT;
        } else {
            sortType = nextSortType(sortType);
        }
        priceTab.setSelected(isSelected);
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
     * Cycles the price sort: DOWN goes to UP, UP to DOWN, DEFAULT to UP. Trace: the first price
     * tap from DEFAULT gives UP, the second DOWN, the third UP again; tapping any other tab in
     * between resets to DEFAULT, so the next price tap starts at UP.
     */
    private SortType nextSortType(SortType sortType) {
        SortType result;
        if (sortType == SortType.DOWN) {
            result = SortType.UP;
        } else if (sortType == SortType.UP) {
            result = SortType.DOWN;
        } else {
            result = SortType.UP;
        }
        return result;
    }


    public enum SortType {
        DEFAULT,
        UP,
        DOWN
    }

    /**
     * Receives the id from getCategoryId and the current sortType on each tab click once a
     * listener is set.
     */
    public interface OnCategorySelectListener {

        void onCategorySelected(int categoryId, SortType sortType);
    }
}
