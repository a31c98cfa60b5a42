// Stand-in for baoyz SwipeMenuListView's SwipeMenuItem (library not served), with the setters the app calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private final Context context;
    String title;
    int titleSize, titleColor, width;
    Drawable background;

    public SwipeMenuItem(Context context) { this.context = context; }

    /** In px. */
    public void setTitleSize(int size) { titleSize = size; }

    public void setTitleColor(int color) { titleColor = color; }

    public void setTitle(int resId) { title = context.getString(resId); }

    /** In px. */
    public void setWidth(int width) { this.width = width; }

    public void setBackground(Drawable background) { this.background = background; }
}
