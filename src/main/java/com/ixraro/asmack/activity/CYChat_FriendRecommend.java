/*
 * Add-friend screen with entries for nearby players (only when ConfigStore.isNearBy() is true),
 * same-zone players and a search screen, plus a list of recommended users. Recommendations are
 * read from the local ImStorage through listRecommendUsers with flag 0 or 1. When the cache is
 * empty, loadRecommendList(1) fetches them on an io thread and shows the result through
 * notifyResult. Message 27 replaces displayedFriends with the delivered list and shows or hides
 * the search list. Message 93 checks the token on an io thread and posts 50 or 65 on failure, or
 * 180206 on success, which calls loadRecommendList(1).
 */
package com.ixraro.asmack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.ListViewInScrollView;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.ConfigStore;
import unnamed.CyjApi;
import unnamed.ImStorage;
import unnamed.ThreadPools;
import io.reactivex.Observable;
import unnamed.UntilDestroy;
import io.reactivex.schedulers.Schedulers;

/**
 * 添加好友界面
 */
public class CYChat_FriendRecommend extends CYChat_FriendBase {
    /**
     * Sits inside a scroll view, so its height is recomputed with adjustListViewHeight after each
     * data change.
     */
    public ListViewInScrollView addFriendListView;
    /**
     * Hidden whenever message 27 delivers an empty list.
     */
    public RelativeLayout searchListLayout;
    /**
     * Opened in onCreate after initViews and closed in onDestroy.
     */
    public ImStorage recommendCache;

    public void initViews() {
        super.initAdapter();
        findViewById(R.id.tv_username).setOnClickListener(this);

        RelativeLayout nearbyLayout = (RelativeLayout) findViewById(R.id.rl_nearby);
        // The nearby row is only wired up and filled in when nearby is enabled; otherwise it is
        // hidden.
        if (ConfigStore.isNearBy()) {
            nearbyLayout.setOnClickListener(this);
            ((ImageView) nearbyLayout.findViewById(R.id.iv_myhead)).setImageResource(R.drawable.nearby_user);
            ((TextView) nearbyLayout.findViewById(R.id.tv_myInfo1)).setText("附近玩家");
        } else {
            nearbyLayout.setVisibility(View.GONE);
        }

        RelativeLayout samezoneLayout = (RelativeLayout) findViewById(R.id.rl_sameZone);
        samezoneLayout.setOnClickListener(this);
        ((ImageView) samezoneLayout.findViewById(R.id.iv_myhead)).setImageResource(R.drawable.samezone_user);
        ((TextView) samezoneLayout.findViewById(R.id.tv_myInfo1)).setText("同服玩家");

        searchListLayout = (RelativeLayout) findViewById(R.id.rl_searchList);
        addFriendListView = (ListViewInScrollView) findViewById(R.id.lv_addFriend);
        addFriendListView.setSelector(R.drawable.hide_listview_yellow);
        // Not focusable, so the list does not take focus from the surrounding layout.
        addFriendListView.setFocusable(false);
        if (adapter != null) {
            addFriendListView.setAdapter(adapter);
        }
        findViewById(R.id.tv_friendNote1).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn:
                finish();
                break;

            case R.id.tv_username:
                ActivityLauncher.openAddFriend(this, 1);
                break;

            case R.id.rl_nearby:
            // Both rows pass their own view id, so the opened screen can tell nearby from
            // same-zone.
            case R.id.rl_sameZone:
                //附近玩家、同服玩家，添加好友界面
                ActivityLauncher.openAddSameZone(this, v.getId());
                break;

            case R.id.tv_friendNote1:
                // If the flag-0 query is empty, type 1 is fetched from the server. Otherwise the
                // flag-1 rows are deleted, marked as shown, re-read and displayed in place of the
                // current list.
                friends = recommendCache.listRecommendUsers(userSession.getCurrentUser().getCyjId(), 0);
                if (friends == null || friends.size() == 0) {
                    showLoading3();
                    //获取推荐好友
                    loadRecommendList(1);
                } else {
                    recommendCache.deleteRecommendUsers(userSession.getCurrentUser().getCyjId(), 1);
                    recommendCache.markRecommendShown(userSession.getCurrentUser().getCyjId());
                    friends = recommendCache.listRecommendUsers(userSession.getCurrentUser().getCyjId(), 1);

                    //刷新推荐好友的显示
                    displayedFriends.clear();
                    displayedFriends.addAll(friends);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    ZZBUtil.adjustListViewHeight(addFriendListView);
                }
                break;
            // Other clicks are dropped here rather than passed to super.
            default:
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "添加好友";
        layoutResId = R.layout.layout_chat_add_friend_more;
        titleText = "添加好友";

        super.onCreate(savedInstanceState);
        sourceId = R.id.ll_friend_more;
        initViews();
        //加载推荐列表
        recommendCache = new ImStorage(hostActivity);
        friends = recommendCache.listRecommendUsers(userSession.getCurrentUser().getCyjId(), 1);
        // An empty cache shows the spinner and requests type 1, which displays the result. A
        // non-empty cache is shown at once and type 0 is fetched, which stores lastResult without
        // redrawing.
        if (friends == null || friends.size() == 0) {
            showLoading3();
            loadRecommendList(1);
        } else {
            //有推荐列表数据时，从后台获取最新的推荐列表
            displayedFriends.addAll(friends);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (addFriendListView != null) {
                ZZBUtil.adjustListViewHeight(addFriendListView);
            }
            loadRecommendList(0);
        }
    }

    @Override
    public void onDestroy() {
        // Also closes any spinner shown by a request still in flight.
        dismissLoading();

        if (recommendCache != null) {
            recommendCache.close();
        }

        if (eventHandler != null) {
            // Drops pending 50, 65 and 180206 messages that the token check in case 93 may have
            // posted.
            eventHandler.removeMessages(50);
            eventHandler.removeMessages(65);
            eventHandler.removeMessages(180206);
        }
        ThreadPools.getLargePool().shutdown();
        super.onDestroy();
    }

    // ================================ logic  method ============
    public void loadRecommendList(final int type) {
        // Runs on an io thread. If the flag-0 cache has rows, the thrown exception ends the chain
        // without a server call; otherwise fetchNewFriends is called with count "5" and the given
        // type.
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .flatMap(num -> {
                    friends = recommendCache.listRecommendUsers(userSession.getCurrentUser().getCyjId(), 0);
                    if (friends != null && friends.size() > 0) {
                        throw new IllegalStateException("不需要请求,使用本地数据");
                    }
                    return CyjApi.fetchNewFriends(userSession.getCurrentUser().getCyjId(), "5", type);
                })
                .as(UntilDestroy.bindOnMainThread(this))
                .subscribe(ret -> {
                    // Both types store the result; only type 1 displays it.
                    lastResult = ret;
                    // Only type 1 displays the fetched result. Type 0 just keeps it in lastResult.
                    if (type == 1) {
                        notifyResult();
                    }
                });
    }

    // ================================ handle  method ============
    @Override
    public void handleMsgBean(AtomMsgIDBean msgBean, int msgType) {
        dismissLoading();
        switch (msgType) {
            // Messages 1 and 99 only close the spinner.
            case 1:
                break;
            case 27: {
                // Unchecked cast: the message object is expected to be an ArrayList of
                // XmppUserBean.
                friends = (ArrayList<XmppUserBean>) msgBean.getStrewObj();
                displayedFriends.clear();
                displayedFriends.addAll(friends);
                if (displayedFriends.size() == 0) {
                    searchListLayout.setVisibility(View.GONE);
                } else {
                    searchListLayout.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (addFriendListView != null) {
                    ZZBUtil.adjustListViewHeight(addFriendListView);
                }
                break;
            }
            case 93: {
                //校验token
                Observable.just(1)
                        .subscribeOn(Schedulers.io())
                        .flatMap(ii -> CyjApi.validateTokenResult())
                        .flatMap(resultBean -> {
                            // A ret of 50 or 65 is forwarded with its message, and the throw ends
                            // the chain. Any other ret posts 180206, which reloads recommendations
                            // as type 1.
                            if (resultBean.getRet() == 50
                                    || resultBean.getRet() == 65) {
                                eventHandler.obtainMessage(resultBean.getRet(), resultBean.getMsg()).sendToTarget();
                                throw new IllegalStateException(this + " validateToken fail");
                            } else {
                                eventHandler.obtainMessage(180206).sendToTarget();
                                return Observable.just(resultBean);
                            }
                        })
                        .as(UntilDestroy.bind(this))
                        .subscribe();
                break;
            }
            case 99:
                break;
            case 180206:
                loadRecommendList(1);
                break;
            default:
                super.handleMsgBean(msgBean, msgType);
        }
    }


}
