/*
 * A ListView with a pull-down header that starts hidden and is uncovered as the user drags down
 * while the list's first position is visible. Touch moves change the header's top padding and move
 * a State value from ORIGNAL to RELEASE_TO_REFRESH or NO_MORE, and a release in RELEASE_TO_REFRESH
 * enters REFRESHING, which calls the refresh listener. updateHeaderState applies the look for each
 * state, and reset returns to ORIGNAL. When a FlexiableScrollView parent is set, each down, move
 * and up decides whether that parent may intercept the gesture.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.zzb.R;

public class PullToRefreshListViewWithoutFeel extends ListView {

    public View headerView;
    public int headerHeight; //header的高度
    public ProgressBar progressBar;
    public TextView titleView;

    /**
     * Finger travel since ACTION_DOWN in screen pixels, divided by three; for example, a 150 px
     * drag gives 50.
     */
    public int pullDistance;

    /**
     * Screen Y at ACTION_DOWN, used as the baseline for pullDistance.
     */
    public int touchDownY;
    public int lastRawY;

    /**
     * View-local Y seen at ACTION_DOWN in onInterceptTouchEvent; updateParentScrollable compares
     * later Y values with it to get the drag direction relative to the press point.
     */
    public int lastTouchY;
    public boolean refreshPending;
    /**
     * When true, a pull from ORIGNAL goes to NO_MORE instead of RELEASE_TO_REFRESH.
     */
    public boolean noMore = false;

    public OnRefreshListener refreshListener;

    /**
     * Client listener; the listener that initView installs on super forwards every callback to it.
     */
    public OnScrollListener scrollListener;

    /**
     * True while adapter position 0, which is the header, is the first visible item; pull handling
     * in onTouchEvent runs only then.
     */
    public boolean atTop;

    public boolean scrollToRefreshEnabled = true;

    /**
     * Only reset leaves REFRESHING or NO_MORE; touch handling never moves out of either.
     */
    public State state;

    public enum State {
        ORIGNAL,//初始状态
        PULL_TO_REFRESH,
        REFRESHING,//刷新中
        RELEASE_TO_REFRESH,//释放刷新
        NO_MORE //没有更多内容
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * May stay null, in which case no parent interception handling is done.
     */
    public FlexiableScrollView parentScrollView;

    public PullToRefreshListViewWithoutFeel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullToRefreshListViewWithoutFeel(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshListViewWithoutFeel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The header must be measured before its height is known, and it is hidden by a top padding of
     * minus that height before it is added.
     */
    public final void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = layoutInflater.inflate(R.layout.layout_listview_header_onetip, null);
        progressBar = (ProgressBar) headerView.findViewById(R.id.pb_refresh);
        titleView = (TextView) headerView.findViewById(R.id.tv_title);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        // A header measuring 120 px gets a top padding of -120, so it takes no visible space.
        headerView.setPadding(0, -headerHeight, 0, 0);
        headerView.invalidate();
        addHeaderView(headerView);

        state = State.ORIGNAL;

        // Calls super because this class's own setOnScrollListener only stores the client
        // listener.
        super.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (firstVisibleItem == 0) {
                    atTop = true;
                } else {
                    atTop = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }
        });
    }

    /**
     * true lets the parent intercept touches; false asks it not to. parentScrollView must be
     * non-null, and both callers check this.
     */
    private void setParentScrollAble(boolean flag) {
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);
    }

    public void reset(){
        state = State.ORIGNAL;
        updateHeaderState();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView == null) {
            return super.onInterceptTouchEvent(ev);
        }

        // Blocking the parent on down lets the list receive the following moves; up hands control
        // back.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchY = (int) ev.getY();
            setParentScrollAble(false);
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            setParentScrollAble(true);
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * A downward drag lets the parent intercept only when the list's scroll offset is 0 or less,
     * in either isTitleOpaque branch. An equal or upward drag blocks the parent only when the
     * title is opaque and scrollToRefreshEnabled is true.
     */
    public final void updateParentScrollable(int currentY) {
        if (parentScrollView == null) {
            return;
        }

        int scrollY = computeVerticalScrollOffset();
        if (lastTouchY < currentY) {//手指向下滑动
            if (parentScrollView.isTitleOpaque()) {
                if (scrollY <= 0) {//当前到达列表的顶部
                    setParentScrollAble(true);
                } else {//当前列表顶部还有未显示的部分
                    setParentScrollAble(false);
                }
            } else {
                if (scrollY <= 0) {
                    setParentScrollAble(true);
                } else {
                    setParentScrollAble(false);
                }
            }
        } else if (lastTouchY >= currentY) {//手指向上滑动
            if (parentScrollView.isTitleOpaque()) {
                if (scrollToRefreshEnabled) {
                    setParentScrollAble(false);
                } else {
                    setParentScrollAble(true);
                }
            } else {
                setParentScrollAble(true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // getRawY is in screen coordinates, unlike the getY used for the parent decision.
            int rawY = (int) event.getRawY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownY = rawY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    updateParentScrollable((int) event.getY());

                    if (!atTop) {
                        break;
                    }
                    lastRawY = rawY;
                    // The header moves a third of the finger travel: a 90 px drag gives 30, so the
                    // top padding becomes 30 - headerHeight.
                    pullDistance = (rawY - touchDownY) / 3;
                    if (state != State.REFRESHING) {
                        // The state changes only from ORIGNAL and only on a positive pull; an
                        // upward drag keeps ORIGNAL.
                        if (state == State.ORIGNAL) {
                            if (pullDistance > 0) {
                                if (noMore) {
                                    state = State.NO_MORE;
                                    updateHeaderState();
                                } else {
                                    state = State.RELEASE_TO_REFRESH;
                                    updateHeaderState();
                                }
                            }
                        }
                        if (state != State.REFRESHING && state != State.NO_MORE) {
                            // With headerHeight 120 and a pull of 150, the padding is 30, so the
                            // whole header shows with 30 px above it. NO_MORE keeps the padding of
                            // 0 that updateHeaderState set.
                            headerView.setPadding(0, pullDistance - headerHeight, 0, 0);
                        }
                    }
                    break;
                // A parent that takes the gesture mid-pull sends a cancel; it ends the pull as a
                // release does.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A release in RELEASE_TO_REFRESH starts the refresh whatever the current
                    // pullDistance is.
                    if (state != State.REFRESHING) {
                        if (state == State.PULL_TO_REFRESH) {
                            state = State.ORIGNAL;
                            updateHeaderState();
                        } else if (state == State.RELEASE_TO_REFRESH) {
                            state = State.REFRESHING;
                            updateHeaderState();
                        }
                    }

                    break;

                default:
                    break;
            }
            // Handing the event to ListView keeps normal scrolling working alongside the pull.
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

    }

    /**
     * Affects only the next pull that starts from ORIGNAL; the current state is left as it is.
     */
    public void setNoMore(boolean noMore){
        this.noMore = noMore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }



    /**
     * Stores the listener instead of replacing the internal one, which keeps atTop tracking.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        this.scrollListener = l;
    }

    public void setParentScrollView(FlexiableScrollView scrollView) {
        this.parentScrollView = scrollView;
    }


    /**
     * 测量处理view
     *
     * @param child 需要处理的View
     */
    public final void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 means UNSPECIFIED with size 0, so no real parent width bounds the
        // child.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A fixed positive height is measured exactly; MATCH_PARENT or WRAP_CONTENT, which are
        // negative, are measured unspecified to get the natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);

    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * 刷新状态的处理
     *
     */
    public void updateHeaderState() {
        if (state == State.ORIGNAL) {
            if (scrollToRefreshEnabled) {
                progressBar.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                headerView.setPadding(0, -headerHeight, 0, 0);
            } else {
                progressBar.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                // With scroll-to-refresh disabled, the header stays visible at padding 0 in the
                // rest state.
                headerView.setPadding(0, 0, 0, 0);
            }

        } else if (state == State.PULL_TO_REFRESH) {
            progressBar.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("下拉可以刷新");
            if (refreshPending) {
                refreshPending = false;
            }
        } else if (state == State.RELEASE_TO_REFRESH) {
            progressBar.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("获取聊天数据中...");
        } else if (state == State.REFRESHING) {
            progressBar.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText("正在刷新……");
            // A padding of 0 shows the header at exactly its measured height while refreshing.
            headerView.setPadding(0, 0, 0, 0);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }

        } else if (state == State.NO_MORE) {
            titleView.setText("已加载全部数据");
            headerView.setPadding(0, 0, 0, 0);
        }
    }
}
