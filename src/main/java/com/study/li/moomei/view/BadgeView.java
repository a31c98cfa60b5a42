/*
 * Red rounded count badge that places itself over a target view. When the target has a ViewGroup
 * parent, the constructor swaps the target for a Container at the same index with the target's old
 * layout params. It then stacks the target full-size with the badge at the top right; a second
 * badge on the same target reuses that Container. The badge starts hidden. resetCount shows it for
 * positive counts and hides it otherwise, while setBadgeCount changes only the text.
 */
package com.study.li.moomei.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.study.li.moomei.util.DensityUtil;

/**
 * 数字角标: 把目标 view 包进一个 FrameLayout(原位置, 原 LayoutParams), 角标叠在右上角, 默认隐藏.
 */
public class BadgeView extends TextView {
    /**
     * Last value given to setBadgeCount; resetCount reads it to choose visibility.
     */
    private int count;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(0xFFFFFFFF);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        setPadding(dp(4), 0, dp(4), 0);
        // Half the 16 dp minimum height, so a one-digit badge is a circle and longer text becomes
        // a pill.
        float r = dp(8);
        ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(
                new float[]{r, r, r, r, r, r, r, r}, null, null));
        bg.getPaint().setColor(0xFFFF3333);
        setBackgroundDrawable(bg);
        setVisibility(GONE);

        // Params for the Container: top right corner, inset 5 dp from both edges.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
        lp.topMargin = lp.rightMargin = dp(5);
        setLayoutParams(lp);
        // With no ViewGroup parent, nothing is attached and the badge stays outside any layout.
        if (target != null && target.getParent() instanceof ViewGroup) {
            attach(context, target);
        }
    }

    private void attach(Context context, View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // Another badge already wrapped this target, so stacking here avoids nesting a second
        // Container.
        if (parent instanceof Container) { // 已经包过一次, 直接叠上去
            parent.addView(this);
            return;
        }
        // Index and params are read before removal, so the Container takes the target's exact slot
        // and size.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetLp = target.getLayoutParams();
        // The target must leave its parent first, because a view can't be added to a second parent
        // while it still has one.
        parent.removeView(target);
        Container container = new Container(context);
        container.addView(target, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the target, so the badge draws above it.
        container.addView(this);
        parent.addView(container, index, targetLp);
    }

    /** 设置数字 */
    public void setBadgeCount(int count) {
        this.count = count;
        // The text changes even while hidden; visibility is left as it was.
        setText(String.valueOf(count));
    }

    public void setCount(int count) {
        setBadgeCount(count);
    }

    /** 重设数字: 大于 0 显示, 否则隐藏 */
    public void resetCount(int count) {
        setBadgeCount(count);
        // Zero and negative counts hide the badge.
        if (this.count > 0) {
            show();
        } else {
            hide();
        }
    }

    public void show() {
        show(false);
    }

    public void show(boolean animate) {
        // The fade-in plays only on a hidden-to-visible change, so repeated show(true) calls don't
        // restart it.
        boolean wasShown = getVisibility() == VISIBLE;
        setVisibility(VISIBLE);
        if (animate && !wasShown) {
            startAnimation(fade(0f, 1f));
        }
    }

    public void hide() {
        hide(false);
    }

    public void hide(boolean animate) {
        if (animate && getVisibility() == VISIBLE) {
            startAnimation(fade(1f, 0f)); // 父容器会把淡出动画播完
        }
        setVisibility(GONE);
    }

    /** 右上角偏移, 单位 px */
    public void setBadgeMargin(int horizontal, int vertical) {
        // The cast relies on the params still being the FrameLayout.LayoutParams set in the
        // constructor.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.rightMargin = horizontal;
        lp.topMargin = vertical;
        setLayoutParams(lp);
    }

    private static AlphaAnimation fade(float from, float to) {
        AlphaAnimation a = new AlphaAnimation(from, to);
        // 200 ms, used for both fade-in and fade-out.
        a.setDuration(200);
        return a;
    }

    private int dp(float v) {
        return DensityUtil.dp2px(getContext(), v);
    }

    // 角标容器
    private static class Container extends FrameLayout {
        Container(Context context) {
            super(context);
        }
    }
}
