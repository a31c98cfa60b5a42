// Stand-in for baoyz SwipeMenuListView's SwipeMenuItem (library not served), with the obfuscated
// setter names the app calls: a(int) title size, b(int) title colour, c(int) title resource,
// d(int) width, a(Drawable) background.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    String title;
    int titleSize, titleColor, width;
    Drawable background;

    public SwipeMenuItem(Context context) { this.context = context; }

    /** setTitleSize, in px. */
    public void a(int size) { titleSize = size; }

    /** setTitleColor. */
    public void b(int color) { titleColor = color; }

    /** setTitle(resId). */
    public void c(int resId) { title = context.getString(resId); }

    /** setWidth, in px. */
    public void d(int width) { this.width = width; }

    /** setBackground. */
    public void a(Drawable background) { this.background = background; }
}
