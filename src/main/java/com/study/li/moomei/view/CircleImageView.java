/*
 * Draws the image drawable as a circle that fills the smaller padded side. A bitmap drawable's
 * bitmap is used directly; any other drawable is rendered once into a cached ARGB bitmap. Either
 * bitmap goes into a BitmapShader, rebuilt only when the bitmap object changes. A matrix then
 * scales and centers the bitmap before the circle is drawn.
 */
package com.study.li.moomei.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: 图片按 centerCrop 缩放后用 BitmapShader 画成圆 (抗锯齿, 不依赖 clipPath).
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap shaderBitmap; // 当前 shader 对应的位图
    private BitmapShader shader;
    private Drawable renderedDrawable; // 非位图 drawable 的缓存
    /**
     * Bitmap drawn from renderedDrawable, reused while the same drawable and size come back.
     */
    private Bitmap rendered;

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        // Inner size without padding; the circle is centered in this box.
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn for a missing drawable or an empty view, and ImageView's own drawing is
        // never called, so scaleType has no effect.
        if (d == null || w <= 0 || h <= 0) {
            return;
        }
        Bitmap bmp = toBitmap(d, w, h);
        if (bmp == null || bmp.getWidth() == 0 || bmp.getHeight() == 0) {
            return;
        }
        // Reference comparison: a new shader is made only for a different bitmap object.
        if (bmp != shaderBitmap) {
            shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            shaderBitmap = bmp;
        }
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // centerCrop 到圆的外接正方形
        float scale = Math.max(2 * radius / bmp.getWidth(), 2 * radius / bmp.getHeight());
        matrix.setScale(scale, scale);
        // Shifts the scaled bitmap so its center lands on the circle center.
        matrix.postTranslate(cx - bmp.getWidth() * scale / 2f, cy - bmp.getHeight() * scale / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, paint);
    }

    private Bitmap toBitmap(Drawable d, int w, int h) {
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // A drawable without an intrinsic size, such as a ColorDrawable, is rendered at the view's
        // inner size.
        int bw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w;
        int bh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
        // A cache hit needs the same drawable object and size, so a non-bitmap drawable isn't
        // redrawn on every frame.
        if (d == renderedDrawable && rendered != null
                && rendered.getWidth() == bw && rendered.getHeight() == bh) {
            return rendered;
        }
        // 颜色等非位图 drawable 先画到位图上
        Bitmap bmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
        // The old bounds are restored after rendering, so the drawable's layout elsewhere is
        // unaffected.
        Rect old = d.copyBounds();
        d.setBounds(0, 0, bw, bh);
        d.draw(new Canvas(bmp));
        d.setBounds(old);
        renderedDrawable = d;
        rendered = bmp;
        return bmp;
    }
}
