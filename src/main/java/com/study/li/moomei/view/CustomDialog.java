/*
 * Builds dialog content in code, choosing one of three modes at construction. Confirm mode builds
 * a white panel with a hidden title, a message and cancel/confirm buttons that both report to one
 * DialogConfirmListener and then dismiss. Loading mode shows a spinner with text and ignores
 * outside touches. View mode shows caller content full width at the bottom. setMessage and
 * setTitle write into whichever views the chosen mode created.
 */
package com.study.li.moomei.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.study.li.moomei.util.DensityUtil;

/**
 * 通用对话框, 三种用法:
 * (Context) 提示/确认框; (Context, true) 加载框; (Context, View) 显示自定义内容(底部弹出).
 */
public class CustomDialog extends Dialog {
    /** 确认框的取消按钮, 其他模式下为 null */
    public View cancelButton;
    /**
     * Created only in confirm mode; setTitle checks it for null to fall back to the Dialog's own
     * title.
     */
    private TextView titleView;
    private TextView messageView; // 确认框的内容 / 加载框的文字
    /**
     * When null, either button just dismisses.
     */
    private DialogConfirmListener listener;

    /**
     * onCancel runs only for the cancel button; dismissal by back key or outside touch calls
     * neither method.
     */
    public interface DialogConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public CustomDialog(Context context) {
        this(context, false);
    }

    public CustomDialog(Context context, boolean loading) {
        super(context);
        // Must come before setContentView; a window feature requested after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the rounded panel show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(loading ? buildLoading(context) : buildConfirm(context));
        if (loading) {
            // Outside taps are ignored, but the back key still cancels, since cancelable is left
            // at its default.
            setCanceledOnTouchOutside(false);
        }
    }

    public CustomDialog(Context context, View content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom gravity with full width and wrapped height docks the caller's content along the
        // bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View buildConfirm(Context context) {
        LinearLayout root = panel(context, LinearLayout.VERTICAL);
        root.setMinimumWidth(dp(270));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE); // 设置标题后才显示
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xFF666666);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(16), 0, dp(16));
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button confirm = new Button(context);
        confirm.setText("确定");
        // Zero width with weight 1 on both buttons splits the row evenly.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        // Kept in a field so the shared click handler can tell the two buttons apart by identity.
        cancelButton = cancel;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Any view other than the cancel button counts as confirm.
                    if (v == cancelButton) {
                        listener.onCancel();
                    } else {
                        listener.onConfirm();
                    }
                }
                // Dismisses after the callback, whether or not a listener is set.
                dismiss();
            }
        };
        cancel.setOnClickListener(click);
        confirm.setOnClickListener(click);
        return root;
    }

    private View buildLoading(Context context) {
        LinearLayout root = panel(context, LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setTextColor(0xFF333333);
        messageView.setPadding(dp(16), 0, 0, 0);
        // Default text until setMessage or setLoadingText replaces it.
        messageView.setText("加载中...");
        root.addView(messageView);
        return root;
    }

    // 白色圆角面板
    private LinearLayout panel(Context context, int orientation) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(orientation);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackgroundDrawable(bg);
        return root;
    }

    public void setMessage(String message) {
        // Confirm and loading modes both create messageView; in View mode it is null and the call
        // does nothing.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setMessage(int resId) {
        setMessage(getContext().getString(resId));
    }

    /**
     * Same as setMessage(int), named for loading mode.
     */
    public void setLoadingText(int resId) {
        setMessage(resId);
    }

    @Override
    public void setTitle(int titleId) {
        // In loading and View modes there is no titleView, so the Dialog's own title is set
        // instead.
        if (titleView == null) {
            super.setTitle(titleId);
            return;
        }
        titleView.setText(titleId);
        // The title row stays hidden until the first call here.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setPositiveListener(DialogConfirmListener listener) {
        // Replaces any earlier listener; confirm and cancel both go through it.
        this.listener = listener;
    }

    private int dp(float v) {
        return DensityUtil.dp2px(getContext(), v);
    }
}
