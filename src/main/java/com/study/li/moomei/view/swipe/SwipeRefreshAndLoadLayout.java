/*
 * Touch and scroll state machine around a single scrolling child. onInterceptTouchEvent records
 * the press and takes over the gesture once a move passes touch slop while the child is at its top
 * (pull down) or bottom (pull up). onTouchEvent then shifts the child by half the drag, capped at
 * a threshold; a release past the threshold calls startRefresh or startLoad. A ScrollHook on an
 * AbsListView child also starts loading when the user scrolls to the last item, and it reports top
 * changes. The refreshing and loading flags block any new start until setRefreshing(false) clears
 * both and hides the indicators.
 */
package com.study.li.moomei.view.swipe;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新 + 上拉加载更多, 包裹一个列表(AbsListView 等)作为唯一子 view.
 * 列表在顶部时下拉超过阈值 -> onRefresh; 在底部时上拉超过阈值或滚动到最后一项 -> 加载更多.
 * 刷新/加载中不会重复触发, 由调用方 setRefreshing(false) 结束.
 */
public class SwipeRefreshAndLoadLayout extends FrameLayout {

    /**
     * PULL_FROM_START allows refresh only; BOTH also allows load-more through canLoad.
     */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    /**
     * Either listener type, or both, may be set; each start calls every one that is set.
     */
    public interface LoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnRefreshAndLoadListener {
        void onRefresh();

        void onLoad();

        /**
         * Called only when the answer changes, not on every scroll.
         */
        void onViewTop(boolean isTop);
    }

    /**
     * Drag state: NONE until a gesture is claimed, DOWN for pull-to-refresh, UP for pull-to-load.
     */
    private static final int NONE = 0, DOWN = 1, UP = 2;

    private Mode mode = Mode.PULL_FROM_START;
    private LoadListener loadListener;
    private OnRefreshAndLoadListener refreshAndLoadListener;
    /**
     * Separate flags; isRefreshing treats either as busy, so a refresh and a load never overlap.
     */
    private boolean refreshing, loading;
    private final ProgressBar topBar, bottomBar;
    /**
     * touchSlop decides when a drag starts; threshold is both the release distance and the cap on
     * the visual offset.
     */
    private final int touchSlop, threshold;
    private float initialY;
    private int drag = NONE;
    /**
     * List that already has the ScrollHook, so setup never hooks the same list twice.
     */
    private AbsListView hookedList;
    /**
     * Null until the first report, so the first onScroll with a listener set always calls
     * onViewTop.
     */
    private Boolean lastTop;

    public SwipeRefreshAndLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp in pixels, for example 192 at density 3.
        threshold = (int) (64 * getResources().getDisplayMetrics().density);
        topBar = indicator(context, Gravity.TOP);
        bottomBar = indicator(context, Gravity.BOTTOM);
    }

    private ProgressBar indicator(Context context, int gravity) {
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        bar.setVisibility(GONE);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                gravity | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = lp.bottomMargin = margin;
        bar.setLayoutParams(lp);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // ensureSetup is idempotent, so calling it from inflate, attach, the listener setters and
        // showIndicator adds the bars once and hooks each new list once.
        ensureSetup();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureSetup();
    }

    // 指示器加在列表之后(画在上层), 并挂上列表的滚动监听
    private void ensureSetup() {
        // Both bars are always added together, so checking topBar covers both.
        if (topBar.getParent() == null) {
            addView(topBar);
            addView(bottomBar);
        }
        View target = getTarget();
        // Replaces any OnScrollListener the list already had, since AbsListView keeps only one.
        if (target instanceof AbsListView && target != hookedList) {
            hookedList = (AbsListView) target;
            hookedList.setOnScrollListener(new ScrollHook());
        }
    }

    private View getTarget() {
        // Returns the first child that isn't an indicator, or null when only the bars are present.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != topBar && child != bottomBar) {
                return child;
            }
        }
        return null;
    }

    /**
     * Set BOTH to allow loading by pull-up and by scrolling to the end.
     */
    public void setmMode(Mode mode) {
        this.mode = mode;
    }

    /** 指示器颜色取第一个颜色 */
    public void setColorSchemeResources(int... colorResIds) {
        if (colorResIds == null || colorResIds.length == 0) {
            return;
        }
        int color = getResources().getColor(colorResIds[0]);
        for (ProgressBar bar : new ProgressBar[]{topBar, bottomBar}) {
            Drawable d = bar.getIndeterminateDrawable();
            if (d != null) {
                // mutate gives each bar its own drawable state, so the filter doesn't tint other
                // progress bars sharing the same drawable.
                d = d.mutate();
                d.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                bar.setIndeterminateDrawable(d);
            }
        }
    }

    public void setOnRefreshListener(LoadListener listener) {
        loadListener = listener;
        // Also hooks a list added after inflation.
        ensureSetup();
    }

    public void setOnRefreshListener(OnRefreshAndLoadListener listener) {
        refreshAndLoadListener = listener;
        ensureSetup();
    }

    /** true: 显示刷新中(正在加载更多时保持底部指示); false: 结束刷新和加载 */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Only shows the top bar; no listener is called from here.
            if (!loading) {
                this.refreshing = true;
                showIndicator(topBar);
            }
        } else {
            // false ends a refresh and a load alike, whichever is running.
            this.refreshing = false;
            loading = false;
            topBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        }
    }

    public boolean isRefreshing() {
        return refreshing || loading;
    }

    private boolean canRefresh() {
        // Refresh is allowed in either mode while the view is enabled.
        return isEnabled();
    }

    private boolean canLoad() {
        return isEnabled() && mode == Mode.BOTH;
    }

    private void showIndicator(ProgressBar bar) {
        ensureSetup();
        bar.setVisibility(VISIBLE);
        // bringToFront moves the bar to the end of the child order so it draws over the list.
        bar.bringToFront();
    }

    private void startRefresh() {
        // Makes repeated triggers, from a pull or from the scroll hook, do nothing until
        // setRefreshing(false).
        if (isRefreshing() || !canRefresh()) {
            return;
        }
        // The flag is set before the callbacks, so a listener that calls setRefreshing(false)
        // right away really ends the refresh.
        refreshing = true;
        showIndicator(topBar);
        if (loadListener != null) {
            loadListener.onRefresh();
        }
        if (refreshAndLoadListener != null) {
            refreshAndLoadListener.onRefresh();
        }
    }

    private void startLoad() {
        if (isRefreshing() || !canLoad()) {
            return;
        }
        // Set before the callbacks for the same reason as in startRefresh.
        loading = true;
        showIndicator(bottomBar);
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
        if (refreshAndLoadListener != null) {
            refreshAndLoadListener.onLoad();
        }
    }

    // 列表能否继续向上滚(未到顶)
    private boolean canScrollUp(View target) {
        if (target instanceof AbsListView) {
            AbsListView list = (AbsListView) target;
            // At top means item 0 is first and its top is not above the top padding; an empty list
            // counts as at top, so it can still be refreshed.
            return list.getChildCount() > 0 && (list.getFirstVisiblePosition() > 0
                    || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        // Other views use the platform check; -1 means upward.
        return target.canScrollVertically(-1);
    }

    // 列表能否继续向下滚(未到底); 空列表不算"到底", 不触发加载更多
    private boolean canScrollDown(View target) {
        if (target instanceof AbsListView) {
            AbsListView list = (AbsListView) target;
            int n = list.getChildCount();
            // An empty list returns true, so pull-up never fires on it; otherwise the bottom means
            // the last item is visible with its bottom within the bottom padding.
            return n == 0 || list.getLastVisiblePosition() < list.getCount() - 1
                    || list.getChildAt(n - 1).getBottom() > list.getHeight() - list.getPaddingBottom();
        }
        return target.canScrollVertically(1);
    }

    // 根据拖动距离判断是否开始下拉/上拉
    private int checkDrag(float dy) {
        View target = getTarget();
        // No drag starts while busy, so the list scrolls normally during a refresh or load.
        if (target == null || isRefreshing()) {
            return NONE;
        }
        // Positive dy means the finger moved down. Example: touchSlop 24 and dy 30 with the list
        // at its top give DOWN.
        if (dy > touchSlop && canRefresh() && !canScrollUp(target)) {
            return DOWN;
        }
        // Negative dy past the slop, in BOTH mode, with the list at its bottom, gives UP.
        if (dy < -touchSlop && canLoad() && !canScrollDown(target)) {
            return UP;
        }
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN is never claimed here, so the child still gets the start of the gesture;
                // only a later MOVE can take it over.
                initialY = ev.getY();
                drag = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Decided once per gesture; after claiming, the rest of the events go to
                // onTouchEvent.
                if (drag == NONE) {
                    drag = checkDrag(ev.getY() - initialY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drag = NONE;
                break;
        }
        // Returning true takes the rest of the gesture from the child, which then gets a CANCEL.
        return drag != NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // For DOWN this uses the previous initialY, but that case returns without using it.
        float dy = ev.getY() - initialY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: // 子 view 不消费时自己跟踪
                initialY = ev.getY();
                drag = NONE;
                // Claiming DOWN while enabled makes later MOVE events arrive here when no child
                // took the touch.
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (drag == NONE) {
                    drag = checkDrag(dy);
                }
                View target = getTarget();
                if (target != null && drag != NONE) { // 跟手位移, 最多一个阈值
                    // Half the drag, capped at ±threshold. Example: with threshold 192, dy 300
                    // gives 150, and dy 500 gives 250, capped to 192.
                    float offset = Math.max(-threshold, Math.min(threshold, dy / 2));
                    // Clamped to the drag direction, so moving the finger back can't push the list
                    // the other way.
                    target.setTranslationY(drag == DOWN ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The release test uses the full finger distance while the list moved only half of
                // it: dy 200 against threshold 192 starts a refresh with the list shown 100 px
                // down.
                if (drag == DOWN && dy > threshold) {
                    startRefresh();
                } else if (drag == UP && -dy > threshold) {
                    startLoad();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                drag = NONE;
                if (getTarget() != null) {
                    getTarget().setTranslationY(0);
                }
                return true;
        }
        // Other actions, such as extra pointers, go to the default handling.
        return super.onTouchEvent(ev);
    }

    // 滚动到最后一项时加载更多; 通知是否在顶部
    private class ScrollHook implements AbsListView.OnScrollListener {
        /**
         * Tracks the scroll state so onScroll can tell user scrolling from calls made during
         * layout.
         */
        private int state = SCROLL_STATE_IDLE;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            state = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int first, int visibleCount, int total) {
            // Top here only means item 0 is the first visible position, even if it is partly
            // scrolled off, unlike canScrollUp.
            boolean top = first == 0;
            // Notifies only on a change; lastTop belongs to the layout, not to each hook.
            if (refreshAndLoadListener != null && (lastTop == null || lastTop != top)) {
                lastTop = top;
                refreshAndLoadListener.onViewTop(top);
            }
            // 仅在用户滚动时触发, 避免数据不满一屏时反复加载
            if (state != SCROLL_STATE_IDLE && total > 0 && first + visibleCount >= total) {
                startLoad();
            }
        }
    }
}
