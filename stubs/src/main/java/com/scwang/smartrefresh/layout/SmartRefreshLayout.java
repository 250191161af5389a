// Stand-in for the SmartRefreshLayout 1.x SDK (com.scwang.smartrefresh): a pull-down-to-refresh /
// pull-up-to-load container with the (obfuscated) members the app calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import unnamed.LoadMoreListener;
import unnamed.PopupBuilder;
import unnamed.RefreshComponent;
import unnamed.RefreshFooter;
import unnamed.RefreshHeader;
import unnamed.RefreshLayoutHandler;
import unnamed.RefreshListener;
import unnamed.RefreshRequest;
import unnamed.ResultListener;
import unnamed.ResultListener2;

/**
 * Children: an optional RefreshHeader, the content view and an optional RefreshFooter, in any
 * order. Pulling the content down past the header's height refreshes, pulling it up past the
 * footer's height loads more; the screen ends either with finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshRequest {

    protected RefreshComponent mHeader;
    protected RefreshComponent mFooter;
    protected View mContent;

    protected RefreshState mState = RefreshState.None;
    protected int mSpinner;
    protected int mHeaderHeight;
    protected int mFooterHeight;

    protected boolean mEnableRefresh = true;
    /**
     * Load more starts out enabled in this stub, unlike the library's 1.x layout, which keeps it
     * off until load more is enabled or a load-more listener is set.
     */
    protected boolean mEnableLoadMore = true;
    protected boolean mNoMoreData;
    protected boolean mAnimated = true;
    protected boolean mInterruptible;
    protected float mDragRate = 0.5f;
    protected float mMaxDragRate = 2.5f;

    protected ResultListener2 mRefreshListener;
    protected ResultListener mLoadMoreListener;

    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private ValueAnimator mAnimator;
    private final Kernel mKernel = new Kernel();

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipToPadding(false);
    }

    // ------------------------------------------------------------------ children and layout

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (mHeader == null && child instanceof RefreshHeader) {
                mHeader = (RefreshComponent) child;
            } else if (mFooter == null && child instanceof RefreshFooter) {
                mFooter = (RefreshComponent) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null) {
            onFinishInflate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec;
            if (child == mContent) {
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
            } else {
                childHeightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            if (child == mContent) {
                contentHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);

        int headerHeight = heightOf(mHeader);
        int footerHeight = heightOf(mFooter);
        if (headerHeight != mHeaderHeight && mHeader != null) {
            mHeaderHeight = headerHeight;
            mHeader.onInitialized(mKernel, headerHeight, (int) (headerHeight * mMaxDragRate));
        }
        if (footerHeight != mFooterHeight && mFooter != null) {
            mFooterHeight = footerHeight;
            mFooter.onInitialized(mKernel, footerHeight, (int) (footerHeight * mMaxDragRate));
        }
    }

    private static int heightOf(RefreshComponent component) {
        if (component == null) return 0;
        View view = component.getView();
        MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        return view.getMeasuredHeight() + (lp == null ? 0 : lp.topMargin + lp.bottomMargin);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = left + lp.leftMargin;
            int childTop;
            if (mHeader != null && child == mHeader.getView()) {
                childTop = top + lp.topMargin - child.getMeasuredHeight();
            } else if (mFooter != null && child == mFooter.getView()) {
                childTop = height - getPaddingBottom() + lp.topMargin;
            } else {
                childTop = top + lp.topMargin;
            }
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
        applySpinner();
    }

    // ------------------------------------------------------------------ dragging

    private boolean canPullDown() {
        return mEnableRefresh && mHeaderHeight >= 0 && (mContent == null || !mContent.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return mEnableLoadMore && !mNoMoreData && (mContent == null || !mContent.canScrollVertically(1));
    }

    private boolean isBusy() {
        return mState == RefreshState.Refreshing || mState == RefreshState.Loading
                || mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || (isBusy() && !mInterruptible)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    mDragging = true;
                    mLastY = ev.getY();
                    cancelAnimator();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            // Touches the content did not take (e.g. an empty list) still start a pull.
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = mLastY = ev.getY();
                    return !(isBusy() && !mInterruptible) && (canPullDown() || canPullUp());
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - mDownY;
                    if (Math.abs(dy) > mTouchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                        mDragging = true;
                        mLastY = ev.getY();
                        cancelAnimator();
                    }
                    return true;
                default:
                    return super.onTouchEvent(ev);
            }
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                int spinner = mSpinner + (int) ((y - mLastY) * mDragRate);
                mLastY = y;
                if (spinner > 0 && !canPullDown()) spinner = 0;
                if (spinner < 0 && !canPullUp()) spinner = 0;
                int maxDown = (int) (Math.max(mHeaderHeight, dp(60)) * mMaxDragRate);
                int maxUp = (int) (Math.max(mFooterHeight, dp(60)) * mMaxDragRate);
                spinner = Math.max(-maxUp, Math.min(maxDown, spinner));
                moveSpinner(spinner, true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                onRelease();
                return true;
            default:
                return true;
        }
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        applySpinner();
        if (dragging) {
            if (spinner > 0) {
                setState(spinner >= threshold(mHeaderHeight) ? RefreshState.ReleaseToRefresh
                        : RefreshState.PullDownToRefresh);
            } else if (spinner < 0) {
                setState(-spinner >= threshold(mFooterHeight) ? RefreshState.ReleaseToLoad
                        : RefreshState.PullUpToLoad);
            }
        }
        if (mHeader != null && spinner >= 0) {
            mHeader.onMoving(dragging, mHeaderHeight == 0 ? 0 : spinner / (float) mHeaderHeight, spinner,
                    mHeaderHeight, (int) (mHeaderHeight * mMaxDragRate));
        }
        if (mFooter != null && spinner <= 0) {
            mFooter.onMoving(dragging, mFooterHeight == 0 ? 0 : -spinner / (float) mFooterHeight, -spinner,
                    mFooterHeight, (int) (mFooterHeight * mMaxDragRate));
        }
    }

    private int threshold(int componentHeight) {
        return componentHeight > 0 ? componentHeight : dp(60);
    }

    private void applySpinner() {
        // Moves every child by the same offset whatever spinner style the header or footer
        // reports; the library's layout places each component according to its spinner style, for
        // example fixed behind the content or scaled, instead of always translating it.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(mSpinner);
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else if (mState == RefreshState.Refreshing) {
            animateSpinner(mHeaderHeight, null);
        } else if (mState == RefreshState.Loading) {
            animateSpinner(-mFooterHeight, null);
        } else {
            if (mState == RefreshState.PullDownToRefresh) setState(RefreshState.PullDownCanceled);
            if (mState == RefreshState.PullUpToLoad) setState(RefreshState.PullUpCanceled);
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
        }
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        if (mHeader != null) {
            mHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * mMaxDragRate));
            mHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * mMaxDragRate));
        }
        animateSpinner(mHeaderHeight, null);
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onResult2(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.LoadReleased);
        if (mFooter != null) {
            mFooter.onReleased(this, mFooterHeight, (int) (mFooterHeight * mMaxDragRate));
            mFooter.onStartAnimator(this, mFooterHeight, (int) (mFooterHeight * mMaxDragRate));
        }
        animateSpinner(-mFooterHeight, null);
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onResult(this);
        }
    }

    protected void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
    }

    private void animateSpinner(int target, final Runnable end) {
        cancelAnimator();
        if (!mAnimated || mSpinner == target) {
            moveSpinner(target, false);
            if (end != null) end.run();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, target);
        mAnimator.setDuration(250);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) end.run();
            }
        });
        mAnimator.start();
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    // ------------------------------------------------------------------ public API

    public RefreshState getState() {
        return mState;
    }

    public RefreshHeader getRefreshHeader() {
        return mHeader instanceof RefreshHeader ? (RefreshHeader) mHeader : null;
    }

    public RefreshFooter getRefreshFooter() {
        return mFooter instanceof RefreshFooter ? (RefreshFooter) mFooter : null;
    }

    public SmartRefreshLayout setOnRefreshListener(ResultListener2 listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(ResultListener listener) {
        mLoadMoreListener = listener;
        // Turns load more on whenever a listener is set, even after setEnableLoadMore(false); the
        // library's layout turns it on here only if load more was never enabled or disabled by
        // hand.
        if (listener != null && !mEnableLoadMore) {
            mEnableLoadMore = true;
        }
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter instanceof RefreshFooter) {
            ((RefreshFooter) mFooter).setNoMoreData(noMoreData);
        }
        return this;
    }

    /** Refreshes as if the user had pulled: shows the header and calls the refresh listener. */
    public boolean autoRefresh() {
        if (!mEnableRefresh || isBusy()) return false;
        post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing && mState != RefreshState.RefreshReleased) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        int delay = mHeader == null ? 0 : mHeader.onFinish(this, success);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, Math.max(0, delay));
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true, false);
    }

    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(true, true);
    }

    public SmartRefreshLayout finishLoadMore(boolean success, final boolean noMoreData) {
        if (mState != RefreshState.Loading && mState != RefreshState.LoadReleased) {
            if (noMoreData) setNoMoreData(true);
            return this;
        }
        setState(RefreshState.LoadFinish);
        int delay = mFooter == null ? 0 : mFooter.onFinish(this, success);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData) setNoMoreData(true);
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, Math.max(0, delay));
        return this;
    }

    /** Finishes whichever of refresh and load more is running. */
    public SmartRefreshLayout closeHeaderOrFooter() {
        if (mState == RefreshState.Loading || mState == RefreshState.LoadReleased) {
            return finishLoadMore();
        }
        return finishRefresh();
    }

    // setters taking the app's listener types

    public SmartRefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        return setOnRefreshLoadMoreListener(listener == null ? null : (RefreshListener) listener::onRefresh);
    }

    public SmartRefreshLayout setOnLoadMoreListener(final LoadMoreListener listener) {
        return setOnLoadMoreListener(listener == null ? null : new ResultListener() {
            @Override
            public void onResult(@NonNull PopupBuilder builder) {
                listener.onLoadMore(SmartRefreshLayout.this);
            }
        });
    }

    /** Sets the refresh listener, and the load-more one too when the listener overrides onLoadMore. */
    public SmartRefreshLayout setOnRefreshLoadMoreListener(final RefreshListener listener) {
        if (listener == null) {
            return setOnRefreshListener((ResultListener2) null);
        }
        setOnRefreshListener(new ResultListener2() {
            @Override
            public void onResult2(@NonNull PopupBuilder builder) {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
        if (overridesLoadMore(listener)) {
            setOnLoadMoreListener((LoadMoreListener) listener::onLoadMore);
        }
        return this;
    }

    private static boolean overridesLoadMore(RefreshListener listener) {
        try {
            return listener.getClass().getMethod("onLoadMore", RefreshRequest.class).getDeclaringClass()
                    != RefreshListener.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ PopupBuilder (the layout as listeners see it)

    /** Ends the refresh. */
    @Override
    public PopupBuilder reset() {
        return finishRefresh();
    }

    /** Max drag distance as a multiple of the header / footer height. */
    @Override
    public PopupBuilder setScale(float scale) {
        mMaxDragRate = scale;
        return this;
    }

    /** Whether the header / footer slide back animated or jump. */
    @Override
    public PopupBuilder setAnimated(boolean animated) {
        mAnimated = animated;
        return this;
    }

    /** Ends the load more. */
    @Override
    public PopupBuilder hideOverlay() {
        return finishLoadMore();
    }

    /** Whether a new drag may start while a refresh or load is still running. */
    @Override
    public PopupBuilder setOutsideCancelable(boolean outsideCancelable) {
        mInterruptible = outsideCancelable;
        return this;
    }

    /** Ends the load more and marks that there is no more data. */
    @Override
    public PopupBuilder dismiss() {
        return finishLoadMoreWithNoMoreData();
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    // ------------------------------------------------------------------ layout params

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof l;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new k(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new k((MarginLayoutParams) p) : new k(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new k(getContext(), attrs);
    }

    /** Layout params of the children (margins). */
    public static class l extends MarginLayoutParams {
        public l(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public l(int width, int height) {
            super(width, height);
        }

        public l(MarginLayoutParams source) {
            super(source);
        }

        public l(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /** The params the layout creates; also usable as {@link l}. */
    public static class k extends l {
        public k(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public k(int width, int height) {
            super(width, height);
        }

        public k(MarginLayoutParams source) {
            super(source);
        }

        public k(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ------------------------------------------------------------------ kernel for header / footer

    private final class Kernel implements RefreshLayoutHandler {
        @NonNull
        @Override
        public PopupBuilder getLayoutInfo() {
            return SmartRefreshLayout.this;
        }

        @Override
        public RefreshLayoutHandler bindComponent(@NonNull unnamed.RefreshComponent contentScrollView, boolean isScrollBoth) {
            return this;
        }

        @Override
        public RefreshLayoutHandler setLoadEnabled(boolean on) {
            mEnableLoadMore = on;
            return this;
        }

        @Override
        public RefreshLayoutHandler setLinkedComponent(@NonNull unnamed.RefreshComponent linkedComponent, int spinner) {
            return this;
        }

        @Override
        public RefreshLayoutHandler setLinkedComponentFlag(@NonNull unnamed.RefreshComponent linkedComponent, boolean on) {
            return this;
        }

        @Override
        public RefreshLayoutHandler setState(@NonNull RefreshState state) {
            SmartRefreshLayout.this.setState(state);
            return this;
        }

        @Override
        public RefreshLayoutHandler setOffset(int phase, boolean linked) {
            moveSpinner(phase, false);
            return this;
        }

        @Override
        public RefreshLayoutHandler resetState() {
            SmartRefreshLayout.this.setState(RefreshState.None);
            moveSpinner(0, false);
            return this;
        }

        @Override
        public ValueAnimator animateOffset(int phase) {
            animateSpinner(phase, null);
            return mAnimator;
        }

        @Override
        public RefreshLayoutHandler setDuration(int offset) {
            return this;
        }
    }
}
