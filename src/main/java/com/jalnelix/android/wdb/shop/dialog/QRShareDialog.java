/*
 * Shows a bitmap in a dialog anchored to the bottom of the screen, with buttons that pass it to
 * ShareJump under different numeric share types or save it through WdShare, then close the dialog.
 * The static factory fills the fields before show. onCreateView sizes the thumbnail from screen
 * metrics, onViewCreated binds the bitmap to both the rounded thumbnail and a full-screen view,
 * and onActivityCreated sets the window's starting size. Tapping the thumbnail scales the
 * full-screen copy up and grows the window to full height, and tapping the full-screen copy
 * reverses this.
 */
package com.jalnelix.android.wdb.shop.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fenvolin.qualator.buyer.util.LogUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.share.ShareJump;
import com.jalnelix.android.wdb.share.WdShare;
import com.jalnelix.android.wdb.shop.R;

public class QRShareDialog extends DialogFragment implements View.OnClickListener {
    private String shopId;
    private String shareTitle;
    private String fileName;
    /**
     * Must be assigned before the dialog is shown; a dialog recreated by the system without it
     * dismisses itself in onViewCreated.
     */
    public Bitmap bitmap;
    private ViewGroup container;
    private ImageView shareImage;
    private ImageView fullscreenView;

    /**
     * Fields are set directly rather than through fragment arguments, so none of them survive when
     * the system recreates the fragment; only the bitmap is checked for that case.
     */
    public static QRShareDialog newInstance(Bitmap bitmap, String shareTitle, String shopId, String fileName) {
        QRShareDialog dialog = new QRShareDialog();
        dialog.bitmap = bitmap;
        dialog.shareTitle = shareTitle;
        dialog.shopId = shopId;
        dialog.fileName = fileName;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.wdb_shop_QRShareDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wdb_shop_qrcode_share_dialog, container);
        fullscreenView = view.findViewById(R.id.wdb_img_fullscreen);
        this.container = view.findViewById(R.id.container);
        shareImage = view.findViewById(R.id.wdb_img_share);
        ViewGroup.LayoutParams layoutParams = shareImage.getLayoutParams();
        int screenWidth = AppUtil.getScreenWidth(getContext());
        int screenHeight = AppUtil.getScreenHeight(getContext());
        // Thumbnail width is two fifths of the screen width, and its height keeps the screen's
        // aspect ratio: on a 1080x1920 screen the width is 432 and the height is 1920*432/1080 =
        // 768, with the multiplication done before the integer division.
        layoutParams.width = screenWidth * 2 / 5;
        layoutParams.height = screenHeight * layoutParams.width / screenWidth;
        shareImage.setLayoutParams(layoutParams);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning here also skips the listener setup below, so no button can act on a null
        // bitmap.
        if (bitmap == null) {
            dismissAllowingStateLoss();
            return;
        }
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        // Corner radius grows with the bitmap's width: a 500-px-wide bitmap gets 30-px corners.
        dr.setCornerRadius(bitmap.getWidth() * 0.06f);
        shareImage.setImageDrawable(dr);
        // The same bitmap becomes the background of the full-screen view, which animateFullscreen
        // scales in and out.
        fullscreenView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        view.findViewById(R.id.wdb_img_wx_groups).setOnClickListener(this);
        view.findViewById(R.id.wdb_img_save_file).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.wdb_img_wx_friends).setOnClickListener(this);
        shareImage.setOnClickListener(this);
        fullscreenView.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() exists by this point; the window starts in its non-full-screen form, at full
        // width and wrapped height.
        setWindowLayout(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.wdb_img_wx_friends) {
            // 分享到微信好友
            ShareJump.share(getContext(), bitmap, 10, shopId, null, shareTitle);
            dismiss();
        } else if (id == R.id.wdb_img_wx_groups) {
            // 分享到微信群
            ShareJump.share(getContext(), bitmap, 11, shopId, null, shareTitle);
            dismiss();
        } else if (id == R.id.wdb_img_save_file) {
            // 保存到相册
            try {
                // Saving and the share call that follows share one try block, so if saving throws,
                // the share call is skipped, the exception is only logged, and the dialog still
                // closes; the key for type 7 joins the shop id and the file name, for example
                // "42_code.png".
                WdShare.getInstance().savePictureBitmap(AppUtil.getAppContext(), bitmap, AppUtil.getAppContext().getString(R.string.wdb_shop_app_name), shareTitle, fileName);
                ShareJump.share(AppUtil.getAppContext(), bitmap, 7, String.format("%s_%s", shopId, fileName), "", shareTitle);
            } catch (Exception exception) {
                LogUtil.getLogger().w(exception.getMessage(), exception);
            }
            dismiss();
        } else if (id == R.id.cancel) {
            // 取消
            dismiss();
        } else if (id == R.id.wdb_img_share) {
            animateFullscreen(true);
        } else if (id == R.id.wdb_img_fullscreen) {
            animateFullscreen(false);
        }
    }

    public void animateFullscreen(final boolean fullscreen) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes scale together over 300 ms, from 0 to 1 when entering and from 1 to 0 when
        // leaving, so the image grows from or shrinks toward its pivot.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(fullscreenView, "scaleX", fullscreen ? 0 : 1, fullscreen ? 1 : 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(fullscreenView, "scaleY", fullscreen ? 0 : 1, fullscreen ? 1 : 0);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The window is resized and the bottom container hidden before the scale-up runs,
                // and the view is made visible first so the growth can be seen; both image views
                // stop taking clicks so a second tap cannot start an overlapping animation.
                setWindowLayout(fullscreen);
                container.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
                if (fullscreen) fullscreenView.setVisibility(View.VISIBLE);
                fullscreenView.setClickable(false);
                shareImage.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hiding waits until the shrink has finished so the reverse animation stays
                // visible, and clicks are re-enabled only at this point.
                if (!fullscreen) fullscreenView.setVisibility(View.GONE);
                fullscreenView.setClickable(true);
                shareImage.setClickable(true);
            }
        });
        animatorSet.start();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // show throws IllegalStateException when it is called after the host has saved its
            // state; that case is swallowed, so the dialog simply does not appear.
            super.show(manager, tag);
        } catch (IllegalStateException ignored) {
        }
    }

    private void setWindowLayout(boolean fullscreen) {
        Window window = getDialog().getWindow();
        // Bottom gravity keeps the wrapped-height panel on the screen's lower edge; with
        // MATCH_PARENT height the window fills the screen for full-screen mode.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, fullscreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
