/* Stand-in for the maker's share library: the share panel, a plain dialog listing its items by name; a tap closes it and tells the listener the item's type. */
package com.qualator.share.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShareDialog extends Dialog {

    private final ShareItem[] items;
    private final OnShareListener listener;

    public ShareDialog(Context context, ShareItem[] items, OnShareListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    /** The item for a share type: 1 WeChat friend, 2 WeChat group, 3 QQ, 4 Qzone, 5 Weibo, 7 copy link, 12 QR code, 16 shop circle. */
    public static ShareItem getShareItem(int type) {
        switch (type) {
            case 1: return new ShareItem(type, "微信朋友");
            case 2: return new ShareItem(type, "微信群");
            case 3: return new ShareItem(type, "QQ");
            case 4: return new ShareItem(type, "QQ空间");
            case 5: return new ShareItem(type, "微博");
            case 7: return new ShareItem(type, "复制链接");
            case 12: return new ShareItem(type, "二维码");
            case 16: return new ShareItem(type, "店铺圈");
            default: return new ShareItem(type, "分享");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
        for (final ShareItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.title);
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onShare(item.type);
                }
            });
            list.addView(row);
        }
        setContentView(list);
    }

    public static class ShareItem {
        public final int type;
        public final String title;

        public ShareItem(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    public interface OnShareListener {
        void onShare(int type);
    }
}
