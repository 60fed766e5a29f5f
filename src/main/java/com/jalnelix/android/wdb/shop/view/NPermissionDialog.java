/*
 * Dialog fragment asking the user to enable notifications, with an enter button and a close button
 * that both dismiss it and notify the listener. onStart sets cancel behavior and window size,
 * position, animation and dimming before the dialog is shown. When needed it also caps the view
 * height and applies system UI visibility around the show step. Dismissal reports onDismissed and
 * then asks the fragment manager to remove the fragment.
 */
package com.jalnelix.android.wdb.shop.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.shop.R;

/**
 * 通知权限提示弹窗
 */
public class NPermissionDialog extends androidx.fragment.app.DialogFragment {

    /**
     * Values in (0, 1] are a fraction of screen width; anything else is used as an absolute pixel
     * width, e.g. 0.8 on a 1080 px screen gives 864.
     */
    private float widthRatio = 1.0F;
    private boolean cancelableOnTouchOutside = false;
    private boolean cancelable = true;
    private int gravity = Gravity.CENTER;

    private int offsetX;
    private int offsetY;

    private float alpha = 1.0F;

    int styleRes = R.style.wdb_shop_dialog;

    private boolean dimBehind = true;
    private int uiVisibility;
    /**
     * Zero or less disables the height cap; for example, 0.6 on a 2000 px tall screen caps the
     * view at 1200 px.
     */
    private float maxHeightRatio;

    /**
     * When set, holds left, top, right and bottom decor padding in that order and overrides the
     * computed width with MATCH_PARENT.
     */
    private int[] padding;

    NPermissionDialog.PermissionDialogListener listener;

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setListener(NPermissionDialog.PermissionDialogListener listener) {
        this.listener = listener;
    }

    public interface PermissionDialogListener {
        void onEnterClicked();

        void onCloseClicked();

        void onDismissed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * The listener hears onDismissed on every dismissal, including after the enter and close
     * buttons, which call dismiss before their own callbacks.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null)
            listener.onDismissed();
        removeSelf();
    }

    /**
     * Returns without doing anything when the fragment is no longer attached to a manager.
     */
    public void removeSelf() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.remove(this);
        transaction.addToBackStack(null);
    }


    @Override
    public void onStart() {
        // The listener stays registered until a layout first exceeds the cap; then it removes
        // itself and fixes the view at the capped height.
        if (getView() != null && maxHeightRatio > 0) {
            getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = getView().getHeight();
                    int limitedHeight = (int) (AppUtil.getScreenHeight(getContext()) * maxHeightRatio);
                    if (height > limitedHeight) {
                        getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, limitedHeight));
                    }
                }
            });
        }
        // Window settings are applied before super.onStart, because that is where DialogFragment
        // shows the dialog.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.setCancelable(cancelable);

            applyDialogWindow(dialog);

            // Runs only when a system UI visibility value was provided; otherwise focus flags are
            // left untouched.
            if (uiVisibility != 0) {
                // 显示前暂设为不可获取焦点，显示后再设置 systemUiVisibility 并清除该 flag
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        // The dialog becomes visible here, so the UI visibility and focus flag changes below act
        // on a window that is already showing.
        super.onStart();
        if (dialog != null && uiVisibility != 0) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(uiVisibility);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.wdb_shop_dialog_notify_permission, container);
        return dialogView;
    }

    WDImageView imageView;
    Button enterButton;
    ImageView closeButton;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setAlpha(alpha);
        imageView = view.findViewById(R.id.iv_permission);
        enterButton = view.findViewById(R.id.btn_enter);
        closeButton = view.findViewById(R.id.iv_close);

        imageView.load("https://images.example/permission_guide_870_579.gif");

        // The dialog is dismissed before onEnterClicked runs, so the listener must not expect the
        // dialog to still be showing.
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onEnterClicked();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null)
                    listener.onCloseClicked();
            }
        });
    }

    private void applyDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams windowParams = window.getAttributes();

        int screenWidth = AppUtil.getScreenWidth(getContext());
        // Zero or negative ratios fall to the else branch and become a pixel width of that
        // truncated value.
        if (widthRatio > 0 && widthRatio <= 1) {
            windowParams.width = (int) (screenWidth * widthRatio);
        } else {
            windowParams.width = (int) widthRatio;
        }
        windowParams.gravity = gravity;
        windowParams.x = offsetX;
        windowParams.y = offsetY;
        if (padding != null) {
            // 指定用 padding 显示宽度
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.getDecorView().setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        window.setAttributes(windowParams);

        if (styleRes != 0) {
            window.setWindowAnimations(styleRes);
        }
        if (dimBehind) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

    }
}
