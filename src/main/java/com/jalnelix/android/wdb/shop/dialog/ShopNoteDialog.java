/*
 * Activity that shows the text of the launching intent's "note" extra and finishes when the OK
 * button is tapped.
 */
package com.jalnelix.android.wdb.shop.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.shop.R;

/**
 * The shop's whole notice (extra "note"), opened from the header's one-line notice; the button
 * closes it.
 */
public class ShopNoteDialog extends DefaultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_shop_dialog_note);
        ((TextView) findViewById(R.id.tv_note_content)).setText(getIntent().getStringExtra("note"));
        // Without a "note" extra the text view gets null, which TextView shows as empty.
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
