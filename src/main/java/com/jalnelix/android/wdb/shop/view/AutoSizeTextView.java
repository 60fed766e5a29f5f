/*
 * Text view that shows each new text at bigSize and drops once to smallSize when the text at the
 * current size is wider than the content area. setText clears the flag and restores bigSize. The
 * next onMeasure measures the text with the private paint copy and sets the flag, so later
 * measures skip the check until the text changes.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoSizeTextView extends AppCompatTextView {
    private boolean textSizeAdjusted = false;
    private float bigSize = 14;
    private float smallSize = 10;
    /**
     * Copy of the paint taken once at 14sp. Fit checks set it to the current text size before
     * measuring.
     */
    private Paint paint;

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public float getBigSize() {
        return bigSize;
    }

    /**
     * Takes effect on the next setText.
     */
    public void setBigSize(float bigSize) {
        this.bigSize = bigSize;
    }

    public float getSmallSize() {
        return smallSize;
    }

    public void setSmallSize(float smallSize) {
        this.smallSize = smallSize;
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        this.setTextSize(14.0F);
        paint = new Paint();
        paint.set(this.getPaint());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        textSizeAdjusted = false;
        this.setTextSize(bigSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!textSizeAdjusted) {
            paint.setTextSize(this.getPaint().getTextSize());
            int measureWidth = (int) paint.measureText(this.getText().toString());
            // For example, a content width of 100 with text measuring 130 switches to smallSize.
            // Because the flag is set after this check, the layout pass that follows the size
            // change measures without checking again.
            if (measureWidth > getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) {
                this.setTextSize(smallSize);
            }
            textSizeAdjusted = true;
        }
    }
}
