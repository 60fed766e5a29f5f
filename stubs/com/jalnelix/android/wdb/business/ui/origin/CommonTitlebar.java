/* Stand-in for the maker's UI library: the common title bar, a back button, a title (the activity's title at first) and widgets on the right. Built in code. */
package com.jalnelix.android.wdb.business.ui.origin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonTitlebar extends LinearLayout {

    public enum Position {
        Right
    }

    private final TextView title;
    private final LinearLayout rightArea;

    public CommonTitlebar(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        TextView back = new TextView(context);
        back.setText("返回");
        back.setTextColor(Color.BLACK);
        back.setPadding(dp(12), 0, dp(12), 0);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        if (context instanceof Activity) {
            title.setText(((Activity) context).getTitle());
        }
        addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        rightArea = new LinearLayout(context);
        rightArea.setGravity(Gravity.CENTER_VERTICAL);
        addView(rightArea, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getCommonTitle() {
        return title;
    }

    /** Sizes below 0 are LayoutParams constants (WRAP_CONTENT, MATCH_PARENT); others are dp. */
    public void addWidget(Position position, View widget, float width, float height, OnClickListener listener) {
        if (listener != null) {
            widget.setOnClickListener(listener);
        }
        rightArea.addView(widget, new LayoutParams(size(width), size(height)));
    }

    public void addImageWidget(Position position, int imageRes, int width, int height, OnClickListener listener) {
        ImageView image = new ImageView(getContext());
        image.setImageResource(imageRes);
        LinearLayout box = new LinearLayout(getContext());
        box.setGravity(Gravity.CENTER);
        box.setPadding(dp(10), 0, dp(10), 0);
        box.addView(image, new LayoutParams(dp(width), dp(height)));
        addWidget(position, box, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, listener);
    }

    private int size(float value) {
        return value < 0 ? (int) value : dp(value);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
