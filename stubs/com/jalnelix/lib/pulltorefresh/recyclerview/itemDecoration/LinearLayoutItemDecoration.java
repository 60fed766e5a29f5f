/* Stand-in for the maker's pull-to-refresh library: a light divider of a set height (1 px unless set) below each row of a vertical list. */
package com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private int divideHeight = 1;

    public LinearLayoutItemDecoration(Context context) {
        paint.setColor(0xFFE5E5E5);
    }

    public void setDivideHeight(int divideHeight) {
        this.divideHeight = divideHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = divideHeight;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divideHeight <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + divideHeight, paint);
        }
    }
}
