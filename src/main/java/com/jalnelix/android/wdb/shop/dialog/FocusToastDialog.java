package com.jalnelix.android.wdb.shop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.FollowFocusToastModel;

/**
 * Asks a follower to turn on the shop's new-item reminder (special follow). The button runs the
 * caller's listener, which dismisses the dialog once the follow succeeds; the cross closes it.
 */
public class FocusToastDialog extends Dialog {

    public FocusToastDialog(Context context, FollowFocusToastModel model, final View.OnClickListener listener) {
        super(context, R.style.wdb_shop_dialog);
        setContentView(R.layout.wdb_shop_focus_dialog);
        ((TextView) findViewById(R.id.title_tv)).setText(model.getTitle());
        ((TextView) findViewById(R.id.desc)).setText(model.getDesc());
        findViewById(R.id.btn_attention_new).setOnClickListener(listener);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
