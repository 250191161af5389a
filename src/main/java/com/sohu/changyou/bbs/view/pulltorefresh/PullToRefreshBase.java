/*
 * Builds a vertical LinearLayout with a header row, whose height starts at 0, and a weighted
 * FrameLayout below it that holds the view a subclass creates. The intercept and touch overrides
 * turn a downward drag that starts with the view at its top into header height, using a friction
 * factor. They move the State from PULL_TO_REFRESH to RELEASE_TO_REFRESH, and on release either
 * refresh or collapse. Every state change goes through setState, which updates the header text and
 * progress and calls the pull-event listener. The owner must call onRefreshComplete after a
 * refresh to collapse the header and reset.
 */
package com.sohu.changyou.bbs.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新容器：顶部是提示头，下面是可刷新的视图。视图滚到顶部后下拉超过头部高度松手即进入刷新，
 * 通知 OnRefreshListener；刷新结束调用 onRefreshComplete 收起头部。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /**
         * Together with showHeaderLoadingLayout in canPull, only PULL_FROM_START and BOTH allow
         * pulling here.
         */
        public boolean permitsPullToRefresh() {
            return this != DISABLED && this != MANUAL_REFRESH_ONLY;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** 拖动距离与头部位移之比 */
    public static final float FRICTION = 2.0f;

    public T refreshableView;
    public FrameLayout refreshableViewWrapper;
    public LinearLayout headerLayout;
    public ProgressBar headerProgress;
    public TextView headerText;
    /**
     * This is both the full header height while refreshing and the pull needed to reach
     * RELEASE_TO_REFRESH: 60dp, or 120px at density 2.0.
     */
    public int headerHeight;
    public int touchSlop;
    /**
     * The y of ACTION_DOWN; pulls are measured from here, not from the point where dragging began.
     */
    public float initialY;
    public float lastY;
    public boolean isBeingDragged;
    public Mode mode = Mode.PULL_FROM_START;
    public State state = State.RESET;
    public OnRefreshListener<T> onRefreshListener;
    public OnPullEventListener<T> onPullEventListener;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Called from the constructors, so createRefreshableView runs before any subclass constructor
     * body or field initializer. It must not rely on subclass fields.
     */
    public void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(HORIZONTAL);
        headerLayout.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        headerText = new TextView(context);
        // A left padding of one sixth of the header height separates the text from the spinner.
        headerText.setPadding(headerHeight / 6, 0, 0, 0);
        headerLayout.addView(headerProgress);
        headerLayout.addView(headerText);
        // Zero height hides the header until a pull or refresh sets its height.
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Weight 1 with a height of 0 lets the wrapper fill the space the header leaves, so the
        // content moves down as the header grows.
        addView(refreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        updateHeader();
    }

    public abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新视图已在最顶端，可以开始下拉 */
    public abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public State getState() {
        return state;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * 代码触发刷新：显示刷新头并通知监听者
     */
    public void setRefreshing(boolean doScroll) {
        // Does nothing while already refreshing, so the listener is not called twice. doScroll is
        // not read.
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING);
            setHeaderHeight(headerHeight);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        }
    }

    public void onRefreshComplete() {
        if (state != State.RESET) {
            setState(State.RESET);
        }
        // The header is collapsed even when the state was already RESET.
        setHeaderHeight(0);
    }

    public void setState(State newState) {
        state = newState;
        updateHeader();
        if (onPullEventListener != null) {
            // The direction sent is always PULL_FROM_START, since only a top pull is handled.
            onPullEventListener.onPullEvent(this, newState, Mode.PULL_FROM_START);
        }
    }

    public void updateHeader() {
        switch (state) {
            case PULL_TO_REFRESH:
                headerProgress.setVisibility(View.GONE);
                headerText.setText("下拉刷新");
                break;
            case RELEASE_TO_REFRESH:
                headerProgress.setVisibility(View.GONE);
                headerText.setText("松开刷新");
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                headerProgress.setVisibility(View.VISIBLE);
                headerText.setText("正在刷新…");
                break;
            default:
                headerProgress.setVisibility(View.GONE);
                headerText.setText("");
                break;
        }
    }

    public void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerLayout.getLayoutParams();
        // Negative heights become 0.
        lp.height = Math.max(0, height);
        headerLayout.setLayoutParams(lp);
    }

    public boolean canPull() {
        return mode.permitsPullToRefresh() && mode.showHeaderLoadingLayout() && !isRefreshing();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // Dragging starts only once the finger has moved down more than touch slop from
                // the down point and the subclass reports the view at its top. Upward moves never
                // start a drag.
                if (dy > touchSlop && isReadyForPullStart()) {
                    lastY = event.getY();
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, so later moves reach
        // onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                // Returning true only at the top keeps the event stream coming here when no child
                // handles the down.
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastY = event.getY();
                    // Upward movement past the start point gives 0. A 240px pull gives 120, which
                    // equals a 120px headerHeight and so switches to RELEASE_TO_REFRESH.
                    int pulled = Math.round(Math.max(0, lastY - initialY) / FRICTION);
                    setHeaderHeight(pulled);
                    State next = pulled >= headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    // setState runs only on a real change, so the listener is not called on every
                    // move.
                    if (next != state) {
                        setState(next);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Releasing past the header height keeps the header open at full height and
                    // starts the refresh. A shorter pull collapses it and resets.
                    if (state == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                        setHeaderHeight(headerHeight);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh(this);
                        }
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
