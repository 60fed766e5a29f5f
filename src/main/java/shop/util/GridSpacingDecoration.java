/*
 * Adds horizontal spacing to items in a staggered grid. Full-span items get none, span index 0
 * gets spacing on its left, and any other span index gets it on its right. The constructor passes
 * 2 and 10dp in pixels to the base decoration, and the offsets use its spacing field.
 */
package shop.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.BaseItemDecoration;

public class GridSpacingDecoration extends BaseItemDecoration {

    public GridSpacingDecoration(Context context) {
        super(2, AppUtil.DensityUtil.dip2px(context,10));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast needs a StaggeredGridLayoutManager; other layout params would throw
        // ClassCastException.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = params.getSpanIndex();
        // Full-span items keep zero offsets, and top and bottom are never set for any item.
        if (params.isFullSpan()) {
            return;
        }else {
            if (column==0){
                outRect.left = spacing;
            }else {
                outRect.right = spacing;
            }
        }
    }
}
