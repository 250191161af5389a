/*
 * Turns an expandable list into a pull-to-refresh list. A header row is inflated and measured at
 * construction, then hidden by a negative top padding equal to its height, and touch moves while
 * the list shows its first row reveal it. updateHeaderOnMove moves refreshState between DONE2,
 * PULL_To_REFRESH2 and RELEASE_To_REFRESH2 by pull distance, and updateHeaderState shows each
 * state. Lifting the finger in the release state switches to REFRESHING2 and calls requestRefresh.
 * The header stays open until finishRefresh returns the state to DONE2, called either from outside
 * or by the throttle in requestRefresh.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.Date;

public class AutoExpandableListView extends CustomExpandListview {
    public LayoutInflater inflater;
    public View headerView2;
    public TextView timeText;
    /**
     * Measured header height, used both as the negative padding that hides the header and as the
     * base of the release threshold.
     */
    public int headerHeight2;
    /**
     * Top padding from the header layout, put back while refreshing so the header shows at its
     * natural size.
     */
    public int headerPaddingTop;
    /**
     * 下拉状态
     */
    private final static int PULL_To_REFRESH2 = 1;
    /**
     * 释放立即刷新状态
     */
    private final static int RELEASE_To_REFRESH2 = 2;
    /**
     * 正在刷新状态
     **/
    private final static int REFRESHING2 = 3;
    /**
     * 刷新完成或未刷新状态
     */
    private final static int DONE2 = 0;
    /**
     * Holds one of the four state constants and starts at 0, which is DONE2.
     */
    public int refreshState;
    public OnRefreshListener refreshListener;

    public boolean isDragging;

    /**
     * Y of the touch where the drag began; every pull distance is measured from here.
     */
    public int touchStartY;

    public boolean refreshEnabled = true;

    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * Kept current by onScroll; a drag only starts when it is 0, so the header row can be pulled
     * down.
     */
    public int firstVisibleItem;

    public AutoExpandableListView(Context context) {
        super(context);
        initHeader(context);
    }

    public AutoExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    public AutoExpandableListView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        initHeader(context);
    }

    public ProgressBar progressBar;
    public ImageView arrowImage;
    public TextView titleText;
    public Animation rotateUpAnimation;
    public Animation rotateDownAnimation;

    public long currentTime = 2000;
    /**
     * Starting at 0 means the first requestRefresh always passes the one-second gap.
     */
    public long lastRefreshTime = 0;

    public void initHeader(Context context) {
        rotateUpAnimation = new RotateAnimation(-180f, 0f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(250);
        rotateUpAnimation.setFillAfter(true);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());

        rotateDownAnimation = new RotateAnimation(0f, -180f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so measureView falls back to its default layout params.
        headerView2 = inflater.inflate(R.layout.layout_listview_header, null);
        arrowImage = (ImageView) headerView2.findViewById(R.id.iv_arrow);
        progressBar = (ProgressBar) headerView2.findViewById(R.id.pb_refresh);
        titleText = (TextView) headerView2.findViewById(R.id.tv_title);
        timeText = (TextView) headerView2.findViewById(R.id.tv_time);

        timeText.setText("更新于" + new Date().toLocaleString());

        headerPaddingTop = headerView2.getPaddingTop();

        measureView(headerView2);
        headerHeight2 = headerView2.getMeasuredHeight();
        // Hiding the header needs the height just measured; without that measure the padding would
        // be 0 and the header would show.
        setHeaderPadding(-headerHeight2);
        // Added with no data and as not selectable, so tapping the header does nothing.
        addHeaderView(headerView2, null, false);

        setOnScrollListener(this);
    }

    /**
     * Measures a view that is not attached yet. A positive fixed layout height is used exactly;
     * otherwise the height is left unspecified so the header takes its natural height.
     */
    public final void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int height = p.height;
        int heightSpec;
        if (height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(height,
                    View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
        }

        view.measure(width, heightSpec);
    }

    /**
     * Changes only the top padding; negative values push the header up out of view by that many
     * pixels.
     */
    public final void setHeaderPadding(int topPadding) {
        headerView2.setPadding(headerView2.getPaddingLeft(), topPadding,
                headerView2.getPaddingRight(), headerView2.getPaddingBottom());
        headerView2.invalidate();
    }

    /**
     * Only when refresh is enabled does it stamp the time and go back to DONE2, which hides the
     * header. The drag flag is cleared either way.
     */
    public void finishRefresh() {
        if (refreshEnabled) {
            timeText.setText("更新于" + new Date().toLocaleString());
            refreshState = DONE2;
            updateHeaderState();
        }
        if (isDragging) {
            isDragging = false;
        }
    }

    /**
     * Throttles refreshes. If one was accepted at 5000 ms, a call at 5600 ms is 600 ms later, so
     * the listener is skipped and the header closes at once. A call at 6200 ms is accepted. Only
     * accepted calls move lastRefreshTime.
     */
    public void requestRefresh() {
        currentTime = System.currentTimeMillis();
        if (currentTime - lastRefreshTime > 1000) {
            lastRefreshTime = currentTime;
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            finishRefresh();
        }
    }

    /**
     * Only DONE2 and REFRESHING2 set the header padding; in the two drag states,
     * updateHeaderOnMove sets the padding itself.
     */
    public final void updateHeaderState() {
        if (refreshEnabled) {
            switch (refreshState) {
                case DONE2:
                    setHeaderPadding(-headerHeight2);
                    titleText.setText("下拉可以刷新");
                    progressBar.setVisibility(View.GONE);
                    arrowImage.setVisibility(View.VISIBLE);
                    arrowImage.clearAnimation();
                    break;
                case PULL_To_REFRESH2:
                    titleText.setText("下拉可以刷新");
                    progressBar.setVisibility(View.GONE);
                    arrowImage.setVisibility(View.VISIBLE);
                    arrowImage.clearAnimation();
                    arrowImage.setAnimation(rotateDownAnimation);
                    break;
                case RELEASE_To_REFRESH2:
                    titleText.setText("释放立即刷新");
                    progressBar.setVisibility(View.GONE);
                    arrowImage.setVisibility(View.VISIBLE);
                    arrowImage.clearAnimation();
                    arrowImage.setAnimation(rotateUpAnimation);
                    break;
                case REFRESHING2:
                    setHeaderPadding(headerPaddingTop);
                    progressBar.setVisibility(View.VISIBLE);
                    arrowImage.clearAnimation();
                    arrowImage.setVisibility(View.GONE);
                    titleText.setText("正在刷新……");
                    break;
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A drag can also begin during a move, when the list scrolls back to the top after
                // ACTION_DOWN landed elsewhere.
                if (!isDragging && firstVisibleItem == 0) {
                    isDragging = true;
                    touchStartY = (int) event.getY();
                }

                updateHeaderOnMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshState == PULL_To_REFRESH2) {
                    refreshState = DONE2;
                    // If the header is still partly visible, selecting position 1 jumps past the
                    // header row to the first list item.
                    if (headerView2.getBottom() < headerHeight2 || headerView2.getTop() < 0) {
                        setSelection(1);
                    }
                    updateHeaderState();
                } else if (refreshState == RELEASE_To_REFRESH2) {
                    // The state is set to refreshing and shown before the listener runs, so the
                    // progress spinner is up while the refresh works.
                    refreshState = REFRESHING2;
                    updateHeaderState();
                    requestRefresh();
                }
                isDragging = false;
                break;

            case MotionEvent.ACTION_DOWN:
                if (firstVisibleItem == 0) {
                    isDragging = true;
                    touchStartY = (int) event.getY();
                }
                break;
        }

        // Every event still goes to the superclass, so normal scrolling carries on alongside the
        // header logic.
        return super.onTouchEvent(event);
    }

    /**
     * 根据下拉距离更新头部的内边距和刷新状态
     *
     * @param event
     */
    public final void updateHeaderOnMove(MotionEvent event) {
        if (refreshEnabled) {
            if (!isDragging) {
                return;
            }

            int y = (int) event.getY();
            // Pull distance minus the header height. With a 60 px header, a 45 px pull gives -15,
            // so the header is 15 px short of fully shown. A 90 px pull gives 30, and dividing by
            // 3 gives 10 px of extra padding as drag resistance.
            int moveDistance = y - touchStartY - headerHeight2;
            switch (refreshState) {
                case DONE2:
                    if (y - touchStartY > 0) {
                        refreshState = PULL_To_REFRESH2;
                        updateHeaderState();
                    }
                    break;
                case PULL_To_REFRESH2:
                    if (moveDistance <= 0) {
                        setHeaderPadding(moveDistance);
                    } else {
                        setHeaderPadding(moveDistance / 3);
                    }
                    // The switch to release happens once the header bottom passes its own height
                    // by more than 20 px.
                    if (headerView2.getBottom() > headerHeight2 + 20) {
                        refreshState = RELEASE_To_REFRESH2;
                        updateHeaderState();
                    }
                    break;
                case RELEASE_To_REFRESH2:
                    if (moveDistance <= 0) {
                        setHeaderPadding(moveDistance);
                    } else {
                        setHeaderPadding(moveDistance / 3);
                    }
                    // Going back above the threshold while still below the start point returns to
                    // the pull state; moving back to or above the start point resets to DONE2.
                    if (y - touchStartY > 0 && headerView2.getBottom() < headerHeight2 + 20) {
                        refreshState = PULL_To_REFRESH2;
                        updateHeaderState();
                    } else if (y - touchStartY <= 0) {
                        refreshState = DONE2;
                        updateHeaderState();
                    }
                    break;
                case REFRESHING2:
                    // Moves are ignored while a refresh runs, so the header stays where
                    // updateHeaderState put it.
                    break;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefrenshEnable(boolean b) {
        // When false, updateHeaderOnMove never leaves DONE2, so no drag can start a refresh.
        refreshEnabled = b;
    }
}
