package com.study.li.moomei.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.study.li.moomei.util.DensityUtil;

/**
 * 标题栏: 左边返回按钮, 中间标题, 右边按钮. 子 view 全部在代码里创建,
 * 顺序固定为 左按钮(0) / 标题(1) / 右按钮(2).
 */
public class NavBar extends RelativeLayout {
    private final ImageView leftView;
    private final TextView titleView;
    private final ImageView rightView;

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = dp(48), pad = dp(12);

        leftView = new ImageView(context);
        leftView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftView.setPadding(pad, pad, pad, pad);
        leftView.setImageDrawable(backArrow());
        LayoutParams lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftView, lp);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        lp.leftMargin = lp.rightMargin = size;
        addView(titleView, lp);

        rightView = new ImageView(context);
        rightView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightView.setPadding(pad, pad, pad, pad);
        rightView.setVisibility(GONE); // 没设置图片或点击前不显示
        lp = new LayoutParams(size, size);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightView, lp);
    }

    /** 普通样式: 显示返回按钮, 隐藏右按钮 (不改标题和监听) */
    public void init() {
        showLeft();
        hideRightButton();
    }

    public void initStyle() {
        init();
    }

    public void settTitleName(int resId) {
        titleView.setText(resId);
    }

    public void setLeftClick(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightClick(OnClickListener listener) {
        rightView.setOnClickListener(listener);
        rightView.setVisibility(VISIBLE);
    }

    public void setLeftImage(int resId) {
        leftView.setImageResource(resId);
        leftView.setVisibility(VISIBLE);
    }

    public void setRightImage(int resId) {
        rightView.setImageResource(resId);
        rightView.setVisibility(VISIBLE);
    }

    /** 右按钮, 可作为 BadgeView 的目标 */
    public View getRightView() {
        return rightView;
    }

    public void hideRightButton() {
        rightView.setVisibility(GONE);
    }

    public void hideLeftView() {
        leftView.setVisibility(GONE);
    }

    public void hideBackButton() {
        hideLeftView();
    }

    public void hideLeftButton() {
        hideLeftView();
    }

    public void showLeft() {
        leftView.setVisibility(VISIBLE);
    }

    public void showLeftButton() {
        showLeft();
    }

    // 代码画的返回箭头 "<", 不依赖图片资源
    private ShapeDrawable backArrow() {
        Path path = new Path();
        path.moveTo(15, 5);
        path.lineTo(8, 12);
        path.lineTo(15, 19);
        ShapeDrawable d = new ShapeDrawable(new PathShape(path, 24, 24));
        Paint p = d.getPaint();
        p.setAntiAlias(true);
        p.setColor(0xFF333333);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        d.setIntrinsicWidth(dp(24));
        d.setIntrinsicHeight(dp(24));
        return d;
    }

    private int dp(float v) {
        return DensityUtil.dp2px(getContext(), v);
    }
}
