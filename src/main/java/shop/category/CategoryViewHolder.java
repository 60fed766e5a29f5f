/*
 * Binds one top-level shop category into a list row and turns taps into navigation. bindCategory
 * stores the category and shop id and sets the title. A category without children shows an arrow;
 * one with children gets a grid of child cells, two per row, built by addCateRow and
 * createCateView. Taps on the top-level row and taps on a child cell both end in openCategory,
 * which logs a click event and routes to the commodity filter with the shop id and the chosen
 * category.
 */
package shop.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.activity.search.SearchInShopActivity;
import com.jalnelix.android.wdb.shop.response.CategoryListResponseV1;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

import shop.util.DensityUtil;

public class CategoryViewHolder extends BaseViewHolder implements View.OnClickListener {
    private TextView masterTitle;
    private LinearLayout childLayout;
    private ViewGroup masterLayout;//一级分类布局
    private View arrowView;//进入二级分类按钮
    private View splitLine;

    /**
     * Set by bindCategory and read by onClick for the level-1 route; the click listener is only
     * attached in bindCategory, so this is set before any tap can arrive.
     */
    private CategoryListResponseV1.CateBean category;
    private Context context;
    private String shopId;

    public CategoryViewHolder(View itemView, Context context) {
        super(itemView);
        this.masterTitle = itemView.findViewById(R.id.master_category_tv);
        this.masterLayout = itemView.findViewById(R.id.master_category_layout);
        this.arrowView = itemView.findViewById(R.id.arrow);
        this.splitLine = itemView.findViewById(R.id.split_line);
        this.childLayout = itemView.findViewById(R.id.child_category_layout);
        this.context = context;
    }


    /**
     * A null data returns at once and leaves the row as it was, including earlier content and
     * listener. pos only decides whether the divider above the row shows.
     */
    public void bindCategory(CategoryListResponseV1.CateBean data, int pos, String shopId) {
        if (data == null)
            return;
        category = data;
        this.shopId = shopId;
        if(!TextUtils.isEmpty(data.cateName)){
            masterTitle.setText(data.cateName);
        }
        // With children the arrow is hidden. childLayout is emptied before rebuilding because a
        // recycled holder still holds the rows of its last binding.
        if (data.childCateList != null && data.childCateList.size() > 0) {
            arrowView.setVisibility(View.GONE);
            childLayout.setVisibility(View.VISIBLE);
            int size = data.childCateList.size();
            childLayout.removeAllViews();
            // i is always even at the top of the loop: a pair uses i and i+1, and the extra i++
            // skips the partner. With 5 children the rows are (0,1), (2,3) and (4, blank); with 4
            // they are (0,1) and (2,3). The else branch only runs for the last child of an
            // odd-sized list.
            for(int i = 0;i < size;i ++){
                if(i % 2 == 0 && i + 1< size){
                    // The parent's name travels as the one-level word that openCategory passes on
                    // for child cells.
                    addCateRow(data.childCateList.get(i),data.childCateList.get(i+1),data.cateName);
                    i ++;
                }else {
                    addCateRow(data.childCateList.get(i),null,data.cateName);
                }
            }
            // While children exist the top-level row is disabled, so taps on it no longer reach
            // onClick and only the child cells navigate.
            masterLayout.setEnabled(false);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            childLayout.setVisibility(View.GONE);
            // Re-enabled here because a recycled holder may still be disabled from an earlier
            // binding with children.
            masterLayout.setEnabled(true);
        }
        // The divider is hidden only for the first position.
        if (pos == 0) {
            splitLine.setVisibility(View.GONE);
        } else {
            splitLine.setVisibility(View.VISIBLE);
        }

        // The holder itself is the listener, and onClick filters by view id.
        masterLayout.setOnClickListener(this);
    }

    /**
     * Builds one child cell. A null cate gives a blank cell with no text and no click handler,
     * which fills the empty right half of an odd last row. pos 0 is the left cell and gets only a
     * top margin. Any other pos also gets a left margin, which forms the gap between the two
     * cells.
     */
    private TextView createCateView(final CategoryListResponseV1.CateBean cate,int pos,final String oneLevelWord) {
        TextView textView = new TextView(context);
        textView.setTextSize(13);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(context.getResources().getColor(R.color.wdb_shop_gray02));
        textView.setBackgroundColor(context.getResources().getColor(R.color.wdb_shop_background));
        if(cate!=null){
            textView.setText(cate.cateName);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCategory(cate,2,oneLevelWord);
                }
            });

        }
        int padding15 = DensityUtil.dp2px(context,15);
        int padding12 = DensityUtil.dp2px(context,12);
        ViewCompat.setPaddingRelative(textView,padding12,padding15,padding12,padding15);
        // Weight 1 on both cells makes them share the row equally.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        int margin3 = DensityUtil.dp2px(context,3);
        if(pos == 0){
            params.setMargins(0,margin3,0,0);
        }else {
            params.setMargins(margin3,margin3,0,0);
        }

        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * The right cell is added even when right is null. It is then made INVISIBLE rather than GONE,
     * so it keeps its half of the row and the lone left cell does not stretch across it.
     */
    private void addCateRow(final CategoryListResponseV1.CateBean left,CategoryListResponseV1.CateBean right,final String oneLevelWord) {
        LinearLayout row = new LinearLayout(context);
        row.setBackgroundColor(context.getResources().getColor(R.color.wdb_shop_trans));
        row.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        row.addView(createCateView(left,0,oneLevelWord));
        TextView textView = createCateView(right,1,oneLevelWord);
        row.addView(textView);
        if(right == null){
            textView.setVisibility(View.INVISIBLE);
        }

        childLayout.addView(row,params);
    }

    @Override
    public void onClick(View v) {
        // Only the top-level layout is handled here; it opens at level 1 with an empty one-level
        // word.
        if (v.getId() == R.id.master_category_layout) {
            openCategory(category,1,"");
        }
    }

    private void openCategory(CategoryListResponseV1.CateBean category,int level,String oneLevelWord){
        // Inside the in-shop search screen one event carries the name under "class" whatever the
        // level. Elsewhere the key is cate1Name for level 1 and cate2Name for any other level.
        if(context instanceof SearchInShopActivity ){
            Map<String,String> map = new HashMap<>(1);
            map.put("class",category.cateName);
            WDUT.commitClickEvent("shopSearchcCass",map);
        }else {
            Map<String,String> map = new HashMap<>(1);
            map.put(level == 1 ?"cate1Name":"cate2Name",category.cateName);
            WDUT.commitClickEvent("shop_cate_name",map);
        }

        // The route gets shopId as a parameter and the category bean plus one-level word in a
        // bundle, launched with FLAG_ACTIVITY_CLEAR_TOP.
        Map<String,String> params = new HashMap<>(1);
        params.put("shopId",shopId);
        Bundle bundle = new Bundle();
        bundle.putSerializable("category",category);
        bundle.putSerializable("category_one_level_word",oneLevelWord);
        WDBRoute.commodityFilter(context,params, Intent.FLAG_ACTIVITY_CLEAR_TOP,bundle);
    }
}
