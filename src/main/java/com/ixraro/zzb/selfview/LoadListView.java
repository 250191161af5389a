/*
 * Adds a pull-down refresh header and a load-more footer to a ListView, each off until its
 * listener is set. init inflates both, hides the header with a negative top padding equal to its
 * measured height, and makes the list its own scroll listener. Touch moves drive the header
 * through NORMAL, READY and RELEASE, and lifting in RELEASE enters REFRESHING and calls the
 * refresh listener. An idle scroll that ends on the footer calls the load listener, and the caller
 * reports each page's item count through setResultSize, which sets allLoaded and the footer's
 * look.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.zzb.R;

import unnamed.StringUtil;

public class LoadListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Header states; their numbers do not follow the gesture order, which is NORMAL, READY,
	 * RELEASE, then REFRESHING on lift.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	public boolean refreshEnabled;
	public boolean loadMoreEnabled;

	public View headerView;
	public ProgressBar headerProgress;
	public ImageView arrowImage;
	public TextView headerTitle;
	public TextView headerTime;

	public int headerState;
	public int headerHeight;
	/**
	 * Original top padding from the layout, restored in REFRESHING so the whole header shows.
	 */
	public int headerPaddingTop;

	public RotateAnimation flipUpAnimation;
	public RotateAnimation flipDownAnimation;

	/**
	 * True while a gesture that began at, or reached, the top of the list is tracked;
	 * handleTouchMove ignores moves otherwise.
	 */
	public boolean touching;
	public int touchStartY;

	/**
	 * Set before a load-more is triggered; blocks further triggers until finishLoadMore,
	 * stopRefreshing or hideFooterView clears it.
	 */
	public boolean loading;

	public View footerView;
	public ProgressBar footerProgress;
	public TextView footerText;
	public OnRefreshListener refreshListener;
	public OnLoadListener loadListener;
	public OnLoadFullListener loadFullListener;
	public long lastRefreshTime;
	/**
	 * Time of the last refresh that reached the listener, used for the 1000 ms throttle;
	 * lastLoadTrigger does the same for load-more.
	 */
	public long lastRefreshTrigger;
	public long lastLoadTime;
	public long lastLoadTrigger;
	/**
	 * footerState becomes 1 when setResultSize shows the footer and 2 when it hides it, but only
	 * while this is true; triggerLoadMore clears it and triggerRefresh sets it again.
	 */
	public boolean updateFooter;
	public int footerState;

	public int pageSize;
	public boolean allLoaded;
	/**
	 * The header is position 0, so 0 means the header row is at the top edge.
	 */
	public int firstVisibleItem;

	public final void init(Context context) {
		loadMoreEnabled = false;
		loading = false;
		lastRefreshTime = 2000L;
		lastRefreshTrigger = 0;
		lastLoadTime = 0;
		lastLoadTrigger = 0;
		updateFooter = true;
		footerState = 0;
		pageSize = 10;
		refreshEnabled = false;
		// Turns the arrow from 0 to -180 degrees about its centre in 250 ms; fill-after keeps the
		// end angle, and flipDownAnimation turns it back in 200 ms.
		flipUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250L);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200L);
		flipDownAnimation.setFillAfter(true);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		headerView = layoutInflater.inflate(R.layout.layout_listview_header, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.iv_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pb_refresh);
		headerTitle = (TextView) headerView.findViewById(R.id.tv_title);
		headerTime = (TextView) headerView.findViewById(R.id.tv_time);
		// Read before setHeaderTopPadding overwrites it.
		headerPaddingTop = headerView.getPaddingTop();
		// The header is not laid out yet, so it is measured by hand; a 120 px header then gets top
		// padding -120, which pushes it fully above the list top.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		setHeaderTopPadding(-headerHeight);
		// A non-selectable header at position 0, so the first data row is position 1, which
		// setSelection(1) in onTouchEvent relies on.
		addHeaderView(headerView, null, false);
		footerView = layoutInflater.inflate(R.layout.layout_listview_footer, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.load_more_pb);
		footerText = (TextView) footerView.findViewById(R.id.load_more_tv);
		// handleScrollState compares the last visible position with this footer's position to
		// detect the end of the list.
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public final void setHeaderTopPadding(int topPadding) {
		headerView.setPadding(headerView.getPaddingLeft(), topPadding,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
		headerView.invalidate();
	}

	/**
	 * Builds specs as a parent would: no layout params means match-parent width and wrap-content
	 * height; height is exact only for a positive fixed value, otherwise unspecified so the view
	 * reports its natural height.
	 */
	public final void measureView(View headerView) {
		ViewGroup.LayoutParams layoutParams;
		layoutParams = headerView.getLayoutParams();
		if (layoutParams == null)
			layoutParams = new ViewGroup.LayoutParams(-1, -2);
		int widthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int heightMeasureSpec;
		int tempHeight = layoutParams.height;
		if (tempHeight > 0)
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
		else
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		headerView.measure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Stamps the current time into the time label and returns to NORMAL, which hides the header;
	 * does nothing while refresh is disabled.
	 */
	public final void resetRefreshHeader() {
		if(refreshEnabled) {
			headerTime.setText("最近更新："
					+ StringUtil.getCurrentTime());
			headerState = STATE_NORMAL;
			updateHeaderState();
		}
	}

	/**
	 * Only NORMAL and REFRESHING set the padding; in READY and RELEASE handleTouchMove sets it,
	 * and the two attach opposite arrow flips.
	 */
	public final void updateHeaderState() {
		if(refreshEnabled){
			switch(headerState) {
				case STATE_NORMAL:
					setHeaderTopPadding(-headerHeight);
					headerTitle.setText("下拉可以刷新");
					headerProgress.setVisibility(View.GONE);
					arrowImage.clearAnimation();
					arrowImage.setVisibility(View.VISIBLE);
					break;
				case STATE_READY:
					headerTitle.setText("下拉可以刷新");
					headerProgress.setVisibility(View.GONE);
					arrowImage.setVisibility(View.VISIBLE);
					headerTime.setVisibility(View.VISIBLE);
					arrowImage.clearAnimation();
					arrowImage.setAnimation(flipDownAnimation);
					break;
				case STATE_REFRESHING:
					setHeaderTopPadding(headerPaddingTop);
					headerTitle.setText("正在刷新……");
					headerProgress.setVisibility(View.VISIBLE);
					arrowImage.clearAnimation();
					arrowImage.setVisibility(View.GONE);
					headerTime.setVisibility(View.GONE);
					break;
				case STATE_RELEASE:
					headerTitle.setText("释放立即刷新");
					headerProgress.setVisibility(View.GONE);
					arrowImage.setVisibility(View.VISIBLE);
					headerTime.setVisibility(View.VISIBLE);
					arrowImage.clearAnimation();
					arrowImage.setAnimation(flipUpAnimation);
					break;
			}
		}
	}

	public LoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadListView(Context context) {
		super(context);
		init(context);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		handleScrollState(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Read by onTouchEvent to begin pull tracking only at the top, and by setResultSize to
		// pick the footer for a short page.
		this.firstVisibleItem = firstVisibleItem;
	}

	public final void handleScrollState(AbsListView absListView, int scrollState) {
		if(!loadMoreEnabled) {
			return;
		}
		try {
			// State 0 is idle, so this runs once when scrolling stops. If all pages are in,
			// setResultSize(0) hides the footer and showAllLoaded shows the all-loaded text again
			// unless an OnLoadFullListener takes over.
			if(scrollState == 0 && !loading
					&& absListView.getLastVisiblePosition() == absListView.getPositionForView(footerView)
					&& !allLoaded) {
				loading = true;
				triggerLoadMore();
			} else if(scrollState == 0 && !loading
					&& absListView.getLastVisiblePosition() == absListView.getPositionForView(footerView)
					&& allLoaded) {
				setResultSize(0);
				showAllLoaded();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		switch(motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(firstVisibleItem == 0) {
					touching = true;
					touchStartY = (int) motionEvent.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Starts tracking mid-gesture when the list is scrolled back to its top while the
				// finger is still down.
				if(!touching && firstVisibleItem == 0) {
					touching = true;
					touchStartY = (int) motionEvent.getY();
				}
				handleTouchMove(motionEvent);
				return super.onTouchEvent(motionEvent);
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Lifting in READY means the pull never passed the release threshold: back to
				// NORMAL, and a partly shown header makes the list jump to the first data row.
				if(headerState == STATE_READY) {
					headerState = STATE_NORMAL;
					if(headerView.getBottom() < headerHeight || headerView.getTop() < 0) {
						setSelection(1);
					}
					updateHeaderState();
				} else if(headerState == STATE_RELEASE) {
					headerState = STATE_REFRESHING;
					updateHeaderState();
					triggerRefresh();
				}
				touching = false;
				break;
			default:
				break;
		}
		return super.onTouchEvent(motionEvent);
	}

	public final void handleTouchMove(MotionEvent motionEvent) {
		if(!refreshEnabled){
			return;
		}
		if(!touching) {
			return;
		}
		// With headerHeight 120, a 90 px drag gives paddingTop -30 and shows 90 px of header; a
		// 180 px drag gives 60, applied as 20 so the pull resists past full height.
		int distance = ((int) motionEvent.getY() - touchStartY);
		int paddingTop = distance - headerHeight;
		int delt = 20;
		switch(headerState) {
			default:
				break;
			case STATE_NORMAL:
				// The first downward move only switches to READY; padding follows from the next
				// move.
				if(distance > 0) {
					headerState = STATE_READY;
					updateHeaderState();
				}
				break;
			case STATE_READY:
				if(paddingTop <= 0) {
					setHeaderTopPadding(paddingTop);
				} else {
					setHeaderTopPadding(paddingTop / 3);
				}
				// RELEASE starts once the header's bottom edge is more than 20 px below its own
				// height.
				if(headerView.getBottom() > headerHeight + delt) {
					headerState = STATE_RELEASE;
					updateHeaderState();
				}
				break;
			case STATE_RELEASE:
				if(paddingTop <= 0) {
					setHeaderTopPadding(paddingTop);
				} else {
					setHeaderTopPadding(paddingTop / 3);
				}
				// Back under the threshold while still pulled returns to READY; dragging above the
				// start point returns to NORMAL, which hides the header.
				if(distance > 0 && headerView.getBottom() < headerHeight + delt) {
					headerState = STATE_READY;
					updateHeaderState();
				} else if(distance <= 0) {
					headerState = STATE_NORMAL;
					updateHeaderState();
				}
				break;
		}
	}

	/**
	 * setOnLoadListener re-enables loading but leaves the footer hidden until setResultSize shows
	 * it.
	 */
	public void disableLoadMore() {
		loadMoreEnabled = false;
		footerView.setVisibility(View.GONE);
	}

	public void triggerRefresh() {
		long time = System.currentTimeMillis();
		lastRefreshTime = time;
		// A release 500 ms after the last triggered refresh calls no listener, and stopRefreshing
		// hides the header at once.
		if(time - lastRefreshTrigger > 1000L) {
			lastRefreshTrigger = time;
			updateFooter = true;
			if(refreshListener != null) {
				refreshListener.onRefresh();
			}
		} else {
			stopRefreshing();
		}
	}

	public void finishRefresh() {
		resetRefreshHeader();
	}

	public void stopRefreshing() {
		resetRefreshHeader();
		if (loading) {
			loading = false;
		}
	}

	public void triggerLoadMore() {
		long time = System.currentTimeMillis();
		lastLoadTime = time;
		// This uses the same 1000 ms throttle. When throttled, finishLoadMore clears loading so
		// the next idle scroll can try again.
		if(time - lastLoadTrigger > 1000L) {
			lastLoadTrigger = time;
			// On the first load after the footer was shown with text, shows the spinner and stops
			// footerState updates until the next refresh.
			if(updateFooter && footerState == 1) {
				updateFooter = false;
				footerProgress.setVisibility(View.VISIBLE);
			}
			// loading stays true after this, so scrolling triggers no further load until
			// finishLoadMore.
			if(loadListener != null) {
				loadListener.onLoad();
			}
		} else {
			finishLoadMore();
		}
	}

	public void finishLoadMore() {
		loading = false;
	}

	public void hideFooterView() {
		if (loading) {
			loading = false;
		}
		footerView.setVisibility(View.GONE);
	}

	public void setOnLoadFullListener(OnLoadFullListener onLoadFullListener) {
		loadFullListener = onLoadFullListener;
	}

	public interface OnLoadFullListener {
		void onLoadFull();
	}

	/**
	 * Any call, even with null, turns load-more on; triggerLoadMore checks for null before
	 * calling.
	 */
	public void setOnLoadListener(OnLoadListener onLoadListener) {
		loadMoreEnabled = true;
		loadListener = onLoadListener;
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		refreshEnabled = true;
		refreshListener = onRefreshListener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * With pageSize 10: 0 items, or 1 to 9 while the header row is visible, mark all loaded and
	 * hide the footer; 1 to 9 after scrolling down mark it loaded and show the all-loaded text;
	 * exactly 10 shows the spinner and loading text. Other counts change nothing.
	 */
	public void setResultSize(int size) {
		if(size == 0) {
			allLoaded = true;
			footerView.setVisibility(View.GONE);
			if(updateFooter) {
				footerState = 2;
			}
		} else if (size > 0 && size < pageSize) {
			if(firstVisibleItem != 0) {
				allLoaded = true;
				footerProgress.setVisibility(View.GONE);
				footerView.setVisibility(View.VISIBLE);
				footerText.setText("已加载全部");
				if(updateFooter) {
					footerState = 1;
				}
			} else {
				allLoaded = true;
				footerView.setVisibility(View.GONE);
				if(updateFooter) {
					footerState = 2;
				}
			}
		} else if (size == pageSize) {
			allLoaded = false;
			footerProgress.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			footerText.setText("正在加载更多...");
			if(updateFooter) {
				footerState = 1;
			}
		}
	}

	public void showAllLoaded() {
		if(loadFullListener != null) {
			loadFullListener.onLoadFull();
		} else {
			footerProgress.setVisibility(View.GONE);
			footerView.setVisibility(View.VISIBLE);
			footerText.setText("已加载全部");
		}
	}
}
