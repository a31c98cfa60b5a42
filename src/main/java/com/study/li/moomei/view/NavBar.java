/*
 * Title bar built in code inside a RelativeLayout. It has a left button with a drawn back arrow, a
 * centered single-line title, and a right button hidden until it gets an image or a click
 * listener. Both buttons are TextViews; setLeftImage and setRightImage put an icon above a caption
 * that wordOf picks from the icon resource. The show and hide methods are aliases over the two
 * visibility switches.
 */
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.study.li.moomei.R;
import com.study.li.moomei.util.DensityUtil;

/**
 * 标题栏: 左边返回按钮, 中间标题, 右边按钮. 子 view 全部在代码里创建,
 * 顺序固定为 左按钮(0) / 标题(1) / 右按钮(2). 按钮是图标在上, 字在下.
 */
public class NavBar extends RelativeLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public NavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp serves as the bar's minimum height and as the side margin reserved for the title.
        int size = dp(48);
        setMinimumHeight(size);

        leftView = button(context, ALIGN_PARENT_LEFT);
        // The arrow is a left compound drawable, unlike setLeftImage, which puts its image on top.
        leftView.setCompoundDrawablesWithIntrinsicBounds(backArrow(), null, null, null);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        // Long titles end in an ellipsis instead of wrapping.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        // Margins of 48 dp, the buttons' minimum width, keep the centered title clear of them.
        lp.leftMargin = lp.rightMargin = size;
        addView(titleView, lp);

        rightView = button(context, ALIGN_PARENT_RIGHT);
        rightView.setVisibility(GONE); // 没设置图片或点击前不显示
    }

    /**
     * Creates a caption button pinned to one side, centers it vertically and adds it to the bar.
     */
    private TextView button(Context context, int alignRule) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setTextColor(0xFF333333);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(dp(48));
        view.setPadding(dp(4), dp(4), dp(4), dp(4));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(alignRule);
        lp.addRule(CENTER_VERTICAL);
        addView(view, lp);
        return view;
    }

    // 图标下面的字, 只有图标认不出是什么按钮
    private static int wordOf(int resId) {
        // Example: R.mipmap.category gives R.string.category; any icon not listed falls to
        // R.string.ok.
        switch (resId) {
            case R.mipmap.addressadd: return R.string.add;
            case R.mipmap.category: return R.string.category;
            case R.mipmap.shoppingcart_before: return R.string.shopcar;
            case R.mipmap.message: return R.string.message;
            case R.mipmap.set_up: return R.string.setting;
            default: return R.string.ok; // R.mipmap.yes
        }
    }

    /** 普通样式: 显示返回按钮, 隐藏右按钮 (不改标题和监听) */
    public void init() {
        // Leaves the title, listeners and any image set before unchanged.
        showLeft();
        hideRightButton();
    }

    public void initStyle() {
        init();
    }

    /**
     * Takes a string resource id.
     */
    public void settTitleName(int resId) {
        titleView.setText(resId);
    }

    public void setLeftClick(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightClick(OnClickListener listener) {
        rightView.setOnClickListener(listener);
        // Setting a listener also shows the button, even when no image or caption has been set
        // yet.
        rightView.setVisibility(VISIBLE);
    }

    public void setLeftImage(int resId) {
        // Replaces the drawn back arrow with an image above the caption.
        leftView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        // The caption comes from wordOf, so a left icon also gets text below it.
        leftView.setText(wordOf(resId));
        leftView.setVisibility(VISIBLE);
    }

    public void setRightImage(int resId) {
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        rightView.setText(wordOf(resId));
        rightView.setVisibility(VISIBLE);
    }

    /** 右按钮, 可作为 BadgeView 的目标 */
    public View getRightView() {
        // Returns the TextView itself, so a BadgeView can wrap it in place.
        return rightView;
    }

    public void hideRightButton() {
        // GONE removes it from layout; the title stays centered because its margins are fixed.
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
        // The points form a '<' chevron in a 24 by 24 unit box, which PathShape scales to the
        // drawable bounds.
        Path path = new Path();
        path.moveTo(15, 5);
        path.lineTo(8, 12);
        path.lineTo(15, 19);
        ShapeDrawable d = new ShapeDrawable(new PathShape(path, 24, 24));
        Paint p = d.getPaint();
        p.setAntiAlias(true);
        p.setColor(0xFF333333);
        p.setStyle(Paint.Style.STROKE);
        // Width is in the same 24-unit space, since PathShape scales the canvas before drawing the
        // path.
        p.setStrokeWidth(2);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        // The 24 dp intrinsic size gives the 24-unit path a 1 dp per unit scale.
        d.setIntrinsicWidth(dp(24));
        d.setIntrinsicHeight(dp(24));
        return d;
    }

    private int dp(float v) {
        return DensityUtil.dp2px(getContext(), v);
    }
}
