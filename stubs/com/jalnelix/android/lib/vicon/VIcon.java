/* Stand-in for the maker's icon library: a TextView that shows one glyph of an icon font, given as a
 * character reference such as "&#xe75a;" (or plain text). */
package com.jalnelix.android.lib.vicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VIcon extends TextView {

    public VIcon(Context context) {
        super(context);
    }

    public VIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconData(String iconData) {
        setText(toText(iconData));
    }

    private static String toText(String data) {
        if (data == null || !data.startsWith("&#") || !data.endsWith(";")) {
            return data;
        }
        String code = data.substring(2, data.length() - 1);
        try {
            int codePoint = code.startsWith("x") || code.startsWith("X")
                    ? Integer.parseInt(code.substring(1), 16) : Integer.parseInt(code);
            return new String(Character.toChars(codePoint));
        } catch (IllegalArgumentException e) {
            return data;
        }
    }
}
