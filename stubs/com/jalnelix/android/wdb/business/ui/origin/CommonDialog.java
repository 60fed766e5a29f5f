/* Stand-in for the maker's UI library: the common two-button dialog, built with newInstance() and shown as an AlertDialog. */
package com.jalnelix.android.wdb.business.ui.origin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class CommonDialog {

    private String title;
    private String body;
    private boolean showTitle = true;
    private String leftText;
    private String commonText;
    private View.OnClickListener leftListener;
    private View.OnClickListener commonListener;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    public CommonDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setBodyText(String body) {
        this.body = body;
        return this;
    }

    /** The tracking tag of the dialog; tracking is not rebuilt. */
    public CommonDialog setWdutParam(String param) {
        return this;
    }

    public CommonDialog isShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public CommonDialog setLeftButtonText(String text) {
        leftText = text;
        return this;
    }

    public CommonDialog setLeftBtnListener(View.OnClickListener listener) {
        leftListener = listener;
        return this;
    }

    public CommonDialog setCommonButtonText(String text) {
        commonText = text;
        return this;
    }

    public CommonDialog setCommonListener(View.OnClickListener listener) {
        commonListener = listener;
        return this;
    }

    public void showDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(body);
        if (showTitle) {
            builder.setTitle(title);
        }
        if (leftText != null) {
            builder.setNegativeButton(leftText, null);
        }
        if (commonText != null) {
            builder.setPositiveButton(commonText, null);
        }
        AlertDialog dialog = builder.show();
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, leftListener);
        bind(dialog, DialogInterface.BUTTON_POSITIVE, commonListener);
    }

    private static void bind(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        View button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}
