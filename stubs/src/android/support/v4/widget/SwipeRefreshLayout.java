// Stand-in for support-v4's SwipeRefreshLayout (not in the served r7): wraps one scrolling child; a pull down
// (64dp) while the child is at its top calls onRefresh, when enabled and not already refreshing.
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
    private final int slop, distance;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        distance = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) { this.listener = listener; }

    /**
     * This only sets the flag that blocks new pulls and draws nothing, whereas the support library
     * shows its spinner when this is true.
     */
    public void setRefreshing(boolean refreshing) { this.refreshing = refreshing; }

    /**
     * The colours are ignored because this stub draws no progress indicator.
     */
    public void setColorSchemeResources(int... colorResIds) { }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return ev.getActionMasked() != MotionEvent.ACTION_DOWN || isEnabled();
    }

    private void track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                View child = getChildCount() > 0 ? getChildAt(0) : null;
                if (!pulling && isEnabled() && !refreshing && dy > slop) {
                    pulling = child == null || !child.canScrollVertically(-1);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling && dy > distance && !refreshing) {
                    refreshing = true;
                    if (listener != null) listener.onRefresh();
                }
                pulling = false;
                break;
            default:
                pulling = false;
        }
    }
}
