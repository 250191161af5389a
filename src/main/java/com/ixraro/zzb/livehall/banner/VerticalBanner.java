/*
 * A RelativeLayout that hosts a horizontal RecyclerView pager with dot indicators and timed
 * auto-advance. setData (or setPages) must run first: it creates the adapter, builds indicators if
 * ids were set earlier, and binds the page controller. Auto-scroll posts AutoScrollTask on this
 * view, and each run scrolls one past the snapped page and reposts itself. Touches pause it and
 * releases resume it once it has been started. The indicator controller wraps the caller's page
 * listener, so setIndicatorIds and setOnPageChangeListener may come in either order.
 */
package com.ixraro.zzb.livehall.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.banner.adapter.VBPageAdapter;
import com.ixraro.zzb.livehall.banner.view.VBLoopViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.BannerHolderCreator;
import unnamed.BannerPagerController;
import unnamed.BannerStyleable;
import unnamed.OnItemClickListener;
import unnamed.PageIndicatorController;
import unnamed.RecyclerPageListener;

public class VerticalBanner<T> extends RelativeLayout {

  /**
   * Holds the banner weakly so a pending post does not keep it alive. The chain ends when the
   * banner is gone or isAutoScrolling is false.
   */
  public static class AutoScrollTask implements Runnable {

    public final WeakReference<VerticalBanner> bannerWeakReference;

    public AutoScrollTask(VerticalBanner cbLoopViewPager) {
      this.bannerWeakReference = new WeakReference<>(cbLoopViewPager);
    }

    @Override
    public void run() {
      VerticalBanner cbLoopViewPager = bannerWeakReference.get();
      if (cbLoopViewPager != null && cbLoopViewPager.viewPager != null && cbLoopViewPager.isAutoScrolling) {
        int target = cbLoopViewPager.pageController.findSnapPosition() + 1;
        cbLoopViewPager.pageController.scrollTo(target, true);
        // Reposting itself forms the loop. stopAutoScroll breaks it by clearing the flag and
        // removing the pending callback.
        cbLoopViewPager.postDelayed(cbLoopViewPager.autoScrollTask, cbLoopViewPager.autoScrollInterval);
      }
    }
  }

  public BannerPagerController pageController;

  public enum PageIndicatorAlign {
    ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
  }

  public List<T> items;
  public ArrayList<ImageView> indicatorViews = new ArrayList<>();
  public VBPageAdapter pageAdapter;

  //自动翻页标志量
  public boolean isAutoScrolling;
  //自动翻页时间间隔(ms)
  public long autoScrollInterval = -1;
  //自动翻页标志量
  public boolean isTurning = false;
  //是否可以循环
  public boolean canLoop = true;

  /**
   * Index 0 is the unselected dot drawable and index 1 the selected one. The array is kept so
   * refresh and setData can rebuild the dots.
   */
  public int[] page_indicatorId;
  public VBLoopViewPager viewPager;
  public ViewGroup indicatorContainer;
  public RecyclerPageListener onPageChangeListener;
  public AutoScrollTask autoScrollTask;
  public PageIndicatorController indicatorListener;

  public VerticalBanner(Context context) {
    super(context);
    initView(context);
  }

  public VerticalBanner(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Styleable index 0 is the interval and index 1 is loop. Both are read before initView, and
    // the TypedArray must be recycled.
    TypedArray a = context.obtainStyledAttributes(attrs, BannerStyleable.VerticalBanner);
    canLoop = a.getBoolean(1, true);
    autoScrollInterval = a.getInteger(0, -1);
    a.recycle();
    initView(context);
  }


  public final void initView(Context context) {
    View hview = LayoutInflater.from(context).inflate(R.layout.include_vertical_viewpager, this, true);
    viewPager = hview.findViewById(R.id.cbLoopViewPager);
    RecyclerView.ItemAnimator itemAnimator = viewPager.getItemAnimator();
    // Turning off change animations stops notifyDataSetChanged from cross-fading pages.
    if (itemAnimator instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
    }
    indicatorContainer = hview.findViewById(R.id.loPageTurningPoint);

    // This manager only slows smooth scrolls. Passing another one to setLayoutManager replaces it.
    viewPager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
      @Override
      public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
          @Override
          public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This is twice the default 25f/densityDpi. At 480 dpi it is about 0.104 ms per pixel,
            // so a 1080 px page takes about 112 ms.
            return 50f / displayMetrics.densityDpi;
          }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
      }
    });
    pageController = new BannerPagerController();
    autoScrollTask = new AutoScrollTask(this);
  }

  public VerticalBanner setIndicatorVisible(boolean visible) {
    indicatorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    return this;
  }

  public VerticalBanner setData(BannerHolderCreator holderCreator, List<T> datas) {
    this.items = datas;
    // The adapter is created only once. Later calls just swap items and do not rebuild dots or
    // reset position.
    if (pageAdapter == null) {
      pageAdapter = new VBPageAdapter(holderCreator, items, canLoop);
      viewPager.setAdapter(pageAdapter);
      if (page_indicatorId != null)
        setIndicatorIds(page_indicatorId);
      // With 5 items and looping the target is 5; without looping it is 0.
      pageController.setTargetPosition(canLoop ? items.size() : 0);
      pageController.bindPager(viewPager);
    } else {
      pageAdapter.setItems(datas);
    }
    return this;
  }

  public VerticalBanner setLoopEnabled(boolean loopEnabled) {
    canLoop = loopEnabled;
    // pageAdapter is null until setData has run.
    this.pageAdapter.setInfiniteLoop(canLoop);
    refresh();
    return this;
  }

  public void refresh() {
    viewPager.getAdapter().notifyDataSetChanged();
    if (page_indicatorId != null)
      setIndicatorIds(page_indicatorId);
    pageController.setCurrentItem(canLoop ? items.size() : 0);
  }

  public VerticalBanner setIndicatorIds(int[] indicatorIds) {
    // Old dots are cleared so repeated calls don't pile them up. The ids are stored even when
    // items is null so setData can build them later.
    indicatorContainer.removeAllViews();
    indicatorViews.clear();
    page_indicatorId = indicatorIds;

    if (items == null)
      return this;
    for (int i = 0; i < items.size(); i++) {
      ImageView pointView = new ImageView(getContext());
      pointView.setPadding(5, 0, 5, 0);
      // Example: target 7 with 5 items selects dot 2. With an empty list the loop never runs, so
      // there is no modulo by zero.
      int position = pageController.getTargetPosition() % items.size();
      if (position == i) {
        pointView.setImageResource(indicatorIds[1]);
      } else {
        pointView.setImageResource(indicatorIds[0]);
      }
      indicatorViews.add(pointView);
      indicatorContainer.addView(pointView);
    }

    // Each call replaces pageController's listener and reattaches the caller's listener to the new
    // indicator controller.
    indicatorListener = new PageIndicatorController(indicatorViews, indicatorIds);
    pageController.setOnPageChangeListener(indicatorListener);

    if (onPageChangeListener != null)
      indicatorListener.setOnPageChangeListener(onPageChangeListener);

    return this;
  }

  //暂停自动翻页
  public void stopAutoScroll() {
    isAutoScrolling = false;
    removeCallbacks(autoScrollTask);
  }

  //开始自动翻页
  public VerticalBanner startAutoScroll(long delayTimeInMills) {
    // Negative delays are ignored, so the default of -1 never starts auto-scroll.
    if (delayTimeInMills < 0)
      return this;
    // Stopping first removes any pending task so two chains never run.
    if (isAutoScrolling) {
      stopAutoScroll();
    }
    // isTurning records that auto-scroll was requested, so touches can pause and resume it.
    // stopAutoScroll leaves it set, so a later touch release restarts scrolling.
    isTurning = true;
    autoScrollInterval = delayTimeInMills;
    isAutoScrolling = true;
    postDelayed(autoScrollTask, autoScrollInterval);
    return this;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    int action = ev.getAction();
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
      if (isTurning) {
        // Resuming reposts with the full interval, so the next advance waits a whole delay after
        // release.
        startAutoScroll(autoScrollInterval);
      }
    } else if (action == MotionEvent.ACTION_DOWN) {
      if (isTurning) {
        stopAutoScroll();
      }
    }
    // The event still goes to children, so paging by hand and item clicks keep working.
    return super.dispatchTouchEvent(ev);
  }


  public VerticalBanner setOnItemClickListener(OnItemClickListener listter) {
    if (listter == null) {
      // Requires setData first, since pageAdapter is created there.
      pageAdapter.setOnItemClickListener(null);
      return this;
    }
    pageAdapter.setOnItemClickListener(listter);
    return this;
  }

  //获得当前显示 item 位置
  public int getCurrentItem() {
    return pageController.getCurrentPageIndex();
  }

  public RecyclerPageListener getOnPageChangeListener() {
    return onPageChangeListener;
  }

  // ---- the names the live-room entrance holder uses

  public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
    viewPager.setLayoutManager(layoutManager);
  }

  public VerticalBanner setPages(BannerHolderCreator holderCreator, List<T> datas) {
    return setData(holderCreator, datas);
  }

  public VerticalBanner startTurning(long delayTimeInMills) {
    return startAutoScroll(delayTimeInMills);
  }

  /** Goes to item page (0-based) of the data, inside the loop when looping. */
  public void scrollToPage(int page, boolean smooth) {
    // With looping and 5 items, page 2 maps to position 7. Without looping, or when items is null,
    // it maps to 2.
    int base = canLoop && items != null ? items.size() : 0;
    pageController.scrollTo(base + page, smooth);
  }

  public void setCurrentPage(int page) {
    scrollToPage(page, false);
  }

  public VerticalBanner setOnPageChangeListener(RecyclerPageListener listener) {
    onPageChangeListener = listener;
    // Once indicators exist, the caller's listener is reached through the indicator controller.
    // Before that it goes on pageController directly, and setIndicatorIds wraps it later.
    if (indicatorListener != null) {
      indicatorListener.setOnPageChangeListener(listener);
    } else {
      pageController.setOnPageChangeListener(listener);
    }
    return this;
  }


}
