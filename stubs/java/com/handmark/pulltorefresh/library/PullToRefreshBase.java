/*
 * Unlike the Android-PullToRefresh library, which scrolls the whole layout with the finger and
 * shows an indicator image beside its labels, this layout never moves its content: it only shows
 * or hides one text header above the list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

// Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout with a header
// TextView (shown only while pulling or refreshing) above the refreshable view. Dragging down by
// more than PULL_THRESHOLD px while the view is at its top and releasing starts a refresh.
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The refresh trigger here is this fixed count of raw finger pixels. The library instead
     * compares the friction-damped pull against the height of its header.
     */
    private static final int PULL_THRESHOLD = 60;

    private final TextView header;
    private final T refreshableView;
    private final Labels headerLabels = new Labels();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean refreshing;
    private boolean tracking;
    private boolean dragging;
    private float downY;
    private float pullDistance;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, 16, 0, 16);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        // Only the start (top) header exists; labels for the end alone are kept but never shown.
        return includeStart ? headerLabels : new Labels();
    }

    /** Starts a refresh on the next main-looper turn, so a listener set just after still gets it. */
    public void autoRefresh() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    startRefresh();
                }
            }
        });
    }

    public void onRefreshComplete() {
        refreshing = false;
        resetPull();
    }

    private void startRefresh() {
        refreshing = true;
        tracking = false;
        dragging = false;
        updateHeader();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /**
     * Only pulls from the top are handled, so PULL_FROM_END never pulls and BOTH acts like
     * PULL_FROM_START. The library also lets the view be pulled up from its end.
     */
    private boolean canPull() {
        return !refreshing && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    pull(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetPull();
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (tracking && !dragging && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    pull(ev);
                }
                return tracking;
            case MotionEvent.ACTION_UP:
                if (dragging && pullDistance > PULL_THRESHOLD) {
                    startRefresh();
                } else {
                    resetPull();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                resetPull();
                return true;
            default:
                return tracking;
        }
    }

    private void startTracking(MotionEvent ev) {
        downY = ev.getY();
        pullDistance = 0;
        dragging = false;
        tracking = isReadyForPull();
    }

    private void pull(MotionEvent ev) {
        pullDistance = Math.max(0, ev.getY() - downY);
        updateHeader();
    }

    private void resetPull() {
        tracking = false;
        dragging = false;
        pullDistance = 0;
        updateHeader();
    }

    private void updateHeader() {
        CharSequence label;
        if (refreshing) {
            label = headerLabels.refreshingLabel;
        } else if (dragging) {
            label = pullDistance > PULL_THRESHOLD ? headerLabels.releaseLabel : headerLabels.pullLabel;
        } else {
            header.setVisibility(GONE);
            return;
        }
        CharSequence updated = headerLabels.lastUpdatedLabel;
        header.setText(updated == null || updated.length() == 0 ? label : label + "\n" + updated);
        header.setVisibility(VISIBLE);
    }

    private class Labels implements ILoadingLayout {

        CharSequence pullLabel = "下拉刷新";
        CharSequence refreshingLabel = "正在刷新…";
        CharSequence releaseLabel = "松开刷新";
        CharSequence lastUpdatedLabel;

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
            updateHeader();
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
            updateHeader();
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
            updateHeader();
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            this.lastUpdatedLabel = label;
            updateHeader();
        }
    }
}
