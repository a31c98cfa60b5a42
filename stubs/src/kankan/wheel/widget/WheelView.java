// Stand-in for android-wheel's WheelView (library not served): a vertical list of the visible rows around
// the current item (highlighted); tapping a row selects it as a one-step scroll.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are rebuilt as child views on each change, and the wheel cannot be dragged or flung as the
 * library's can; tapping a row takes the place of scrolling to it.
 */
public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private AbstractWheelTextAdapter adapter;
    private int currentItem, visibleItems = 5;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        currentItem = Math.max(0, Math.min(currentItem, count() - 1));
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) { changingListeners.add(listener); }

    public void addScrollingListener(OnWheelScrollListener listener) { scrollingListeners.add(listener); }

    public int getCurrentItem() { return currentItem; }

    /** Selects index (clamped); the changing listeners hear of it if it differs from the current item. */
    public void setCurrentItem(int index) {
        int n = count();
        if (n == 0) return;
        // Out-of-range indexes are clamped to the ends here, while the library's non-cyclic wheel
        // ignores them.
        index = Math.max(0, Math.min(index, n - 1));
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        rebuild();
        notifyChangingListeners(old, index);
    }

    public void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) l.onChanged(this, oldValue, newValue);
    }

    private void select(int index) {
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingStarted(this);
        setCurrentItem(index);
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingFinished(this);
    }

    private int count() { return adapter == null ? 0 : adapter.getItemsCount(); }

    private void rebuild() {
        removeAllViews();
        int n = count(), first = currentItem - visibleItems / 2;
        for (int i = first; i < first + visibleItems; i++) {
            View row;
            if (i < 0 || i >= n) {
                row = new TextView(getContext());
            } else {
                row = adapter.getItem(i, null, this);
                final int index = i;
                row.setOnClickListener(v -> select(index));
                row.setSelected(i == currentItem);
                row.setAlpha(i == currentItem ? 1f : 0.4f);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }
}
