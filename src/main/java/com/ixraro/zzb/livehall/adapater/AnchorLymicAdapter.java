/*
 * Drives pages 0, 1 and 2 of a ViewPager. Each page is a list view with a loading, failed or empty
 * overlay, and each page's AnchorListAdapter is kept in adapterMap under the keys "0tab", "1tab"
 * and "2tab". Selecting a tab through setCurrentTab starts an async fetch for that page. The fetch
 * callback creates the page's adapter on first use, fills it and sets the overlay through
 * showState. Pushed events (onAnchorReceived, setAnchorStatus, markFriend, markNotFriend) then
 * edit the existing adapters in place, moving anchors between pages 1 and 2.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldanix.packet.AppAnchorlyLymic;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.LymicListBean.OtherAnchor;
import com.ixraro.zzb.selfview.LoadListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnchorItemListener;
import unnamed.AnchorListAdapter;
import unnamed.ChatConfigApi;
import unnamed.PanelOwner;
import unnamed.StringUtil;

public class AnchorLymicAdapter extends PagerAdapter {
    /**
     * One inflated page per pageCount, built once in initPages and reused by instantiateItem;
     * later code indexes pages 0 to 2 directly, so a pageCount below 3 makes those get calls throw
     * IndexOutOfBoundsException.
     */
    public ArrayList<View> pageViews;
    public int pageIndex = 0;
    /**
     * onAnchorReceived only edits lists while this is 0.
     */
    public int currentTab;
    /**
     * Joined with a page number to form adapterMap keys, e.g. 1 + "tab" gives "1tab".
     */
    public String tabKey = "tab";
    public int pageCount;
    public Context context;
    public PanelOwner requestContext;
    /**
     * Set true just before any of the three fetches and false in both its callbacks, so one flag
     * covers all tabs.
     */
    public boolean loading;
    /**
     * Holds at most one adapter per key; an adapter is added only by a fetch callback or by
     * onAnchorReceived, so a missing key means that page has not loaded yet.
     */
    public Map<String, BaseAdapter> adapterMap;
    // anchors taken from tab 1 while the tab 2 adapter did not exist yet
    public LongSparseArray<OtherAnchor> pendingAnchors;
    public AnchorItemListener listener;
    /**
     * Kept so adapters for pages 1 and 2 created after setFriendsOnly still get the current value.
     */
    public boolean friendsOnly;

    /**
     * The page argument becomes pageCount; pages are inflated here so pageViews exists before the
     * ViewPager first asks for an item.
     */
    public AnchorLymicAdapter(Context context, PanelOwner owner, int page, int count) {
        this.context = context;
        this.pageCount = page;
        this.requestContext = owner;
        this.loading = false;
        this.adapterMap = new HashMap<>();
        this.pendingAnchors = new LongSparseArray<>();
        initPages((LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /** Drops the lists when the dialog closes; they are asked again when it opens. */
    public void release() {
        // The list views still reference the old adapters, but the next fetch callback finds no
        // key and builds and attaches a fresh one.
        adapterMap.clear();
        pendingAnchors.clear();
        loading = false;
    }

    public void setListener(AnchorItemListener listener) {
        this.listener = listener;
    }

    public void setFriendsOnly(boolean only) {
        // Reaches only pages 1 and 2; the page 0 adapter never gets this flag.
        friendsOnly = only;
        AnchorListAdapter requestAdapter = (AnchorListAdapter) adapterMap
                .get(1 + tabKey);
        if (requestAdapter != null) {
            requestAdapter.setFriendsOnly(only);
        }
        AnchorListAdapter getAdapter = (AnchorListAdapter) adapterMap
                .get(2 + tabKey);
        if (getAdapter != null) {
            getAdapter.setFriendsOnly(only);
        }
    }

    public static boolean isLoading(AnchorLymicAdapter adapter) {
        return adapter.loading ? true : false;
    }

    /**
     * Only stores the index; applyPageIndex also pushes it to existing adapters.
     */
    public void setPageIndex(int index) {
        pageIndex = index;
    }

    /**
     * 2 loads the friend page, 1 the request page, and any other value, including negatives, loads
     * page 0.
     */
    public void setCurrentTab(int index) {
        currentTab = index;
        if (index == 2) {
            loadFriendTab();
        } else if (index == 1) {
            loadRequestTab();
        } else {
            loadRankingTab();
        }
    }

    /**
     * Each existing adapter on pages 0 to 2 refreshes; pages not yet loaded are skipped.
     */
    public void refreshAdapters() {
        AnchorListAdapter requestAdapter = (AnchorListAdapter) adapterMap
                .get(0 + tabKey);
        if (requestAdapter != null) {
            requestAdapter.refresh();
        }
        AnchorListAdapter getAdapter = (AnchorListAdapter) adapterMap
                .get(1 + tabKey);
        if (getAdapter != null) {
            getAdapter.refresh();
        }
        AnchorListAdapter rankAdapter = (AnchorListAdapter) adapterMap
                .get(2 + tabKey);
        if (rankAdapter != null) {
            rankAdapter.refresh();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // PagerAdapter's ViewGroup overload forwards to the View overload below, which already
        // removes the view; the removeView here then finds no child to remove.
        super.destroyItem(container, position, object);
        View view = (View) object;
        container.removeView(view);
        view.destroyDrawingCache();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        return v == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View object is returned as the key, which is what isViewFromObject compares by
        // identity.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    public final void initPages(LayoutInflater inflater) {
        pageViews = new ArrayList<View>();
        for (int i = 0; i < pageCount; i++) {
            // Inflated without a parent; instantiateItem attaches it later.
            View view = inflater.inflate(R.layout.listview_cxgranking, null);
            ((LoadListView) view.findViewById(R.id.lv_cxgPaging))
                    .disableLoadMore();
            view.findViewById(R.id.LoadingView).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps on the overlay are ignored while a fetch is running.
                            if (isLoading(AnchorLymicAdapter.this)) {
                                return;
                            }
                        }
                    });
            pageViews.add(view);
        }
    }

    /**
     * Pushes the index to pages 1 and 2 only; page 0 picks up pageIndex when its adapter is
     * created or filled.
     */
    public void applyPageIndex(int index) {
        pageIndex = index;
        AnchorListAdapter requestAdapter = (AnchorListAdapter) adapterMap
                .get(1 + tabKey);
        if (requestAdapter != null) {
            requestAdapter.setPageIndex(pageIndex);
        }
        AnchorListAdapter getAdapter = (AnchorListAdapter) adapterMap
                .get(2 + tabKey);
        if (getAdapter != null) {
            getAdapter.setPageIndex(pageIndex);
        }
    }

    /**
     * Returns true and changes nothing unless tab 0 is current; otherwise returns false after
     * applying the event.
     */
    public boolean onAnchorReceived(AppAnchorlyLymic mag, int type) {
        if (currentTab != 0) {
            return true;
        }
        AnchorListAdapter rankAdapter = (AnchorListAdapter) adapterMap
                .get(0 + tabKey);
        // Type 0 appends the pushed anchor, first creating and attaching the page 0 adapter if no
        // fetch has done so.
        if (type == 0) {
            if (rankAdapter == null) {
                rankAdapter = new AnchorListAdapter(context,
                        0);
                rankAdapter.setPageIndex(pageIndex);
                rankAdapter.setListener(listener);
                ((LoadListView) pageViews.get(0)
                        .findViewById(R.id.lv_cxgPaging)).setAdapter(rankAdapter);
                adapterMap.put(0 + tabKey, rankAdapter);
                // State 0 falls into showState's last branch and hides the overlay so the new row
                // is visible.
                showState(pageViews.get(0), 0, null);
            } else if (rankAdapter != null && rankAdapter.getCount() == 0) {
                showState(pageViews.get(0), 0, null);
            }
            OtherAnchor anchor = new OtherAnchor();
            anchor.setAnchorName(mag.getAnchorName());
            anchor.setHead(mag.getHeadUrl());
            anchor.setMyUid(mag.getMasterid());
            // Only name, head URL and master id are copied from the packet; other OtherAnchor
            // fields keep their defaults.
            rankAdapter.addAnchor(anchor);
        } else if (type == 1) {
            // Type 1 removes by master id, and a result of zero or less shows the empty message;
            // with no adapter yet it does nothing.
            if (rankAdapter != null && rankAdapter.removeAnchor(mag.getMasterid()) <= 0) {
                showState(pageViews.get(0), 3, "暂无主播连麦请求");
            }
        }
        return false;
    }

    /**
     * Tries page 1 first; a result of 1 from updateStatus ends the search, any other result also
     * tries page 2.
     */
    public void setAnchorStatus(long uid, int state) {
        AnchorListAdapter requestAdapter = (AnchorListAdapter) adapterMap
                .get(1 + tabKey);
        int result = 0;
        if (requestAdapter != null) {
            result = requestAdapter.updateStatus(uid, state);
        }
        if (result == 1) {
            return;
        }
        AnchorListAdapter getAdapter = (AnchorListAdapter) adapterMap
                .get(2 + tabKey);
        if (getAdapter != null) {
            getAdapter.updateStatus(uid, state);
        }
    }

    /**
     * Moves an anchor from page 1 to page 2 and redraws page 1's overlay from its remaining count.
     */
    public void markFriend(long uid) {
        AnchorListAdapter requestAdapter = (AnchorListAdapter) adapterMap
                .get(1 + tabKey);
        OtherAnchor anchor = null;
        if (requestAdapter != null) {
            anchor = requestAdapter.takeAnchor(uid);
            if (requestAdapter.getCount() > 0) {
                showState(pageViews.get(1), 0, null);
            } else {
                showState(pageViews.get(1), 3,
                        "暂无好友信息，去“其他主播”中添加好友吧~");
            }
        }
        // Nothing to move when page 1 is not loaded or takeAnchor found no matching uid.
        if (anchor == null) {
            return;
        }
        AnchorListAdapter getAdapter = (AnchorListAdapter) adapterMap
                .get(2 + tabKey);
        if (getAdapter == null) {
            // Page 2 has no adapter yet, so the anchor waits here; loadFriendTab clears this map
            // when it first builds that adapter.
            pendingAnchors.put(uid, anchor);
            return;
        }
        // The friend flag is set only on the path into a live adapter; parked anchors keep their
        // old value.
        anchor.setIsFriend(1);
        getAdapter.addAnchor(anchor);
    }

    /**
     * Moves an anchor back from page 2, or from pendingAnchors when page 2 did not have it, to
     * page 1.
     */
    public void markNotFriend(long uid) {
        AnchorListAdapter getAdapter = (AnchorListAdapter) adapterMap
                .get(2 + tabKey);
        OtherAnchor anchor = null;
        if (getAdapter != null) {
            anchor = getAdapter.takeAnchor(uid);
        }
        if (anchor == null) {
            // Covers anchors parked by markFriend before page 2 loaded.
            anchor = pendingAnchors.get(uid);
        }
        if (anchor == null) {
            return;
        }
        AnchorListAdapter requestAdapter = (AnchorListAdapter) adapterMap
                .get(1 + tabKey);
        if (requestAdapter == null) {
            // Page 1 not loaded yet, so the anchor is not re-added anywhere.
            return;
        }
        anchor.setIsFriend(0);
        requestAdapter.addAnchor(anchor);
        // Page 1 now has at least one row, so its overlay is hidden.
        showState(pageViews.get(1), 0, null);
    }

    /**
     * Loads page 0; with an empty access token it returns before touching loading or the overlay.
     */
    public void loadRankingTab() {
        String accesstoken = ConstantValue.getAccessToken();
        if (StringUtil.isEmpty(accesstoken)) {
            return;
        }
        loading = true;
        showState(pageViews.get(0), 1, null);
        ChatConfigApi.fetchLymicRequests(requestContext).execute(response -> {
            loading = false;
            AnchorListAdapter rankAdapter = (AnchorListAdapter) adapterMap
                    .get(0 + tabKey);
            // The adapter is created and attached even when the response is null, so the list has
            // an adapter for later pushes.
            if (rankAdapter == null) {
                rankAdapter = new AnchorListAdapter(context,
                        0);
                rankAdapter.setListener(listener);
                ((LoadListView) pageViews.get(0).findViewById(
                        R.id.lv_cxgPaging)).setAdapter(rankAdapter);
                adapterMap.put(0 + tabKey, rankAdapter);
            }
            // A null response shows the failed overlay; an empty or null data list shows the empty
            // message.
            if (response == null) {
                showState(pageViews.get(0), 2, null);
            } else if (response.getData() == null
                    || response.getData().size() == 0) {
                showState(pageViews.get(0), 3, "暂无主播连麦请求");
            } else {
                // Page index is set before setData.
                rankAdapter.setPageIndex(pageIndex);
                rankAdapter.setData(response.getData());
                showState(pageViews.get(0), 0, null);
            }
        }, error -> {
            loading = false;
            showState(pageViews.get(0), 2, null);
        });
    }

    /**
     * The page index reaches an existing adapter even when the token check below stops the fetch.
     */
    public void loadRequestTab() {
        AnchorListAdapter requestAdapter = (AnchorListAdapter) adapterMap
                .get(1 + tabKey);
        if (requestAdapter != null) {
            requestAdapter.setPageIndex(pageIndex);
        }

        String accesstoken = ConstantValue.getAccessToken();
        if (StringUtil.isEmpty(accesstoken)) {
            return;
        }
        loading = true;
        showState(pageViews.get(1), 1, null);
        ChatConfigApi.fetchAnchorList(requestContext).execute(response -> {
            loading = false;
            AnchorListAdapter adapter = (AnchorListAdapter) adapterMap
                    .get(1 + tabKey);
            if (adapter == null) {
                adapter = new AnchorListAdapter(context,
                        1);
                adapter.setListener(listener);
                // New page 1 adapters copy the current friendsOnly value.
                adapter.setFriendsOnly(friendsOnly);
                ((LoadListView) pageViews.get(1).findViewById(
                        R.id.lv_cxgPaging)).setAdapter(adapter);
                adapterMap.put(1 + tabKey, adapter);
            }
            if (response == null) {
                showState(pageViews.get(1), 2, null);
            } else if (response.getData() == null
                    || response.getData().size() == 0) {
                showState(pageViews.get(1), 3, "暂无好友信息，去“其他主播”中添加好友吧~");
            } else {
                adapter.setPageIndex(pageIndex);
                adapter.setData(response.getData());
                showState(pageViews.get(1), 0, null);
            }
        }, error -> {
            loading = false;
            showState(pageViews.get(1), 2, null);
        });
    }

    /**
     * Same flow as loadRequestTab but for page 2 with the friend list request.
     */
    public void loadFriendTab() {
        AnchorListAdapter getAdapter = (AnchorListAdapter) adapterMap
                .get(2 + tabKey);
        if (getAdapter != null) {
            getAdapter.setPageIndex(pageIndex);
        }

        String accesstoken = ConstantValue.getAccessToken();
        if (StringUtil.isEmpty(accesstoken)) {
            return;
        }
        loading = true;
        showState(pageViews.get(2), 1, null);
        ChatConfigApi.fetchFriendList(requestContext).execute(response -> {
            loading = false;
            AnchorListAdapter adapter = (AnchorListAdapter) adapterMap
                    .get(2 + tabKey);
            if (adapter == null) {
                adapter = new AnchorListAdapter(context,
                        2);
                adapter.setListener(listener);
                adapter.setFriendsOnly(friendsOnly);
                ((LoadListView) pageViews.get(2).findViewById(
                        R.id.lv_cxgPaging)).setAdapter(adapter);
                adapterMap.put(2 + tabKey, adapter);
                // Cleared only when the adapter is first created.
                pendingAnchors.clear();
            }
            if (response == null) {
                showState(pageViews.get(2), 2, null);
            } else if (response.getData() == null
                    || response.getData().size() == 0) {
                showState(pageViews.get(2), 3, "暂无数据");
            } else {
                adapter.setPageIndex(pageIndex);
                adapter.setData(response.getData());
                showState(pageViews.get(2), 0, null);
            }
        }, error -> {
            loading = false;
            showState(pageViews.get(2), 2, null);
        });
    }

    // state: 1 loading, 2 failed, 3 empty with message, anything else hides the loading view
    public final void showState(View searchingView, int state, String msg) {
        // Every call first hides and clears the default image, so it stays visible only in state
        // 3.
        View mLoadingView = searchingView.findViewById(R.id.LoadingView);
        ImageView iv = (ImageView) mLoadingView.findViewById(R.id.imgDefault);
        iv.setVisibility(View.GONE);
        iv.setBackgroundResource(0);

        // State 3: image and message shown, spinner hidden.
        if (state == 3) {
            ProgressBar bar = (ProgressBar) mLoadingView
                    .findViewById(R.id.pb_loading);
            TextView tv = (TextView) mLoadingView
                    .findViewById(R.id.loadingText);
            tv.setText(msg);
            iv.setVisibility(View.VISIBLE);
            iv.setBackgroundResource(R.drawable.imgcxgdefault);
            bar.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        } else if (state == 1) {
            ProgressBar bar = (ProgressBar) mLoadingView
                    .findViewById(R.id.pb_loading);
            TextView tv = (TextView) mLoadingView
                    .findViewById(R.id.loadingText);
            tv.setText("正在加载");
            bar.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            ProgressBar bar = (ProgressBar) mLoadingView
                    .findViewById(R.id.pb_loading);
            TextView tv = (TextView) mLoadingView
                    .findViewById(R.id.loadingText);
            tv.setText("加载失败点击我重新加载");
            bar.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
        } else {
            // State 0 and any other value hide the whole overlay.
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Older PagerAdapter entry point; it is also reached from the ViewGroup overload above through
     * super, and any exception from the cast or removal is printed and swallowed.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        try {
            ((ViewPager) container).removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
