/*
 * Runs a VBLoopViewPager (a RecyclerView) as a paged banner. A PagerSnapHelper snaps each scroll
 * to one page, and a scroll listener reads the snapped position on every scroll-state change. For
 * infinite-loop adapters the listener jumps without animation to the matching copy, keeping the
 * position within [size, 2*size), and reports the page index modulo the data size. Call
 * setTargetPosition and setOnPageChangeListener before bindPager, because bindPager installs a
 * one-shot layout listener that jumps to the target on the first layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.livehall.banner.adapter.VBPageAdapter;
import com.ixraro.zzb.livehall.banner.view.VBLoopViewPager;

/**
 * 描述：banner
 */
public class BannerPagerController {

    /**
     * Holds the bound pager itself; it stays null until bindPager, and scrollTo and scrollToOffset
     * do nothing while it is null.
     */
    public VBLoopViewPager pageChangeListener;
    public RecyclerPageListener pageListener;
    /**
     * Their sum is the pixel offset used by scrollToOffset; both stay 0 unless set.
     */
    public int startOffset = 0, endOffset = 0;
    public PagerSnapHelper snapHelper;
    /**
     * Position that the first global layout after bindPager scrolls to.
     */
    public int targetPosition;

    public BannerPagerController() {
        snapHelper = new PagerSnapHelper();
    }

    /**
     * 设置滑动监听
     */
    public void setOnPageChangeListener(RecyclerPageListener pageChangeListener) {
        this.pageListener = pageChangeListener;
    }

    /**
     * 绑定控件
     */
    public void bindPager(final VBLoopViewPager pager) {
        if (pager == null) return;
        this.pageChangeListener = pager;
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For a loop adapter with size 5, a snap at 3 jumps to 8 and a snap at 11 jumps to
                // 6, so the user never reaches either end of the list.
                int position = findSnapPosition();
                VBPageAdapter adapter = (VBPageAdapter) pager.getAdapter();
                int size = adapter.getDataSize();
                if (adapter.isInfiniteLoop()) {
                    if (position < size) {
                        position = position + size;
                        setCurrentItem(position);
                    } else if (position >= size * 2) {
                        position = position - size;
                        setCurrentItem(position);
                    }
                }
                if (pageListener != null) {
                    pageListener.onScrollStateChanged(recyclerView, newState);
                    // The modulo needs a non-zero size; with 5 items, position 8 is reported as
                    // page 3.
                    if (size != 0) {
                        pageListener.onPageSelected(position % size);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (pageListener != null) {
                    pageListener.onScrolled(recyclerView, dx, dy);
                }
                // Runs the post-scroll hook on every scroll step.
                onLayoutDone();
            }
        });
        // The layout listener is registered before the snap helper is attached to the same pager.
        addLayoutListener();
        snapHelper.attachToRecyclerView(pageChangeListener);
    }

    /**
     * 设置viewpage切换到指定索引
     */
    public void setCurrentItem(int position) {
        scrollTo(position, false);
    }

    public void setTargetPosition(int targetPosition) {
        this.targetPosition = targetPosition;
    }

    /**
     * 添加监听回调
     */
    public final void addLayoutListener() {
        pageChangeListener.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call so later layouts do not jump back to the target.
                pageChangeListener.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                scrollToOffset(getTargetPosition());
            }
        });
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    /**
     * 获取当前索引
     *
     * @return Position
     */
    public int getCurrentPageIndex() {
        VBPageAdapter adapter = (VBPageAdapter) pageChangeListener.getAdapter();
        int size = adapter.getDataSize();
        // Maps the adapter position to a data index, e.g. 7 with 5 items gives 2.
        return findSnapPosition() % size;
    }

    /**
     * viewpage 滑动到指定索引
     *
     * @param position   目标位置
     * @param isSmoothly 是否平滑
     */
    public void scrollTo(int position, boolean isSmoothly) {
        if (pageChangeListener == null) {
            return;
        }
        if (isSmoothly) {
            // Only the smooth path animates; the other path jumps and keeps the configured offset.
            pageChangeListener.smoothScrollToPosition(position);
        } else {
            scrollToOffset(position);
        }
    }

    public void scrollToOffset(int position) {
        if (pageChangeListener == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) pageChangeListener.getLayoutManager();
        // Places the item at startOffset + endOffset pixels from the start edge.
        layoutManager.scrollToPositionWithOffset(position, startOffset + endOffset);
        // Posted so the hook runs after the jump has been laid out.
        pageChangeListener.post(new Runnable() {
            @Override
            public void run() {
                onLayoutDone();
            }
        });
    }

    /**
     * 当前滑动万停留的索引
     *
     * @return Position
     */
    public int findSnapPosition() {
        try {
            // A snap view is null when no child is laid out, and then 0 is returned.
            RecyclerView.LayoutManager layoutManager = pageChangeListener.getLayoutManager();
            View snapView = snapHelper.findSnapView(layoutManager);
            if (snapView != null) {
                return layoutManager.getPosition(snapView);
            }
        } catch (NullPointerException e) {
            // A NullPointerException from a missing layout manager is logged and also results in
            // 0.
            e.printStackTrace();
        }
        return 0;
    }

    // Called after scrolling or repositioning; does nothing
    public final void onLayoutDone() {

    }
}
