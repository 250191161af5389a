/*
 * A LinearLayout that wraps one AdapterView or ScrollView and lets the user drag past its top edge
 * to refresh or past its bottom edge to load more. onFinishInflate appends a footer and finds the
 * scrollable child. On each move, onInterceptTouchEvent asks canPull, which checks whether the
 * child sits at an edge and records pullDirection. Once the gesture is intercepted, onTouchEvent
 * shifts the header's top margin through moveHeader and updates the labels. On release it either
 * starts the action or snaps the margin back. Both directions work only by changing the header's
 * topMargin, and while a refresh or load is running canPull refuses new pulls.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixraro.zzb.R;

/**
 * 集成了头部刷新和底部加载功能
 */
public class PullToRefreshLayoutView extends LinearLayout {

	public LayoutInflater inflater;

	/**
	 * Its top margin is the only geometry moved; moveHeader casts its params to
	 * LinearLayout.LayoutParams, so it must be a direct child of this layout.
	 */
	public View header;
	public View footer;

	public ImageView arrowImage;
	public ProgressBar headerProgress;
	public ProgressBar footerProgress;
	public TextView headerText;
	public TextView footerText;
	public TextView lastUpdatedText;

	public RotateAnimation flipAnimation;

	public AdapterView<?> adapterView;
	public ScrollView scrollView;

	public OnHeaderRefreshListener headerRefreshListener;
	public OnFooterRefreshListener footerRefreshListener;

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		this.headerRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		this.footerRefreshListener = footerRefreshListener;
	}

	/**
	 * headerState starts at 0, which matches none of these codes.
	 */
	private static final int HEADER_PULL = 2;
	private static final int HEADER_RELEASE = 3;
	private static final int HEADER_REFRESHING = 4;

	/**
	 * These reuse the header's values, which is harmless because they live in the separate
	 * footerState field.
	 */
	private static final int FOOTER_PULL = 2;
	private static final int FOOTER_RELEASE = 3;
	private static final int FOOTER_LOADING = 4;

	/**
	 * At rest the header margin is -headerHeight; footerHeight comes from measuring the inflated
	 * footer.
	 */
	public int headerHeight;
	public int footerHeight;
	/**
	 * Raw screen Y of the previous event, so each detalY is a per-event step rather than the total
	 * drag.
	 */
	public int lastY;

	public int headerState;
	public int footerState;
	/**
	 * 1 means pulling down at the top (refresh) and 0 means pulling up at the bottom (load more);
	 * only canPull sets it, and it defaults to 0.
	 */
	public int pullDirection;// 0 1

	protected PullToRefreshLayoutView() {
		super(null);
	}

	public PullToRefreshLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// The footer is appended first, so it is the last child when findScrollableChild runs and
		// skips the last index.
		initFooterView();
		findScrollableChild();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Raw screen coordinates stay stable while the moving header shifts this view's own
		// content.
		int rawY = (int) ev.getRawY();
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = rawY;
			break;
		case MotionEvent.ACTION_MOVE:
			int detalY = rawY - lastY;
			if (canPull(detalY)) {
				// Returning true takes the gesture from the child, so the following events go to
				// onTouchEvent.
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
		int rawY = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int detalY = rawY - lastY;
			if (pullDirection == 1) {
				updateHeaderState(detalY);
			} else if (pullDirection == 0) {
				updateFooterState(detalY);
			}

			// lastY is reset after every move, so moveHeader receives small increments.
			this.lastY = rawY;
			return super.onTouchEvent(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			// With headerHeight 100 the margin starts at -100, so reaching 0 needs about 334 px of
			// finger travel at the 0.3 damping.
			int topMargin = getHeaderTopMargin();
			if (pullDirection == 1) {

				if (topMargin >= 0) {
					// 开始刷新
					startHeaderRefreshing();
				} else {
					// 还原
					setHeaderTopMargin(-headerHeight);
				}
			} else if (pullDirection == 0) {
				// For load more the margin goes below -headerHeight; with a header of 100 and a
				// footer of 60, the release must reach |margin| ≥ 160.
				topMargin = Math.abs(topMargin);
				if (topMargin >= headerHeight + footerHeight) {
					// 开启获取更多动作
					startFooterLoading();
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}

			return super.onTouchEvent(ev);
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		// Null hides the timestamp line instead of showing empty text.
		if (lastUpdated != null) {
			lastUpdatedText.setVisibility(View.VISIBLE);
			lastUpdatedText.setText(lastUpdated);
		} else {
			lastUpdatedText.setVisibility(View.GONE);
		}
	}

	/**
	 * Measures a view before layout so its height can be read; an explicit positive height is
	 * measured EXACTLY, while wrap or match heights get an unbounded spec.
	 */
	public final void measureView(View child) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidth = lp.width;
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, childWidth);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public final void initFooterView() {
		inflater = LayoutInflater.from(getContext());
		// Passing this with attachToRoot false lets the layout supply LayoutParams without adding
		// the view; it is then added with a fixed height.
		footer = inflater.inflate(R.layout.layout_listview_footer, this, false);
		footerText = (TextView) footer.findViewById(R.id.load_more_tv);
		footerProgress = (ProgressBar) footer.findViewById(R.id.load_more_pb);
		measureView(footer);
		footerHeight = footer.getMeasuredHeight();

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight);
		addView(footer, lp);
	}

	public final void updateFooterState(int detalY) {
		int topMargin = moveHeader(detalY);
		// Uses the same threshold as the release check in onTouchEvent, so the label matches what
		// letting go will do.
		if (Math.abs(topMargin) >= footerHeight + headerHeight) {
			// 满足了刷新条件
			if (footerState != FOOTER_RELEASE) {
				footerText.setText("松开加载");
				footerState = FOOTER_RELEASE;
			}
		} else if (Math.abs(topMargin) < footerHeight + headerHeight) {
			footerText.setText("上拉加载");
			footerState = FOOTER_PULL;
		}
	}

	public final void updateHeaderState(int detalY) {
		int topMargin = moveHeader(detalY);
		// The state guards make the arrow flip only once per crossing instead of on every move; at
		// or below -headerHeight nothing changes.
		if (topMargin >= 0 && headerState != HEADER_RELEASE) {
			headerText.setText(R.string.pull_to_refresh_release_label);
			lastUpdatedText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipAnimation);
			headerState = HEADER_RELEASE;
		} else if (topMargin < 0 && topMargin > -headerHeight && headerState != HEADER_PULL) {
			// 默认状态
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipAnimation);
			headerText.setText(R.string.pull_to_refresh_pull_label);
			headerState = HEADER_PULL;
		}
	}

	/**
	 * Expects at least header, scrollable view and the appended footer; if several candidates
	 * exist, the last one scanned wins.
	 */
	public final void findScrollableChild() {
		int childCount = getChildCount();
		if (childCount < 3) {
			throw new IllegalArgumentException("This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
		}
		for (int i = 0; i < childCount - 1; i++) {
			View child = getChildAt(i);
			if (child instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) child;
			}
			if (child instanceof ScrollView) {
				scrollView = (ScrollView) child;
			}
		}
		if (adapterView == null && scrollView == null) {
			throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
		}
	}

	public final int moveHeader(int detalY) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		// Damps the finger to 30%: a 50 px step moves the margin by 15 px, and the int cast
		// truncates toward zero.
		float pullDistance = lp.topMargin + detalY * 0.3f;
		// 手指下划且当前为上拉加载，并且header未超出初始位置时，不作任何移动
		if (detalY > 0 && pullDirection == 0 && Math.abs(lp.topMargin) <= headerHeight) {
			return lp.topMargin;
		}
		// While refreshing, upward steps stop at the collapsed position, so the header cannot rise
		// above it.
		if (detalY < 0 && pullDirection == 1 && Math.abs(lp.topMargin) >= headerHeight) {
			// 手指上划且该动作是下拉刷新，并且当前已经其实不是最顶部
			return lp.topMargin;
		}
		lp.topMargin = (int) pullDistance;
		header.setLayoutParams(lp);
		invalidate();
		return lp.topMargin;
	}

	public final boolean canPull(int detalY) {
		// A running refresh or load blocks new pulls; a detalY of 0 also falls through to false.
		if (headerState == HEADER_REFRESHING || footerState == FOOTER_LOADING) {
			return false;
		}

		if (adapterView != null) {
			if (detalY > 0) {
				// 下拉刷新
				View view = adapterView.getChildAt(0);
				// An empty adapter has no child views, so it never triggers a pull.
				if (view == null) {
					return false;
				}
				if (adapterView.getFirstVisiblePosition() == 0 && view.getTop() == 0) {
					pullDirection = 1;
					return true;
				}
				int top = view.getTop();
				int padding = adapterView.getPaddingTop();
				// Allows an 8 px tolerance when the list has top padding.
				if ((adapterView.getFirstVisiblePosition() == 0 && Math.abs(top - padding) <= 8)) {
					pullDirection = 1;
					return true;
				}
			} else if (detalY < 0) {
				// 上拉加载更多
				View lastChild = adapterView.getChildAt(adapterView.getChildCount() - 1);
				if (lastChild == null) {
					return false;
				}
				// Requires that the last adapter item is visible and that its bottom lies within
				// this layout's height.
				if ((lastChild.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1)) {
					pullDirection = 0;
					return true;
				}
			}
		}
		if (scrollView != null) {
			View child = scrollView.getChildAt(0);
			if (detalY > 0 && scrollView.getScrollY() == 0) {
				pullDirection = 1;
				return true;
			} else if (detalY < 0 && (child.getMeasuredHeight() <= getHeight() + scrollView.getScrollY())) {
				pullDirection = 0;
				return true;
			}
		}
		return false;
	}

	private int getHeaderTopMargin() {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		return lp.topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		lp.topMargin = topMargin;
		header.setLayoutParams(lp);
		invalidate();
	}

	public final void startFooterLoading() {
		footerState = FOOTER_LOADING;
		// Holding the margin at -(headerHeight + footerHeight) keeps the footer on screen while
		// the listener runs synchronously.
		setHeaderTopMargin(-(headerHeight + footerHeight));// 当前处于最底部
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText("加载中");

		if (footerRefreshListener != null) {
			footerRefreshListener.onFooterRefresh(this);
		}
	}

	public final void startHeaderRefreshing() {
		headerState = HEADER_REFRESHING;
		// A margin of 0 keeps the whole header visible during the refresh.
		setHeaderTopMargin(0);
		// Show Progress Bar
		arrowImage.setVisibility(View.GONE);
		arrowImage.clearAnimation();
		arrowImage.setImageDrawable(null);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);

		if (headerRefreshListener != null) {
			headerRefreshListener.onHeaderRefresh(this);
		}
	}

	public interface OnHeaderRefreshListener {

		public void onHeaderRefresh(PullToRefreshLayoutView view);
	}

	public interface OnFooterRefreshListener {

		public void onFooterRefresh(PullToRefreshLayoutView view);
	}

}
