/*
 * Spreads one string over two TextViews. setTwoLineText measures with the first line's paint how
 * many characters fit in the given pixel width, puts those in the first line and the rest in the
 * second. setTextMargin sets the top margin of the second-line area. Both constructors take an
 * AttributeSet.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.shop.R;

/**
 * 两行文字的组件
 */
public class TowLinesTextView extends LinearLayout {

    private TextView firstLine;
    private TextView secondLine;
    private LinearLayout secondLineArea;

    public TowLinesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TowLinesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wdb_shop_tow_lines_text_view, this);
        firstLine = findViewById(R.id.tv_first_line);
        secondLine = findViewById(R.id.tv_second_line);
        secondLineArea = findViewById(R.id.second_line_area);
    }

    /**
     * 第一行放下 width 像素内能排下的字，其余的放第二行（第二行过长时省略）。
     */
    public void setTwoLineText(String text, int width) {
        // Null becomes empty, so both lines are cleared instead of the measuring call failing.
        if (text == null) {
            text = "";
        }
        // breakText counts the characters, from the start, that fit within width; if not even the
        // first fits, it returns 0 and all text goes to the second line.
        int count = firstLine.getPaint().breakText(text, true, width, null);
        firstLine.setText(text.substring(0, count));
        secondLine.setText(text.substring(count));
    }

    /**
     * New params replace any from XML: full width, wrap-content height and only the given top
     * margin.
     */
    public void setTextMargin(int topMargin){
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, topMargin, 0, 0);
        secondLineArea.setLayoutParams(params);
    }


}
