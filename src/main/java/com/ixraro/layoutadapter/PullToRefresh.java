/*
 * A pull-to-refresh container that stacks a header child (index 0) above a list child (index 1)
 * and shifts both by scrollOffset, which is zero at rest and negative while pulled down. Touches
 * pass through dispatchTouchEvent into the gesture detector, whose onScroll turns the drag into
 * scrollOffset and picks a pull or release state. On finger up the state is promoted and
 * handleRelease starts the scroller toward the top or the refresh position. updateHeader re-places
 * both children and sets the arrow, progress bar and status text for the current state.
 */
package com.ixraro.layoutadapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新自定义控件
 * <br>包含两个子控件，第一个是Header，第二个是listview;
 */
public class PullToRefresh extends FrameLayout implements GestureDetector.OnGestureListener {

 /**
  * Header height in layout pixels; it places the header above the list and is the pull distance
  * where the state switches from pull to release.
  */
 private static final int HEADERHEIGHT = 80;
 //status
 /** 头部隐藏 */
 private static final int STATE_CLOSE = 1;
 /** 下拉刷新数据  */
 private static final int PULL_TO_UPDATE = 2;
 /** 下拉状态下松开 */
 private static final int SCROLL_BACK = 3;
 /** 松开刷新数据  */
 private static final int RELEASE_TO_UPDATE = 4;
 /** 松开刷新状态下松开 */
 private static final int SCROLL_TO_REFRESH = 5;
 /** 刷新中  */
 private static final int DO_NOT_REFRSH = 6;

 public ImageView arrowView;
 /**
  * Appended under the status text; updateHeader turns null into an empty string so "null" is never
  * shown.
  */
 public String updateDate;
 /**
  * Fed every event by dispatchTouchEvent and dereferenced without a null check, so it must be
  * assigned before the first touch; the same holds for scroller, statusText, arrowView,
  * progressBar and both rotate animations.
  */
 public GestureDetector gestureDetector;
 public ScrollRunnable scroller;
 /**
  * Starting return value of dispatchTouchEvent, kept when children are skipped during a refresh.
  */
 public boolean consumed;
 /** 下拉头部回滚的刻度 */
 public int scrollOffset = 0;
 public ProgressBar progressBar;
 public int state;
 public TextView statusText;
 public RotateAnimation rotateDownAnim;
 public RotateAnimation rotateUpAnim;
 /**
  * Remembers which rotation was last applied so each arrow animation starts once per state change
  * rather than on every move.
  */
 public boolean flipped;

  protected PullToRefresh() {
    super(null);
  }

  private int getScrollRange() {
    return getChildCount() > 0
        ? Math.max(0,
        getChildAt(0).getHeight() - (getHeight() - getBottomPaddingOffset() - getTopPaddingOffset())) : 0;
  }

  /**
   * @see android.view.GestureDetector.OnGestureListener#onDown(MotionEvent)
   */
  public boolean onDown(MotionEvent e) {
    return false;
  }

  /**
   * @see android.view.GestureDetector.OnGestureListener#onFling(MotionEvent,
   *      MotionEvent, float, float)
   */
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  public final boolean handleRelease() {
	 // Returns true only when the header is fully hidden; every other path returns false.
	 if (scrollOffset >= 0) // 完全隐藏，不处理
      return true;

	 switch (state) {
	 case SCROLL_TO_REFRESH:
		 state = SCROLL_TO_REFRESH;
		 smoothScrollToRefresh();
		 return false;

	 case PULL_TO_UPDATE:
	 default:
		 break;
	 }

	 // 只处理下拉状态下的松开
	 if (state != SCROLL_BACK)
		 return false;

    // Reached only in SCROLL_BACK, which dispatchTouchEvent sets when a short pull is released.
    smoothScrollToTop();

    return false;
  }

  public void onLongPress(MotionEvent e) {
  }

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // just in case
    AdapterView<?> listView = (AdapterView<?>)getChildAt(1);
    // An empty list has no first child to measure, so pulling is ignored.
    if (listView.getCount() == 0) {
      return false;
    }

    // The pull only applies when the first row is showing and sits exactly at the top edge;
    // otherwise the list scrolls normally.
    if (listView.getFirstVisiblePosition() == 0) {
      int top = listView.getChildAt(0).getTop();
      if (top != 0)
        return false;

      /** 计算下拉的长度 */
      int distance = scrollOffset;

      // Drag counts at half speed and the float is truncated into the int; dragging down gives a
      // negative distanceY, e.g. offset -20 plus -7 / 2 = -23.5 becomes -23.
      distance += distanceY / 2.0f;

      // Clamped at zero so an upward drag past the rest position never lifts the header above its
      // hidden spot.
      if (distance > 0)
        distance = 0;

      scrollOffset = distance;

      /** 设置刷新操作状态 */
      if (Math.abs(scrollOffset) <= HEADERHEIGHT) {
        state = PULL_TO_UPDATE;
      }
      else {
        state = RELEASE_TO_UPDATE;
      }

      updateHeader();
    }

    return false;
  }

  public void onShowPress(MotionEvent e) {
  }

  public boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  /*
   * @see android.widget.FrameLayout#onLayout(boolean, int, int, int, int)
   */
  @Override
  public void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
    // HeaderView
    View header = this.getChildAt(0);
    // With scrollOffset -50 the header spans -30 to 50 and the list starts at 50; at 0 the header
    // sits fully above the view.
    header.layout(0, -HEADERHEIGHT - scrollOffset, this.getMeasuredWidth(), -scrollOffset);
    View listView = this.getChildAt(1);
    listView.layout(0, -scrollOffset, this.getMeasuredWidth(), -scrollOffset
        + this.getMeasuredHeight());
  }

  public final void updateHeader() {
	 View header = getChildAt(0);
	 View listView = getChildAt(1);

    // Set update date
    if (updateDate == null) {
      updateDate = "";
    }

    // update header view
    switch (state) {
    case STATE_CLOSE:
      if (header.getVisibility() != INVISIBLE) {
        header.setVisibility(INVISIBLE);
      }
    case PULL_TO_UPDATE:
    case SCROLL_BACK: {
      // offset listview
      int scroll = scrollOffset;
      // offsetTopAndBottom is relative, so the delta is target minus current top: top 10 with
      // scroll -30 moves by 20 to reach 30.
      int top = listView.getTop();
      listView.offsetTopAndBottom(-scroll - top);

      if (header.getVisibility() != View.VISIBLE) {
        header.setVisibility(View.VISIBLE);
      }

      // offset header
      top = header.getTop();
      header.offsetTopAndBottom(-HEADERHEIGHT - scroll - top);
      statusText.setText("下拉可以刷新\n" + updateDate);
      progressBar.setVisibility(INVISIBLE);
      arrowView.setVisibility(VISIBLE);
      // Each pull state starts the up rotation once and sets flipped; the release states clear it
      // with the down rotation.
      if (!flipped) {
        flipped = true;
        arrowView.setAnimation(rotateUpAnim);
        rotateUpAnim.start();
      }
      break;
    }
    case RELEASE_TO_UPDATE:
    case SCROLL_TO_REFRESH: {
      // extend listview
      int offset = scrollOffset;
      int top = listView.getTop();
      listView.offsetTopAndBottom(-offset - top);

      if (header.getVisibility() != View.VISIBLE) {
        header.setVisibility(View.VISIBLE);
      }

      // extend header
      top = header.getTop();
      header.offsetTopAndBottom(-HEADERHEIGHT - offset - top);
      statusText.setText("松开可以刷新\n" + updateDate);
      progressBar.setVisibility(INVISIBLE);
      arrowView.setVisibility(VISIBLE);
      if (flipped) {
        flipped = false;
        arrowView.setAnimation(rotateDownAnim);
        rotateDownAnim.start();
      }
      break;
    }
    case DO_NOT_REFRSH: {
      // refresh
      int top = listView.getTop();
      // While refreshing the list keeps its current offset and the arrow is hidden in favour of
      // the progress bar.
      listView.offsetTopAndBottom(-scrollOffset - top);
      top = header.getTop();
      if (progressBar.getVisibility() != View.VISIBLE) {
        progressBar.setVisibility(View.VISIBLE);
      }
      if (arrowView.getVisibility() != INVISIBLE) {
        arrowView.setVisibility(INVISIBLE);
      }
      // 刷新状态
      statusText.setText("加载中...\n" + updateDate);
      header.offsetTopAndBottom(-HEADERHEIGHT - scrollOffset - top);
      if (header.getVisibility() != View.VISIBLE) {
        header.setVisibility(View.VISIBLE);
      }

      progressBar.setVisibility(View.VISIBLE);
      arrowView.setVisibility(View.GONE);
      arrowView.clearAnimation();
      break;
    }
    default:
      break;
    }

    // 更新View
    invalidate();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Stays as consumed when children do not receive the event, for example during a refresh.
    boolean overScrolled = consumed;
    gestureDetector.onTouchEvent(ev);

    // process touch event
    switch (ev.getAction()) {
    case MotionEvent.ACTION_MOVE: {
      View listView = getChildAt(1);
      int top = listView.getTop();
      // The header is redrawn only while the list is displaced from its rest position.
      if (top != 0) {
        updateHeader();
      }
      break;
    }
    case MotionEvent.ACTION_UP: {
      // 根据当前刷新的状态来判断是否需要回滚或者去刷新
      if (state == PULL_TO_UPDATE) {
        // Finger up promotes the pull states to their release states before handleRelease reads
        // them; the two checks cannot both match one event.
        state = SCROLL_BACK;
      }
      if (state == RELEASE_TO_UPDATE) {
        state = SCROLL_TO_REFRESH;
      }
      handleRelease();
      break;
    }
    default: {
      break;
    }
    }

    // pass touch event to children
    if (state != DO_NOT_REFRSH) {
      // Children get no touches while state is DO_NOT_REFRSH, so the list cannot scroll
      // mid-refresh.
      overScrolled = super.dispatchTouchEvent(ev);
    }

    // cancel touch event for children
    View listView = getChildAt(1);
    int top = listView.getTop();
    if (top != 0) {
      // The same event object is turned into a cancel, so while the list is shifted children drop
      // any pending press or scroll instead of reacting to the pull.
      ev.setAction(MotionEvent.ACTION_CANCEL);
      super.dispatchTouchEvent(ev);
      updateHeader();
    }

    return overScrolled;
  }

  public void setUpdateHandle(OnRefreshListener handler) {
  }

  public void setUpdateDate(String date) {
	 updateDate = date;
  }

  /**
   * 刷新监听接口
   */
  public interface OnRefreshListener {
  }

  	/**
  	 * 直接下拉到头
  	 */
	public final void smoothScrollToTop() {
		// Passes the distance back to zero, e.g. offset -60 gives 60 over 2000 ms.
		scroller.startScroll(-scrollOffset, 2000);
	}

	/**
	 * 下拉到刷新位置
	 */
	public final void smoothScrollToRefresh() {
		// Passes the distance to the refresh position, one header height below rest, e.g. offset
		// -120 gives 40 over 1000 ms.
		scroller.startScroll(-scrollOffset - HEADERHEIGHT,1000);
	}

  public class ScrollRunnable implements Runnable {
    public void startScroll(int distance, int duration) {
      throw null;
    }

    @Override
    public void run() {
    }
  }
}
