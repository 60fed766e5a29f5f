/* Stand-in for the maker's UI library: a one-line price text that shrinks its text size (down to half)
 * when the price is wider than the view. */
package com.jalnelix.android.wdb.business.ui.text;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AdaptiveTextView extends TextView {

    private final float baseTextSize;

    public AdaptiveTextView(Context context) {
        this(context, null);
    }

    public AdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseTextSize = getTextSize();
        setSingleLine(true);
    }

    /** withPoints: the price includes points; the text is fitted the same way either way. */
    public void setPriceText(String text, boolean withPoints) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        setText(text);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int available = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0 || getText().length() == 0) {
            return;
        }
        Paint paint = new Paint(getPaint());
        paint.setTextSize(baseTextSize);
        float width = paint.measureText(getText().toString());
        float size = width > available ? Math.max(baseTextSize / 2, baseTextSize * available / width) : baseTextSize;
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
