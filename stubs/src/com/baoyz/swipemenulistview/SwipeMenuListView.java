// Stand-in for baoyz SwipeMenuListView (library not served): every row gets the menu the SwipeMenuCreator
// makes, as hidden buttons; a left swipe on a row shows them, a right swipe or a touch on another row hides
// them, and tapping one calls onMenuItemClick(position, menu, index).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Opening a menu here only makes its buttons visible beside the row, without animation; in the
 * library the row slides under the finger during the swipe and then animates open or shut.
 */
public class SwipeMenuListView extends ListView {
    public interface OnMenuItemClickListener {
        /** Returns true to keep the menu open. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener menuListener;
    private int openPosition = INVALID_POSITION, downPosition = INVALID_POSITION;
    private float downX, downY;
    private boolean swiping;
    private final int slop;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) { this.creator = creator; }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { menuListener = listener; }

    @Override
    public void setAdapter(ListAdapter adapter) {
        openPosition = INVALID_POSITION;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Shows the menu of the row at position, hiding any other (the end of a left swipe). */
    public void openMenu(int position) {
        closeMenu();
        openPosition = position;
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child instanceof MenuRow) ((MenuRow) child).showMenu(true);
    }

    private void closeMenu() {
        openPosition = INVALID_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof MenuRow) ((MenuRow) getChildAt(i)).showMenu(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { return track(ev) || super.onInterceptTouchEvent(ev); }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasSwiping = swiping;
        if (!track(ev)) return super.onTouchEvent(ev);
        if (!wasSwiping) { // the list's own press/scroll handling gives way to the swipe
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    /** Follows a gesture; true while a horizontal swipe owns it. */
    private boolean track(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            downPosition = pointToPosition((int) downX, (int) downY);
            if (openPosition != INVALID_POSITION && downPosition != openPosition) closeMenu();
        } else if (action == MotionEvent.ACTION_MOVE && !swiping && downPosition != INVALID_POSITION) {
            float dx = Math.abs(ev.getX() - downX);
            swiping = dx > slop && dx > Math.abs(ev.getY() - downY);
        } else if (action == MotionEvent.ACTION_UP && swiping) {
            if (ev.getX() < downX) openMenu(downPosition);
            else closeMenu();
            swiping = false;
            return true;
        } else if (action == MotionEvent.ACTION_CANCEL && swiping) {
            swiping = false;
            return true;
        }
        return swiping;
    }

    /** A row: the adapter's view, then the menu buttons (shown while the menu is open). */
    private class MenuRow extends LinearLayout {
        final LinearLayout menuView;
        View content;
        SwipeMenu menu;
        SwipeMenuCreator madeBy;
        int position;

        MenuRow(Context context) {
            super(context);
            menuView = new LinearLayout(context);
            menuView.setVisibility(GONE);
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }

        void setContent(View view) {
            if (view == content) return;
            if (content != null) removeView(content);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            addView(view, 0, new LayoutParams(0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height, 1f));
            content = view;
        }

        void buildMenu() {
            madeBy = creator;
            menu = new SwipeMenu();
            menuView.removeAllViews();
            if (creator != null) creator.create(menu);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(getContext());
                button.setText(item.title);
                button.setGravity(Gravity.CENTER);
                if (item.titleColor != 0) button.setTextColor(item.titleColor);
                if (item.titleSize > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.titleSize);
                if (item.background != null) button.setBackground(item.background);
                int index = i;
                button.setOnClickListener(v -> {
                    if (menuListener == null || !menuListener.onMenuItemClick(position, menu, index)) closeMenu();
                });
                int width = item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT;
                menuView.addView(button, new LayoutParams(width, LayoutParams.MATCH_PARENT));
            }
        }

        void showMenu(boolean show) { menuView.setVisibility(show && menuView.getChildCount() > 0 ? VISIBLE : GONE); }
    }

    private class MenuAdapter implements WrapperListAdapter {
        final ListAdapter inner;

        MenuAdapter(ListAdapter inner) { this.inner = inner; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            row.setContent(inner.getView(position, row.content, parent));
            if (row.menu == null || row.madeBy != creator) row.buildMenu();
            row.position = position;
            row.showMenu(position == openPosition);
            return row;
        }

        @Override public ListAdapter getWrappedAdapter() { return inner; }
        @Override public boolean areAllItemsEnabled() { return inner.areAllItemsEnabled(); }
        @Override public boolean isEnabled(int position) { return inner.isEnabled(position); }
        @Override public void registerDataSetObserver(DataSetObserver o) { inner.registerDataSetObserver(o); }
        @Override public void unregisterDataSetObserver(DataSetObserver o) { inner.unregisterDataSetObserver(o); }
        @Override public int getCount() { return inner.getCount(); }
        @Override public Object getItem(int position) { return inner.getItem(position); }
        @Override public long getItemId(int position) { return inner.getItemId(position); }
        @Override public boolean hasStableIds() { return inner.hasStableIds(); }
        @Override public int getItemViewType(int position) { return inner.getItemViewType(position); }
        @Override public int getViewTypeCount() { return inner.getViewTypeCount(); }
        @Override public boolean isEmpty() { return inner.isEmpty(); }
    }
}
