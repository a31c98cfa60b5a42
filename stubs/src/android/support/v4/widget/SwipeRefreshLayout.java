// Stand-in for support-v4's SwipeRefreshLayout (not in the served r7): wraps one scrolling child;
// pulling down while the child is at its top calls onRefresh (when enabled and not already refreshing).
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing, pulling;
    private float downY;
    private int[] colorSchemeResources = new int[0];
    private final int slop, distance;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        distance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setColorSchemeResources(int... colorResIds) {
        colorSchemeResources = colorResIds.clone();
    }

    private boolean startsPull(float dy) {
        if (!isEnabled() || refreshing || dy <= slop) return false;
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null || !child.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !pulling) {
            pulling = startsPull(ev.getY() - downY);
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (!pulling) pulling = startsPull(ev.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                if (pulling && ev.getY() - downY > distance && !refreshing) {
                    refreshing = true;
                    if (listener != null) listener.onRefresh();
                }
                pulling = false;
                return true;
            default:
                pulling = false;
                return true;
        }
    }
}
