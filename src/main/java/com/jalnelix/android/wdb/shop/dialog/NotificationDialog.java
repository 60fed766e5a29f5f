/*
 * Builds a frameless dialog fragment from six strings that newInstance packs into its arguments.
 * onCreateView reads them back to load the tag image, set the tag text, and tint that text when
 * the colour string parses. It also wires the two buttons. "去看看" hands the whole argument bundle
 * to WDBRoute.shopTagDetail, and both buttons dismiss with state loss allowed.
 */
package com.jalnelix.android.wdb.shop.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

/**
 * Tells the buyer that the shop got a tag (the shop.dialog.show broadcast): the tag's image and
 * title on its colour; "去看看" opens the tag's page, the cross closes.
 */
public class NotificationDialog extends DialogFragment {

    /**
     * The strings travel in the argument Bundle rather than in fields, because the framework keeps
     * a fragment's arguments when it recreates it. The keys here must match the ones read in
     * onCreateView.
     */
    public static NotificationDialog newInstance(String tagImage, String tag, String tagBgColor, String tagId, String shopId, String spoor) {
        Bundle args = new Bundle();
        args.putString("tagImage", tagImage);
        args.putString("tag", tag);
        args.putString("tagBgColor", tagBgColor);
        args.putString("tagId", tagId);
        args.putString("shopId", shopId);
        args.putString("spoor", spoor);
        NotificationDialog dialog = new NotificationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate and not later.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.wdb_shop_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        View view = inflater.inflate(R.layout.wdb_shop_dialog_notification_layout, container, false);
        ((WdImageView) view.findViewById(R.id.img_tag)).load(args.getString("tagImage"));
        TextView tagText = view.findViewById(R.id.txt_tag);
        tagText.setText(args.getString("tag"));
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as
        // "#GG0000". An empty or null string is skipped before parsing.
        try {
            if (!TextUtils.isEmpty(args.getString("tagBgColor"))) {
                tagText.setBackgroundColor(Color.parseColor(args.getString("tagBgColor")));
            }
        } catch (IllegalArgumentException ignore) {
            // not a colour: the layout's background stays
        }
        view.findViewById(R.id.go_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every argument, not only tagId, is passed on, so WDBRoute picks out whatever
                // keys it needs from this bundle.
                WDBRoute.shopTagDetail(v.getContext(), args);
                // dismissAllowingStateLoss still closes the dialog after the host has saved its
                // state, where dismiss() would throw.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
