/*
 * Shows the first adapter items as a stack of cards, with the first item on top and the rest
 * beneath it shifted down and shrunk step by step, and lets the top card be swiped away. Adapter
 * changes reach onLayout through AdapterDataObserver and requestLayout. onLayout builds the
 * children with addViews and addCard, which places each card and calls applyStackTransform, and
 * then createTopCardListener attaches a SwipeCardListener to the top child. While the top card is
 * dragged, its callback runs applyDragTransform so the cards below move and grow toward the next
 * slot up. FlingListener is told about exits, scroll progress and a low item count; child order is
 * the reverse of adapter order.
 */
package com.ixraro.zzb.selfview.UserInfoGame;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

import unnamed.BaseAdapterView;
import unnamed.Styleable;
import unnamed.SwipeCardListener;

public class SwipeFlingAdapterView extends BaseAdapterView {

    /**
     * Cap on how many adapter items become child views: addViews stops at min(count, maxVisible),
     * and applyStackTransform ignores indexes at or above it.
     */
    public int maxVisible = 6;
    public int minStackInAdapter = 6;
    public int cardSpacing = 0;
    public int cardPadding = 0;
    public Adapter adapter;
    /**
     * Upward shift applied to every card in addCard. onLayout sets it to cardSpacing for two items
     * and twice cardSpacing for more; with zero or one item it keeps the value from the previous
     * pass.
     */
    public int stackOffset = 0;
    public float rotationDegrees = 2.f;
    /**
     * Child index of the top card. Cards are inserted at child index 0, so the last one added,
     * adapter position 0, ends at the highest index, which addViews records here.
     */
    public int topIndex = 0;
    public SwipeCardListener touchListener;
    public FlingListener mFlingListener;
    public AdapterDataObserver dataObserver;
    /**
     * True only while onLayout adds and removes children, so requestLayout drops calls made during
     * that pass instead of scheduling another.
     */
    public boolean inLayout = false;
    public View selectedView = null;
    public boolean isNeedSwipe = true;
    public ItemClickListener mItemClickListener;
    /**
     * Top and left of the first top card seen, captured once in onLayout while both are zero;
     * applyDragTransform places the lower cards relative to baseTop.
     */
    public int baseTop;
    public int baseLeft;
    public ViewGroup parentScrollView;

    /**
     * Does nothing when there are no children or no FlingListener, so setFlingListener must be
     * called before the first layout for swiping to work. The listener is given adapter item 0,
     * which is the item shown on the top card.
     */
    public final void createTopCardListener() {
        if (getChildCount() > 0) {
            selectedView = getChildAt(topIndex);
            if (null != selectedView && null != mFlingListener) {
                touchListener = new SwipeCardListener(selectedView, adapter.getItem(0), rotationDegrees, new SwipeCardListener.SwipeCallback() {
                    @Override
                    public void onSwipeOut() {
                        // Clearing selectedView makes the next onLayout take the rebuild branch,
                        // which attaches a new listener to the new top card.
                        selectedView = null;
                        mFlingListener.onCardExited();
                    }

                    @Override
                    public void onTap(MotionEvent motionEvent, View view, Object o) {
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClicked(motionEvent, view, o);
                        }
                    }

                    @Override
                    public void onSwipeProgress(float progressX, float progressY) {
                        // parentScrollView is used without a check, so setParentScrollView must be
                        // called before any drag. Blocking interception keeps a scrolling parent
                        // from taking over the gesture mid-swipe.
                        SwipeFlingAdapterView.this.parentScrollView.requestDisallowInterceptTouchEvent(true);
                        applyDragTransform(progressX);
                        mFlingListener.onScroll(progressX, progressY);
                    }
                });
                touchListener.setSwipeEnabled(isNeedSwipe);
                selectedView.setOnTouchListener(touchListener);
            }
        }
    }

    @Override
    public View getSelectedView() {
        return selectedView;
    }

    private FrameLayout.LayoutParams getDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(-1, -1);
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Moves the observer from the old adapter to the new one so only the current adapter's
        // changes trigger layout; passing null just detaches.
        Adapter oldAdapter = this.adapter;
        if (oldAdapter != null && this.dataObserver != null) {
            oldAdapter.unregisterDataSetObserver(this.dataObserver);
            this.dataObserver = null;
        }

        this.adapter = adapter;
        if (this.adapter != null && this.dataObserver == null) {
            this.dataObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(this.dataObserver);
        }
    }

    public interface FlingListener {
        void onCardExited();

        void onMinStackReached(int count);

        void onScroll(float progressX, float progressY);
    }

    public interface ItemClickListener {
        void onItemClicked(MotionEvent motionEvent, View view, Object o);
    }

    public void setFlingListener(FlingListener listener) {
        this.mFlingListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter != null) {
            this.inLayout = true;
            int count = adapter.getCount();
            if (count == 2) {
                stackOffset = cardSpacing;
            } else if (count > 2) {
                stackOffset = cardSpacing * 2;
            }

            // 判断当前选中项是否仍在控件内部
            if (count == 0) {
                removeAllViewsInLayout();
            } else {
                // If the top child is still the card holding the touch listener, only the cards
                // under it are removed and adapter items from 1 on are rebuilt beneath it, so the
                // top card keeps its drag state. Otherwise every child is rebuilt and a fresh
                // listener is attached.
                View curSelView = getChildAt(this.topIndex);
                if (selectedView != null && curSelView != null && curSelView == this.getSelectedView()) {
                    removeViewsInLayout(0, this.topIndex);
                    this.addViews(1, count);
                } else {
                    removeAllViewsInLayout();
                    this.addViews(0, count);
                    this.createTopCardListener();
                }
            }

            this.inLayout = false;
            if (this.baseTop == 0 && this.baseLeft == 0) {
                if (this.selectedView != null) {
                    this.baseTop = this.selectedView.getTop();
                    this.baseLeft = this.selectedView.getLeft();
                }
            }
            // Fires on every layout pass while the count stays below minStackInAdapter, not just
            // once.
            if (count < this.minStackInAdapter && this.mFlingListener != null) {
                this.mFlingListener.onMinStackReached(count);
            }
        }
    }

    @Override
    public void requestLayout() {
        if (!this.inLayout) {
            super.requestLayout();
        }

    }

    /**
     * Builds views for adapter positions from start up to min(viewCount, maxVisible) - 1, with no
     * recycled view; GONE views are skipped and leave topIndex unchanged. Example: with 10 items,
     * maxVisible 6 and start 0, it adds positions 0 to 5 and leaves topIndex at 5.
     */
    public final void addViews(int start, int viewCount) {
        for (int i = start; i < Math.min(viewCount, this.maxVisible); i++) {
            View curView = adapter.getView(i, null, this);
            if (curView.getVisibility() != View.GONE) {
                this.addCard(curView, i);
                this.topIndex = i;
            }
        }
    }

    @TargetApi(14)
    public final void addCard(View card, int index) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) card.getLayoutParams();
        if (lp == null) {
            lp = this.getDefaultLayoutParams();
        }

        // Index 0 puts each new card beneath those already added; the InLayout variant adds it
        // without requesting another layout.
        this.addViewInLayout(card, 0, lp, true);
        // A card that is already measured and not asking for layout keeps its size;
        // cleanupLayoutState clears its pending-layout flag.
        if (card.isLayoutRequested()) {
            this.measureChild(card, lp);
        } else {
            cleanupLayoutState(card);
        }

        int measureWidth = card.getMeasuredWidth(); // 子视图的宽度
        int measureHeight = card.getMeasuredHeight(); // 子视图的高度

        int childLeft = 0;
        int childTop = 0;
        int gravity = lp.gravity;
        // FrameLayout.LayoutParams uses -1 for an unset gravity, which is replaced by a fixed
        // default before the horizontal and vertical parts are split.
        if (gravity == -1) {
            gravity = 8388659;
        }

        int absoluteGravity = gravity;
        int paddingLeft = 0;
        if (Build.VERSION.SDK_INT > 16) {
            // Despite its name, the variable holds the layout direction, which getAbsoluteGravity
            // uses to resolve start and end into left and right; below API 17 it stays 0.
            paddingLeft = this.getLayoutDirection();
        }

        gravity = Gravity.getAbsoluteGravity(absoluteGravity, paddingLeft) & 7;
        absoluteGravity &= 112;
        switch (gravity) {
            case 1:
                // Centers the card horizontally inside the padding, shifted by the difference
                // between the left and right margins. Example: width 1000, no padding or margins
                // and a card 800 wide give childLeft 100.
                childLeft = (this.getWidth() + this.getPaddingLeft() - this.getPaddingRight() - measureWidth) / 2 + lp.leftMargin - lp.rightMargin;
                break;
            case Gravity.RIGHT:
                childLeft = this.getWidth() + this.getPaddingRight() - measureWidth - lp.rightMargin;
                break;
            default:
                childLeft = this.getPaddingLeft() + lp.leftMargin;
        }

        switch (absoluteGravity) {
            case 16:
                childTop = (this.getHeight() + this.getPaddingTop() - this.getPaddingBottom() - measureHeight) / 2 + lp.topMargin - lp.bottomMargin;
                break;
            case 80:
                childTop = this.getHeight() - this.getPaddingBottom() - measureHeight - lp.bottomMargin;
                break;
            default:
                childTop = this.getPaddingTop() + lp.topMargin;
        }

        // Every card gets the same box, moved down by cardPadding and up by stackOffset;
        // applyStackTransform then moves it down by an offset that depends on its index.
        card.layout(childLeft, childTop + this.cardPadding - stackOffset, childLeft + measureWidth, childTop + measureHeight + this.cardPadding - stackOffset);
        applyStackTransform(card, index);
    }

    private void measureChild(View child, FrameLayout.LayoutParams lp) {
        // Each spec comes from this view's spec minus padding and margins, and getChildMeasureSpec
        // combines it with the card's own width or height setting.
        int measureWidth = getChildMeasureSpec(this.getWidthMeasureSpec(), this.getPaddingLeft() + this.getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int measureHeight = getChildMeasureSpec(this.getHeightMeasureSpec(), this.getPaddingTop() + this.getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height);
        child.measure(measureWidth, measureHeight);
    }

    @SuppressLint("NewApi")
    public final void applyDragTransform(float dragFraction) {
        // Moves the children below the top card, from child index topIndex - childCount + 1 up to
        // topIndex - 1. startIndex is each one's depth, counting down from childCount - 1 to 1
        // when topIndex is the last child.
        int endIndex = this.getChildCount();
        if (endIndex > 1) {
            endIndex = topIndex - endIndex + 1;
            int startIndex = this.getChildCount() - 1;
            // Taking the absolute value makes left and right drags act the same.
            dragFraction = (float) Math.abs(dragFraction);
            while (endIndex < topIndex) {
                View curChild = this.getChildAt(endIndex);
                int baseOffset = this.cardSpacing;
                int offset = 0;
                // Each case moves from this depth's resting offset in applyStackTransform toward
                // the offset of the depth above as the fraction goes from 0 to 1. Depth 2 goes
                // from 1.7 to 1.0 cardSpacing and depth 3 from 2.19 to 1.7; depth 5 and deeper
                // stay at 2.533.
                switch (startIndex) {
                    case 0:
                        // No offset
                        break;
                    case 1:
                        offset = (int) ((1.0f - dragFraction) * baseOffset);
                        break;
                    case 2:
                        offset = (int) (baseOffset * (1.7 - 0.7 * dragFraction));
                        break;
                    case 3:
                        offset = (int) (baseOffset * (2.19 - 0.49 * dragFraction));
                        break;
                    case 4:
                        offset = (int) (baseOffset * (2.533 - 0.343 * dragFraction));
                        break;
                    default:
                        offset = (int) (baseOffset * 2.533);
                        break;
                }
                // 偏移
                curChild.offsetTopAndBottom(offset - curChild.getTop() + this.baseTop);
                // Scale likewise slides from this depth's 1 - 0.05 × depth to the value of the
                // depth above; depth 2 at fraction 0.5 gives 0.925.
                float scale = 1.0f - 0.05f * startIndex + 0.05f * dragFraction;
                curChild.setScaleX(scale);
                curChild.setScaleY(scale);
                ++endIndex;
                --startIndex;
            }
        }

    }

    @SuppressLint("NewApi")
    public final void applyStackTransform(View card, int index) {
        // Index is the adapter position, with 0 for the top card. Each offset step is smaller than
        // the last: with cardSpacing 20, positions 0 to 4 move down 0, 20, 34, 43 and 50 pixels,
        // and scale drops 0.05 per position, so position 3 is drawn at 0.85.
        if (index > -1 && index < maxVisible) {
            // 应用堆叠变换
            int curIndex = index > 6 ? 6 : index;
            int offset = this.cardSpacing;
            switch (curIndex) {
                case 0:
                    offset = 0;
                    break;
                case 1:
                    break;
                case 2:
                    offset = (int) (offset * 1.7);
                    break;
                case 3:
                    offset = (int) (offset * 2.19);
                    break;
                default:
                    offset = (int) (offset * 2.533);
                    break;
            }
            // 偏移
            card.offsetTopAndBottom(offset);
            float scale = 1.0F - curIndex * 0.05F;
            card.setScaleX(scale);
            card.setScaleY(scale);
        }
    }

    /**
     * Any change or invalidation only requests layout; onLayout then decides what to keep and what
     * to rebuild.
     */
    public class AdapterDataObserver extends DataSetObserver {
        public AdapterDataObserver() {
        }

        @Override
        public void onChanged() {
            SwipeFlingAdapterView.this.requestLayout();
        }

        @Override
        public void onInvalidated() {
            SwipeFlingAdapterView.this.requestLayout();
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
        // Gives XML children FrameLayout params, the type addCard casts to when it reads gravity
        // and margins.
        return new FrameLayout.LayoutParams(this.getContext(), attributeSet);
    }

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // Attributes are read by position in Styleable.SwipeFlingAdapterView: 0 maxVisible, 1
        // minStackInAdapter, 2 rotationDegrees, 3 cardPadding, 4 cardSpacing. The first three fall
        // back to the field defaults and the last two to 0.
        TypedArray array = context.obtainStyledAttributes(attributeSet, Styleable.SwipeFlingAdapterView, defStyle, 0);
        maxVisible = array.getInt(0, this.maxVisible);
        minStackInAdapter = array.getInt(1, this.minStackInAdapter);
        rotationDegrees = array.getFloat(2, this.rotationDegrees);
        cardSpacing = array.getDimensionPixelOffset(4, 0);
        cardPadding = array.getDimensionPixelOffset(3, 0);
        array.recycle();
    }

    public void setMaxVisible(int maxVisible) {
        this.maxVisible = maxVisible;
    }

    public void setMinStackInAdapter(int minStackInAdapter) {
        this.minStackInAdapter = minStackInAdapter;
    }

    /**
     * Throws until createTopCardListener has attached a listener, which first happens on a layout
     * pass with a FlingListener set.
     */
    public SwipeCardListener getTopCardListener() throws NullPointerException {
        if (null == this.touchListener) {
            throw new NullPointerException("flingCardListener is null");
        } else {
            return this.touchListener;
        }
    }

    public void setParentScrollView(ViewGroup parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    /**
     * Takes effect only when the next top-card listener is created, since createTopCardListener
     * reads it at that point.
     */
    public void setIsNeedSwipe(boolean isNeedSwipe) {
        this.isNeedSwipe = isNeedSwipe;
    }
}
