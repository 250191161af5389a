/*
 * Runs a tree-planting mini-game screen. It loads the game state from the server, shows the tree
 * stage, growth value and the two currency counts, runs four cultivate actions with fly-off
 * animations, and hosts three tabs: lucky draw, my rewards and reward records. Two handlers
 * cooperate: messageHandler on the main thread rotates tip texts and re-polls the broadcast record
 * list every ten minutes, while scrollHandler on a background HandlerThread paces the auto-scroll
 * of the jackpot strip and the record ticker by posting small scroll steps back to the views. A
 * lottery draw stops the jackpot spin, slows the strip and smooth-scrolls it to the won item, and
 * once the strip settles it opens the reward dialog, whose dismissal restarts the spin. EventBus
 * task messages update task state and counters, and the home request also starts a one-second
 * countdown that requests the home info again when it completes.
 */
package com.ixraro.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldanix.packet.TreeGameTaskMsg;
import com.ixraro.basemodule.common.FragmentLifecycleObserver;
import com.ixraro.entity.event.live.TreeGameRefreshMyRewardEvent;
import com.ixraro.listadapter.TreeGameLuckyDrawAdapter;
import com.ixraro.listadapter.TreeGameLuckyDrawRecordAdapter;
import unnamed.AppConfig;
import com.ixraro.view.custom.ControlTouchRecyclerView;
import com.ixraro.view.custom.LinearLayoutManagerEx;
import com.ixraro.view.custom.ScrollSpeedLinearLayoutManger;
import com.ixraro.zzb.BaseFragment;
import com.ixraro.zzb.CYSecurity_InnerBrowser_DialogStyle;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.TreeGameExecLotteryResp;
import com.ixraro.zzb.cxgbean.TreeGameHomeInfo;
import com.ixraro.zzb.cxgbean.TreeGameRewardBean;
import com.ixraro.zzb.cxgbean.TreeGameRewardRecordBean;
import com.ixraro.zzb.livehall.adapater.TreeGameMyRewardAdapter;
import com.ixraro.zzb.livehall.adapater.TreeGameRewardRecordAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppSettings;
import unnamed.ChatConfigApi;
import unnamed.ConfirmDialogs;
import unnamed.TreeGameSettings;
import unnamed.DimenUtil;
import io.reactivex.disposables.Disposable;
import org.greenrobot.eventbus.EventBus;
import unnamed.FertilizerAnimationListener;
import unnamed.LogUtil;
import unnamed.ScissorAnimationListener;
import unnamed.StringUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.WaterAnimationListener;
import unnamed.CatchAnimationListener;
import io.reactivex.schedulers.Schedulers;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.Flowable;

/**
 * Besides the fragment role, it receives view clicks, the cultivate dialog's confirm
 * (onCultivate), main-thread handler messages (handleMessage) and the reward dialog's dismiss and
 * draw-again callbacks.
 */
public class TreeGameHomeFragment extends BaseFragment
        implements View.OnClickListener, TreeGameCultivateDialog.CultivateListener, Handler.Callback,
        TreeGameRewardDialog.OnRewardDialogListener {

    /**
     * What-codes 1 and 2 go only to scrollHandler, which runs on scrollThread's looper; each code
     * keeps its own self-rescheduling loop.
     */
    private static final int MSG_WHAT_SCROLL_JACKPOT_ITEM = 1;
    private static final int MSG_WHAT_SCROLL_RECORD_ITEM = 2;

    /**
     * What-codes 3 to 6 go only to messageHandler, which is built on the main thread with this
     * fragment as its callback.
     */
    private static final int MSG_WHAT_GARDENER_TIPS = 3;
    private static final int MSG_WHAT_TREE_TIPS = 4;
    private static final int MSG_WHAT_EMPLOY_GARDENER = 5;
    private static final int MSG_WHAT_REQUEST_RECORD = 6;

    private ConstraintLayout treeGameRoot;
    private ImageView closeButton;
    private ImageView treeImage;
    private TextView treeTipText;

    private ImageView gardenerButton;
    private TextView gardenerTipText;

    private ImageView receiveRewardButton;
    private TextView rewardTipText;

    //攻略
    private ImageView gardenerIntroView;

    private TextView growthValueText;

    private LinearLayout actionLayout;
    private ImageView waterButton;
    private ImageView clipButton;
    private ImageView wipeOutButton;
    private ImageView fertilizerButton;

    private ImageView tabBackground;
    private ConstraintLayout luckyDrawLayout;
    private View myRewardLayout;
    private LinearLayout myRewardEmptyLayout;
    private SmartRefreshLayout myRewardRefresh;
    private View recordLayout;
    private LinearLayout recordEmptyLayout;
    private SmartRefreshLayout recordRefresh;

    private ControlTouchRecyclerView jackpotList;
    private ControlTouchRecyclerView recordList;


    private View coinDrawView;
    private View goldIngotDrawView;
    private TextView goldCountText;
    private TextView coinCountText;

    /**
     * Background looper thread that paces both auto-scroll loops; it is started in initViews and
     * quit in onDestroyView.
     */
    private HandlerThread scrollThread;

    /**
     * Next page to ask for in the reward-records tab. It starts at 1, advances after each
     * successful load, and is set back to 1 by resetRecordPageAndRequest.
     */
    private int recordPage = 1;

    /**
     * Set through setRewardTarget and read only when a type-1 item in my rewards is exchanged; if
     * nothing sets them they stay 0 and null.
     */
    private long rewardId;
    private String rewardTitle;
    /**
     * Name written onto the single newest record fetched after a draw, so the ticker entry shows
     * this user.
     */
    private String roleName;

    private Handler messageHandler;
    private Handler scrollHandler;
    private Disposable timerDisposable;
    /**
     * Volatile because the scroll thread reads it while the main thread writes it in
     * startJackpotScroll, scrollToLuckyItem and onDestroyView.
     */
    private volatile boolean jackpotSpinning;
    /**
     * Last visible jackpot index, recorded only while the strip is moving; scrollToLuckyItem uses
     * it as the base for the target index.
     */
    private int jackpotPosition;
    private boolean recordScrolling;
    private TreeGameHomeInfo homeInfo;
    /**
     * Queue of task tips. handleMessage shows its head every 3 seconds and removes it. It may be
     * the same list object as homeInfo's unfinished-task list, so removals and additions also
     * change that list.
     */
    private ArrayList<TreeGameHomeInfo.NoFinishedTasks> pendingTasks;
    private ScrollSpeedLinearLayoutManger jackpotLayoutManager;
    private TreeGameLuckyDrawAdapter jackpotAdapter;
    private ArrayList<TreeGameRewardBean> jackpotRewards;
    private TreeGameLuckyDrawRecordAdapter recordAdapter;
    private ArrayList<TreeGameRewardRecordBean> recordItems;
    /**
     * Non-null from the moment a draw's prize is found in the jackpot list until the strip stops
     * scrolling. While it is set, execLottery refuses new draws.
     */
    private TreeGameExecLotteryResp.Obj lotteryResult;
    private TreeGameMyRewardAdapter myRewardAdapter;
    private ArrayList<TreeGameRewardBean> myRewards;
    private TreeGameRewardRecordAdapter rewardRecordAdapter;
    private ArrayList<TreeGameRewardRecordBean> rewardRecords;
    /**
     * execLottery returns early while this holds an undisposed subscription.
     */
    private Disposable lotteryDisposable;
    /**
     * Both countdowns are in seconds. They start from the home info values and the one-second
     * timer lowers them while they stay above zero.
     */
    private long employCountdown;
    private long dayEndCountdown;


    /**
     * Hands this fragment to a lifecycle observer as soon as it is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLifecycle().addObserver(new FragmentLifecycleObserver(this));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tree_game_home, container, false);
    }

    /**
     * initViews must run first, because the response callbacks below write into the views and
     * lists it creates. messageHandler must exist before requestHomeInfo, because the home
     * response posts tip messages through it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        EventBus.getDefault().register(this);
        messageHandler = new Handler(this);
        requestHomeInfo();

        // The awards replace the jackpot contents and start the spin only when the list is
        // non-empty; otherwise the strip stays still and empty.
        ChatConfigApi.getTreeLotteryAwards(this).subscribe(resp -> {
            if (resp.isSuccess() && resp.getObj() != null) {
                ArrayList<TreeGameRewardBean> list = resp.getObj().getAwardList();
                if (list != null && !list.isEmpty()) {
                    jackpotRewards.clear();
                    jackpotRewards.addAll(list);
                    jackpotAdapter.setNewData(jackpotRewards);
                    startJackpotScroll();
                }
            }
        });

        // The first broadcast-record request runs at once, and handleMessage then re-arms it every
        // ten minutes.
        messageHandler.sendEmptyMessage(MSG_WHAT_REQUEST_RECORD);
    }

    /**
     * Builds the scroll handler before looking up any view; its loops only post work to the views,
     * so every scroll itself happens on the UI thread.
     */
    private void initViews(View view) {
        //创建背景线程类
        scrollThread = new HandlerThread("scroll handler thread");
        scrollThread.start();
        // Each jackpot message posts one 15px horizontal step and, while spinning, queues the next
        // one 100ms later, which is about 150px per second. The flag is checked again inside the
        // post because a draw may stop the spin between queueing and running. Record messages step
        // 10px down each time, and the chain ends once recordScrolling is false.
        scrollHandler = new Handler(scrollThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WHAT_SCROLL_JACKPOT_ITEM) {
                    jackpotList.post(() -> {
                        if (jackpotSpinning) {
                            jackpotList.smoothScrollBy(15, 0);
                        }
                    });
                    if (jackpotSpinning) {
                        sendEmptyMessageDelayed(MSG_WHAT_SCROLL_JACKPOT_ITEM, 100);
                    }
                } else if (msg.what == MSG_WHAT_SCROLL_RECORD_ITEM) {
                    recordList.post(() -> recordList.smoothScrollBy(0, 10));
                    if (recordScrolling) {
                        sendEmptyMessageDelayed(MSG_WHAT_SCROLL_RECORD_ITEM, 100);
                    }
                }
            }
        };

        treeGameRoot = view.findViewById(R.id.cl_tree_game_parent);
        // Makes the root at least one screen tall, so overlays positioned in it during animations
        // have room.
        treeGameRoot.setMinHeight(DimenUtil.getScreenHeight());

        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this);

        treeImage = view.findViewById(R.id.img_tree);
        treeTipText = view.findViewById(R.id.tv_tree_tip);

        gardenerButton = view.findViewById(R.id.img_gardener);
        gardenerButton.setOnClickListener(this);
        gardenerTipText = view.findViewById(R.id.tv_gardener_tip);

        receiveRewardButton = view.findViewById(R.id.img_receive_reward);
        rewardTipText = view.findViewById(R.id.tv_reward_tip);

        gardenerIntroView = view.findViewById(R.id.img_game_introduce);

        gardenerIntroView.setOnClickListener(this);
        growthValueText = view.findViewById(R.id.tv_growth_value);

        actionLayout = view.findViewById(R.id.ll_tree_game_action);
        waterButton = view.findViewById(R.id.img_water);
        waterButton.setOnClickListener(this);
        clipButton = view.findViewById(R.id.img_clip);
        clipButton.setOnClickListener(this);
        wipeOutButton = view.findViewById(R.id.img_wipe_out);
        wipeOutButton.setOnClickListener(this);
        fertilizerButton = view.findViewById(R.id.img_fertilizer);
        fertilizerButton.setOnClickListener(this);

        tabBackground = view.findViewById(R.id.img_tree_game_tab_bg);
        View luckyTab = view.findViewById(R.id.view_tree_game_tab_lucky);
        luckyTab.setOnClickListener(this);
        View myRewardTab = view.findViewById(R.id.view_tree_game_tab_reward);
        myRewardTab.setOnClickListener(this);
        View recordTab = view.findViewById(R.id.view_tree_game_tab_record);
        recordTab.setOnClickListener(this);

        initLuckyDrawView(view);
        initMyRewardView(view);
        initRecordView(view);
    }

    public void setRoleName(String name) {
        roleName = name;
    }

    /**
     * Sets up the horizontal jackpot strip, its scroll listener, the record ticker and the two
     * draw buttons.
     */
    private void initLuckyDrawView(View view) {
        luckyDrawLayout = view.findViewById(R.id.layout_tree_game_lucky_draw);

        jackpotList = view.findViewById(R.id.recycler_jackpot);
        jackpotLayoutManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.HORIZONTAL, false);
        jackpotList.setLayoutManager(jackpotLayoutManager);
        jackpotRewards = new ArrayList<>();
        // Each jackpot item is 24% of the screen width; for example, 1080px gives (int) 259.2 =
        // 259px.
        jackpotAdapter = new TreeGameLuckyDrawAdapter(jackpotRewards, (int) (DimenUtil.getScreenWidth() * 0.24f));
        jackpotList.setAdapter(jackpotAdapter);
        // Finishes a draw. When the strip comes to rest with the spin off and a result pending, it
        // opens the reward dialog with the stored draw type, clears the result so the next draw is
        // allowed, and fetches the one newest record for the ticker.
        jackpotList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int scrollState;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogUtil.print((Object) ("onScrollStateChanged = " + newState));
                scrollState = newState;
                if (!jackpotSpinning && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lotteryResult != null) {
                        ConfirmDialogs.showLotteryRewardDialog(getFragmentManager(), lotteryResult.getUrl(), lotteryResult.getAwardName(), lotteryResult.getType(), TreeGameHomeFragment.this);
                        lotteryResult = null;
                        requestRecords(false);
                    }
                }
            }

            // Position tracking is skipped while idle; only positions seen during a scroll are
            // used as the base for the next target.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager layout = (LinearLayoutManager) layoutManager;
                        jackpotPosition = layout.findLastVisibleItemPosition();
                    }
                }
            }
        });

        recordList = view.findViewById(R.id.recycler_record);
        recordItems = new ArrayList<>();
        recordAdapter = new TreeGameLuckyDrawRecordAdapter(getContext(), recordItems);
        recordList.setLayoutManager(new LinearLayoutManagerEx(getContext()));
        recordList.setAdapter(recordAdapter);
        // The ticker list is still empty here, so this returns at once; the ticker starts after
        // requestRecords fills it.
        startRecordScroll();

        coinDrawView = view.findViewById(R.id.view_draw_coin);
        coinDrawView.setOnClickListener(this);
        goldIngotDrawView = view.findViewById(R.id.view_draw_gold_ingot);
        goldIngotDrawView.setOnClickListener(this);

        coinCountText = view.findViewById(R.id.tv_coin_count);
        goldCountText = view.findViewById(R.id.tv_gold_ingot_count);
    }

    /**
     * Sets up the my-rewards tab list; its refresh layout has load-more turned off, because the
     * rewards come in one unpaged request.
     */
    private void initMyRewardView(View view) {
        myRewardLayout = view.findViewById(R.id.layout_tree_game_my_reward);

        myRewardEmptyLayout = myRewardLayout.findViewById(R.id.ll_empty);

        myRewardRefresh = myRewardLayout.findViewById(R.id.refresh_layout);
        myRewardRefresh.setEnableLoadMore(false);

        RecyclerView recyclerView = myRewardLayout.findViewById(R.id.recycler_tree_game);
        recyclerView.setLayoutManager(new LinearLayoutManagerEx(getContext()));
        myRewards = new ArrayList<>();
        myRewardAdapter = new TreeGameMyRewardAdapter(myRewards);
        // Bounds-checks the tapped position before reading it. Exchangeable type 1 opens the charm
        // exchange with the target from setRewardTarget, and types 2 and 3 open the fragment
        // exchange. Items that cannot be exchanged show a hint toast per type. Any other type does
        // nothing.
        myRewardAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            List<TreeGameRewardBean> data = adapter.getData();
            if (!data.isEmpty() && position < data.size()) {
                Object o = data.get(position);
                if (o instanceof TreeGameRewardBean) {
                    TreeGameRewardBean bean = (TreeGameRewardBean) o;
                    if (bean.isCanExchange()) {
                        int type = bean.getType();
                        if (type == 1) {
                            ConfirmDialogs.showExchangeCharmDialog(getFragmentManager(), rewardId, rewardTitle, bean.getValue());
                        } else if (type == 2 || type == 3) {
                            ConfirmDialogs.showExchangeFragmentDialog(getFragmentManager(), bean.getType(), bean.getImgUrl(), bean.getTitle(), bean.getDesc(), bean.getFrags(), bean.getValue());
                        }
                    } else {
                        int type = bean.getType();
                        if (type == 1) {
                            ToastUtil.show("获得成长值可增加魅力值哦~");
                        } else if (type == 2) {
                            ToastUtil.show("抽奖可获得碎片哦~");
                        } else if (type == 3) {
                            ToastUtil.show("抽奖可获得哦~");
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(myRewardAdapter);
    }

    /**
     * Sets up the reward-records tab. Pulling to refresh calls requestRewardRecords with the
     * current recordPage, so once the first page is loaded a pull fetches and appends the next
     * page.
     */
    private void initRecordView(View view) {
        recordLayout = view.findViewById(R.id.layout_tree_game_reward_record);

        recordEmptyLayout = recordLayout.findViewById(R.id.ll_empty);

        recordRefresh = recordLayout.findViewById(R.id.refresh_layout);
        recordRefresh.setOnRefreshListener((OnRefreshListener) refreshLayout -> requestRewardRecords());

        RecyclerView recyclerView = recordLayout.findViewById(R.id.recycler_tree_game);

        recyclerView.setLayoutManager(new LinearLayoutManagerEx(getContext()));

        // Adds 12dp of horizontal padding and a drawable divider between the record rows.
        recyclerView.setPadding(DimenUtil.dpToPx(12f), 0, DimenUtil.dpToPx(12f), 0);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shape_list_decoration_tree_game_my_record));
        recyclerView.addItemDecoration(divider);

        rewardRecords = new ArrayList<>();
        rewardRecordAdapter = new TreeGameRewardRecordAdapter(rewardRecords);
        recyclerView.setAdapter(rewardRecordAdapter);
    }

    /**
     * 抽奖
     *
     * @param goodsTag 道具标志
     */
    private void execLottery(int goodsTag) {
        if (lotteryResult != null) {
            return;
        }

        if (lotteryDisposable != null && !lotteryDisposable.isDisposed()) {
            return;
        }

        // On a successful draw the local count drops by one and its label is rewritten, my rewards
        // reload, and records reload from page 1. The prize is then looked up by id in the jackpot
        // list: if it is not shown there, the dialog opens at once; otherwise the strip is steered
        // to it and the dialog waits for the scroll listener.
        ChatConfigApi.execTreeLottery(this, goodsTag).subscribe(resp -> {
            if (resp.isSuccess()) {
                if (resp.getObj() != null && resp.getObj().isExecSuccess()) {
                    if (goodsTag == 1) {
                        goldCountText.setText("x" + homeInfo.decreaseGoldValue());
                    } else {
                        coinCountText.setText("x" + homeInfo.decreaseInteractValue());
                    }

                    requestMyRewards();
                    resetRecordPageAndRequest();

                    TreeGameExecLotteryResp.Obj obj = resp.getObj();
                    long awardId = obj.getAwardId();

                    // Linear search for the first jackpot entry whose id equals awardId; it stays
                    // -1 when nothing matches.
                    int findIndex = -1;
                    for (int i = 0; i < jackpotRewards.size(); i++) {
                        TreeGameRewardBean bean = jackpotRewards.get(i);
                        if (bean.getId() == awardId) {
                            findIndex = i;
                            break;
                        }
                    }
                    if (findIndex == -1) {
                        ConfirmDialogs.showLotteryRewardDialog(getFragmentManager(), obj.getUrl(), obj.getAwardName(), goodsTag, this);
                        requestRecords(false);
                    } else {
                        // The draw type is stored on the result so the dialog opened after the
                        // spin knows which currency to use for "draw again" (onAgain).
                        lotteryResult = obj;
                        lotteryResult.setType(goodsTag);
                        scrollToLuckyItem(findIndex);
                    }
                }
            } else {
                // A failed response only shows the server message; the counts and lists are left
                // as they were.
                ToastUtil.show(resp.getMsg());
            }
        }, err -> {
            coinDrawView.setEnabled(true);
            goldIngotDrawView.setEnabled(true);
        }, () -> {
            coinDrawView.setEnabled(true);
            goldIngotDrawView.setEnabled(true);
        }, dis -> {
            coinDrawView.setEnabled(false);
            goldIngotDrawView.setEnabled(false);
        });
    }

    /**
     * With the page at 1, requestRewardRecords clears the list before adding, so this replaces the
     * whole records tab.
     */
    private void resetRecordPageAndRequest() {
        recordPage = 1;
        requestRewardRecords();
    }

    /**
     * Loads one page of 20 records for the current role. Without home info there is no role id, so
     * it does nothing. After a success the page counter advances, and an empty page marks the list
     * as having no more data.
     */
    private void requestRewardRecords() {
        if (homeInfo == null) {
            return;
        }

        ChatConfigApi.getTreeRewardRecords(this, homeInfo.getRoleId(), false, recordPage, 20).subscribe(resp -> {
            recordRefresh.closeHeaderOrFooter();
            recordRefresh.closeHeaderOrFooter();
            if (resp.isSuccess() && resp.getObj() != null) {
                if (recordPage == 1) {
                    rewardRecords.clear();
                }
                recordPage++;
                ArrayList<TreeGameRewardRecordBean> list = resp.getObj().getDataList();
                if (list != null) {
                    rewardRecords.addAll(list);
                    if (list.isEmpty()) {
                        recordRefresh.setNoMoreData(true);
                    }
                }
                rewardRecordAdapter.notifyDataSetChanged();
            }

            // This flag is true when the list is empty. An empty list shows the empty view over a
            // transparent background; a non-empty list hides it and uses the rounded drawable.
            boolean hasData = rewardRecords.isEmpty();
            recordEmptyLayout.setVisibility(hasData ? View.VISIBLE : View.GONE);
            if (hasData) {
                recordLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                recordLayout.setBackgroundResource(R.drawable.shape_ffe9c8_corner_8);
            }
        }, err -> {
            if (rewardRecords.isEmpty()) {
                recordEmptyLayout.setVisibility(View.VISIBLE);
            }
            recordRefresh.closeHeaderOrFooter();
            recordRefresh.closeHeaderOrFooter();
        });
    }

    /**
     * Replaces the whole my-rewards list from one request. The empty view follows the list after a
     * response and is shown on any error.
     */
    private void requestMyRewards() {
        ChatConfigApi.getTreeMyRewards(this).subscribe(resp -> {
            ArrayList<TreeGameRewardBean> list = resp.getObj();
            if (resp.isSuccess() && list != null) {
                myRewards.clear();
                myRewards.addAll(list);
                myRewardAdapter.notifyDataSetChanged();
            }
            myRewardEmptyLayout.setVisibility(myRewards.isEmpty() ? View.VISIBLE : View.GONE);
        }, err -> {
            myRewardEmptyLayout.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Steers the strip to land on the given jackpot index: it drops queued spin steps, slows the
     * layout manager to 0.2 of its speed, and aims at least one full cycle ahead.
     */
    private void scrollToLuckyItem(int position) {
        if (jackpotRewards.isEmpty()) {
            return;
        }

        scrollHandler.removeMessages(MSG_WHAT_SCROLL_JACKPOT_ITEM);

        if (jackpotLayoutManager != null) {
            jackpotLayoutManager.setSpeedFactor(0.2f);
        }

        int count = jackpotRewards.size();

        // The target rounds jackpotPosition up to the next multiple of count, adds one more cycle,
        // then adds position, so it is always congruent to position modulo count. Example: count
        // 8, jackpotPosition 13, position 2 gives 13 + (8 - 5) + 8 + 2 = 26, and 26 % 8 = 2. When
        // jackpotPosition is already a multiple, a whole extra cycle is added: 16 becomes 16 + 8 +
        // 8 + 2 = 34.
        int newPosition = jackpotPosition + (count - jackpotPosition % count) + count * 1 + position;
        jackpotList.smoothScrollToPosition(newPosition);
        //停止后再由用户触发滚动
        jackpotSpinning = false;
    }

    /**
     * With maxCount true it fetches up to 100 records from page 1 and replaces the ticker list,
     * which is the ten-minute poll. With false it fetches the single newest record, renames it to
     * roleName and appends it. A missing home info sends role id -1.
     */
    private void requestRecords(boolean maxCount) {
        int sizePerPage = maxCount ? 100 : 1;
        long roleId = homeInfo != null ? homeInfo.getRoleId() : -1;
        ChatConfigApi.getTreeRewardRecords(this, roleId, maxCount, 1, sizePerPage).subscribe(resp -> {
            if (!resp.isSuccess()) {
                return;
            }

            if (resp.getObj() == null || resp.getObj().getDataList() == null) {
                return;
            }

            ArrayList<TreeGameRewardRecordBean> list = resp.getObj().getDataList();
            if (maxCount) {
                recordItems.clear();
            } else {
                //通知的时候把自己名字换上去
                for (TreeGameRewardRecordBean bean : list) {
                    bean.setRoleName(roleName);
                }
            }

            recordItems.addAll(list);
            recordAdapter.notifyDataSetChanged();
            // The ticker is restarted after each load, because startRecordScroll does nothing
            // while the list is empty.
            startRecordScroll();
        });
    }

    /**
     * Removing pending messages before sending one keeps a single loop chain, so repeated calls do
     * not stack extra steps and speed up the ticker.
     */
    private void startRecordScroll() {
        if (recordItems == null || recordItems.isEmpty()) {
            return;
        }

        recordScrolling = true;
        scrollHandler.removeMessages(MSG_WHAT_SCROLL_RECORD_ITEM);
        scrollHandler.sendEmptyMessage(MSG_WHAT_SCROLL_RECORD_ITEM);
    }

    /**
     * Restores the normal scroll speed that scrollToLuckyItem lowered, then starts a single spin
     * chain in the same way as startRecordScroll.
     */
    private void startJackpotScroll() {
        if (jackpotRewards == null || jackpotRewards.isEmpty()) {
            return;
        }

        if (jackpotLayoutManager != null) {
            jackpotLayoutManager.resetSpeedFactor();
        }

        jackpotSpinning = true;
        scrollHandler.removeMessages(MSG_WHAT_SCROLL_JACKPOT_ITEM);
        scrollHandler.sendEmptyMessage(MSG_WHAT_SCROLL_JACKPOT_ITEM);
    }

    /**
     * 最后弹窗消失的时候，让滚动列表动起来
     */
    @Override
    public void onDismiss() {
        // Because it goes through startJackpotScroll, the spin also gets its normal speed back.
        startJackpotScroll();
    }

    @Override
    public void onAgain(int goodsTag) {
        execLottery(goodsTag);
    }

    /**
     * Main-thread messages. The tree-tip case re-reads homeInfo's unfinished list when it is
     * non-null, shows and removes one tip, and re-arms itself every 3 seconds until the queue is
     * empty, then hides the tip. The record case returns false, which lets the plain Handler's
     * empty handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT_TREE_TIPS:
                if (treeTipText != null) {
                    if (homeInfo != null) {
                        if (homeInfo.getNoFinishedTasks() != null) {
                            pendingTasks = homeInfo.getNoFinishedTasks();
                        }
                        if (pendingTasks != null && pendingTasks.size() > 0) {
                            treeTipText.setVisibility(View.VISIBLE);
                            // Each tip text comes from the head task's id, and the head is removed
                            // as it is shown.
                            treeTipText.setText(StringUtil.getTaskTip(pendingTasks.remove(0).getId()));
                            messageHandler.sendEmptyMessageDelayed(MSG_WHAT_TREE_TIPS, 3000);
                            return true;
                        }
                    }
                    treeTipText.setVisibility(View.GONE);
                }
                return true;
            case MSG_WHAT_GARDENER_TIPS:
                if (gardenerTipText != null) {
                    gardenerTipText.setVisibility(View.GONE);
                }
                return true;
            case MSG_WHAT_EMPLOY_GARDENER:
                if (treeTipText != null) {
                    treeTipText.setVisibility(View.GONE);
                }
                return true;
            case MSG_WHAT_REQUEST_RECORD:
                requestRecords(true);
                // 10 * 60 * 1000 = 600000ms, so the full ticker list reloads every ten minutes for
                // as long as the view lives.
                messageHandler.sendEmptyMessageDelayed(MSG_WHAT_REQUEST_RECORD, 10 * 60 * 1000);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.img_gardener:
                if (homeInfo != null) {
                    // The dialog type is 2 when a gardener is already employed and 1 otherwise; it
                    // receives the current employ countdown and the old and current prices in both
                    // currencies.
                    int type = homeInfo.isEmployGardener() ? 2 : 1;
                    ConfirmDialogs.showEmployGardenerDialog(getChildFragmentManager(), type, homeInfo.getGardenerGid(), employCountdown,
                            homeInfo.getGardenerStarOldPrice(), homeInfo.getGardenerIngotOldPrice(),
                            homeInfo.getGardenerStarPrice(), homeInfo.getGardenerIngotPrice(),
                            homeInfo.getGardenerMaxEmployDays(), resultType -> {
                                // resultType counts days of 86400 seconds. With a running
                                // countdown the end time is extended, for example 1000 + 2 * 86400
                                // = 173800. Otherwise the term ends at day end plus (resultType -
                                // 1) extra days, for example 5000 + 2 * 86400 = 177800 for 3 days.
                                // Only this second branch also updates employCountdown.
                                homeInfo.setIsEmployGardener(1);
                                long finishTime;
                                if (employCountdown > 0) {
                                    finishTime = homeInfo.getEmployGardenerTime() + resultType * 24L * 60 * 60;
                                } else {
                                    finishTime = homeInfo.getDayEndTime();
                                    if (resultType > 1) {
                                        finishTime = finishTime + (resultType - 1) * 24L * 60 * 60;
                                    }
                                    employCountdown = finishTime;
                                }
                                homeInfo.setEmployGardenerTime(finishTime);
                            }
                    );
                }
                break;
            case R.id.img_game_introduce:
                if (getContext() != null) {
                    Intent intent = new Intent(getContext(), CYSecurity_InnerBrowser_DialogStyle.class);
                    // Opens the game guide page in the in-app dialog-style browser, using the
                    // configured H5 base URL.
                    intent.putExtra("loadUrl", AppConfig.h5BaseUrl + "/cxgIndex.html#/treePlanting");
                    getContext().startActivity(intent);
                }
                break;
            case R.id.img_water:
                // The button-to-type mapping is water 1, fertilizer 2, clip 3 and wipe out 4, the
                // same as in getCultivateView. A task that is tagged but not executable only shows
                // a toast.
                TreeGameHomeInfo.CultivateTask waterTask = getCultivateTask(1);
                if (waterTask != null) {
                    if (waterTask.isCanExecute()) {
                        executeCultivateTask(1);
                    } else {
                        ToastUtil.showRes(R.string.tree_not_need);
                    }
                }
                break;
            case R.id.img_clip:
                TreeGameHomeInfo.CultivateTask clipTask = getCultivateTask(3);
                if (clipTask != null) {
                    if (clipTask.isCanExecute()) {
                        executeCultivateTask(3);
                    } else {
                        ToastUtil.showRes(R.string.tree_not_need);
                    }
                }
                break;
            case R.id.img_wipe_out:
                TreeGameHomeInfo.CultivateTask wipeTask = getCultivateTask(4);
                if (wipeTask != null) {
                    if (wipeTask.isCanExecute()) {
                        executeCultivateTask(4);
                    } else {
                        ToastUtil.showRes(R.string.tree_not_need);
                    }
                }
                break;
            case R.id.img_fertilizer:
                TreeGameHomeInfo.CultivateTask fertilizerTask = getCultivateTask(2);
                if (fertilizerTask != null) {
                    if (fertilizerTask.isCanExecute()) {
                        executeCultivateTask(2);
                    } else {
                        ToastUtil.showRes(R.string.tree_not_need);
                    }
                }
                break;
            // Each tab click swaps the tab background and shows one of the three layouts. The
            // my-rewards and records tabs fetch data only when their list is still empty.
            case R.id.view_tree_game_tab_lucky:
                tabBackground.setImageResource(R.drawable.ic_lucky_draw);
                luckyDrawLayout.setVisibility(View.VISIBLE);
                myRewardLayout.setVisibility(View.GONE);
                recordLayout.setVisibility(View.GONE);
                break;
            case R.id.view_tree_game_tab_reward:
                tabBackground.setImageResource(R.drawable.ic_my_reward);
                luckyDrawLayout.setVisibility(View.GONE);
                myRewardLayout.setVisibility(View.VISIBLE);
                recordLayout.setVisibility(View.GONE);
                if (myRewards.isEmpty()) {
                    requestMyRewards();
                }
                break;
            case R.id.view_tree_game_tab_record:
                tabBackground.setImageResource(R.drawable.ic_reward_record);
                luckyDrawLayout.setVisibility(View.GONE);
                myRewardLayout.setVisibility(View.GONE);
                recordLayout.setVisibility(View.VISIBLE);
                if (rewardRecords.isEmpty()) {
                    requestRewardRecords();
                }
                break;
            case R.id.view_draw_coin:
                // A draw needs at least one unit of the chosen currency in the local home info;
                // otherwise, or before home info loads, a toast is shown.
                if (homeInfo != null && homeInfo.getInteractValue() > 0) {
                    execLottery(0);
                } else {
                    ToastUtil.show("银锭不足，种树可以获得哦~");
                }
                break;
            case R.id.view_draw_gold_ingot:
                if (homeInfo != null && homeInfo.getGoldValue() > 0) {
                    execLottery(1);
                } else {
                    ToastUtil.show("金锭不足，种树可以获得哦~");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread. Task type 0 announces a new cultivate task, and type 1 reports
     * a finished task together with the new counters. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTask(TreeGameTaskMsg msg) {
        if (msg.getTaskType() == 0) {
            // Makes the matching button executable with the new task id, then queues a tip. The
            // tip loop starts only if no tip is showing, so that a second chain does not run
            // alongside the first.
            setCultivateTaskId(msg.getCultivateTypeId(), msg.getTaskId());
            if (homeInfo != null && homeInfo.getNoFinishedTasks() != null) {
                pendingTasks = homeInfo.getNoFinishedTasks();
            } else if (pendingTasks == null) {
                // Capacity 4 matches the four cultivate types.
                pendingTasks = new ArrayList<>(4);
            }
            pendingTasks.add(new TreeGameHomeInfo.NoFinishedTasks(msg.getCultivateTypeId()));
            if (treeTipText.getVisibility() != View.VISIBLE) {
                messageHandler.sendEmptyMessage(MSG_WHAT_TREE_TIPS);
            }
        } else if (msg.getTaskType() == 1) {
            // Marks the task finished and not executable until the next type-0 message gives it a
            // new id.
            TreeGameHomeInfo.CultivateTask task = getCultivateTask(msg.getCultivateTypeId());
            if (task != null) {
                task.setFinish(msg.isTaskFinish());
                task.setCanExecute(false);
            }
            if (homeInfo != null) {
                homeInfo.setNextGrowthValue(msg.getGrowthValue());
                homeInfo.setCharmValue(msg.getCharmValue());
                homeInfo.setInteractValue(msg.getCoinValue());
                homeInfo.setGoldValue(msg.getGoldIngot());
            }
            updateTreeImage(msg.getTreeStatus());
            showGrowthValue(msg.getGrowthValue());
            if (coinCountText != null && homeInfo != null) {
                coinCountText.setText("x" + homeInfo.getInteractValue());
            }
            if (goldCountText != null && homeInfo != null) {
                goldCountText.setText("x" + homeInfo.getGoldValue());
            }
            if (rewardTipText != null) {
                // Unlike the home request, this path does not check the tree status before showing
                // the next-growth reward tip.
                int nextGrowthValue = msg.getNextGrowthValue();
                if (nextGrowthValue > 0) {
                    rewardTipText.setVisibility(View.VISIBLE);
                    rewardTipText.setText(getString(R.string.growth_value_can_get, nextGrowthValue));
                } else {
                    rewardTipText.setVisibility(View.GONE);
                }
            }
            // A harvest always shows the silver toast. A harvest tip value of 2 also opens a tip
            // dialog of kind 4 with the gold-ingot text.
            if (msg.isShowHarvestTip()) {
                ToastUtil.show(getString(R.string.grow_up_get_silver_ingot, msg.getIncreaseCoin()));
                if (msg.getHarvestTipValue() == 2) {
                    String tips = getString(R.string.grow_up_get_gold_ingot, msg.getGrowthValue(),
                            msg.getIncreaseGoldIngot());
                    ConfirmDialogs.showTreeGameTip(getFragmentManager(), 4, tips);
                }
            }
            // My rewards reload only while that tab is visible; otherwise the tab click loads them
            // later if the list is still empty.
            if (myRewardLayout.getVisibility() == View.VISIBLE) {
                requestMyRewards();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMyReward(TreeGameRefreshMyRewardEvent event) {
        requestMyRewards();
    }

    /**
     * Loads the home state and applies it to the screen. It runs from onViewCreated and again each
     * time the day-end countdown completes. Errors are only printed, so the screen keeps its
     * previous state.
     */
    private void requestHomeInfo() {
        ChatConfigApi.getTreeHomePage(this).subscribe(resp -> {
            if (resp.isSuccess()) {
                homeInfo = resp.getObj();
                int treeStatus = homeInfo.getTreeStatus();
                updateTreeImage(treeStatus);

                // Builds the reward text from the growth points and adds the silver and gold parts
                // only when they are above zero, so the join word changes with which parts are
                // present.
                if (homeInfo.isShowRewardDialog()) {
                    String content = "获得" + homeInfo.getAddGrowthData() + "点成长值";
                    if (homeInfo.getAddInteractData() > 0) {
                        content += "，" + homeInfo.getAddInteractData() + "个银锭";
                        if (homeInfo.getAddGoldData() > 0) {
                            content += "和" + homeInfo.getAddGoldData() + "个金锭";
                        }
                    } else {
                        if (homeInfo.getAddGoldData() > 0) {
                            content += "，" + homeInfo.getAddGoldData() + "个金锭";
                        }
                    }
                    ConfirmDialogs.showTreeGameTip(getFragmentManager(), 5, content);
                }

                showGrowthValue(homeInfo.getGrowthValue());

                int growthValue = homeInfo.getNextGrowthValue();
                // The next-growth reward tip is hidden at tree status 4 or when no next value is
                // given.
                if (treeStatus != 4 && growthValue > 0) {
                    rewardTipText.setVisibility(View.VISIBLE);
                    rewardTipText.setText(getString(R.string.growth_value_can_get, growthValue));
                } else {
                    rewardTipText.setVisibility(View.GONE);
                }

                coinCountText.setText("x" + homeInfo.getInteractValue());
                goldCountText.setText("x" + homeInfo.getGoldValue());

                // While the activity is running, the gardener tip shows the employment state and
                // hides itself after 3 seconds. Once the activity has ended it stays visible and
                // the button is disabled.
                gardenerTipText.setVisibility(View.VISIBLE);
                if (homeInfo.isActivityInProgress()) {
                    gardenerButton.setEnabled(true);
                    if (homeInfo.isEmployGardener()) {
                        if (treeStatus == 4) {
                            gardenerTipText.setText(R.string.gardener_work_finish);
                        } else {
                            gardenerTipText.setText(R.string.gardener_working);
                        }
                    } else {
                        gardenerTipText.setText(R.string.hire_gardener_work);
                    }
                    messageHandler.sendEmptyMessageDelayed(MSG_WHAT_GARDENER_TIPS, 3000);
                } else {
                    gardenerTipText.setText(R.string.activity_finish);
                    gardenerButton.setEnabled(false);
                }

                // Any earlier countdown is disposed first, so reloads never leave two timers
                // running.
                if (timerDisposable != null) {
                    timerDisposable.dispose();
                    timerDisposable = null;
                }
                employCountdown = homeInfo.getEmployGardenerTime();
                dayEndCountdown = homeInfo.getDayEndTime();
                // intervalRange emits t = 0, 1, ..., dayEndTime - 1, one per second after a
                // 1-second delay, on the computation scheduler, then completes and requests home
                // info again. Each countdown becomes its start value minus t while it is still
                // positive; for example, an employ time of 100 reads 60 at t = 40.
                timerDisposable = Flowable.intervalRange(0, homeInfo.getDayEndTime(), 1, 1,
                        TimeUnit.SECONDS, Schedulers.computation())
                        .doOnComplete(this::requestHomeInfo)
                        .subscribe(t -> {
                            if (employCountdown > 0) {
                                employCountdown = homeInfo.getEmployGardenerTime() - t;
                            }
                            if (dayEndCountdown > 0) {
                                dayEndCountdown = homeInfo.getDayEndTime() - t;
                            }
                        });

                // The tasks are stored as tags on their buttons, and getCultivateTask reads them
                // back from there.
                ArrayList<TreeGameHomeInfo.CultivateTask> tasks = homeInfo.getTaskTypeList();
                if (tasks != null) {
                    for (TreeGameHomeInfo.CultivateTask task : tasks) {
                        bindTaskView(task);
                    }
                }

                // Unfinished tasks become executable with their server ids, and then the tip
                // rotation starts.
                ArrayList<TreeGameHomeInfo.NoFinishedTasks> unfinishedTasks = homeInfo.getNoFinishedTasks();
                if (unfinishedTasks != null && unfinishedTasks.size() > 0) {
                    for (TreeGameHomeInfo.NoFinishedTasks unfinishedTask : unfinishedTasks) {
                        setCultivateTaskId(unfinishedTask.getId(), unfinishedTask.getTaskId());
                    }
                    messageHandler.sendEmptyMessage(MSG_WHAT_TREE_TIPS);
                }
            }
        }, err -> {
            err.printStackTrace();
        });
    }

    /**
     * Tasks of an unknown type have no button and are dropped.
     */
    private void bindTaskView(TreeGameHomeInfo.CultivateTask task) {
        View view = getCultivateView(task.getType());
        if (view != null) {
            view.setTag(task);
        }
    }

    /**
     * Statuses 0 and 5 share the sprout image, and 3 and 4 share the gold-ingot image. Any other
     * value leaves the current image in place.
     */
    private void updateTreeImage(int status) {
        switch (status) {
            case 0:
            case 5:
                treeImage.setImageResource(R.drawable.ic_tree_sprout);
                break;
            case 1:
                treeImage.setImageResource(R.drawable.ic_tree_small);
                break;
            case 2:
                treeImage.setImageResource(R.drawable.ic_tree_coin);
                break;
            case 3:
            case 4:
                treeImage.setImageResource(R.drawable.ic_tree_gold_ingot);
                break;
        }
    }

    /**
     * Colors only the appended number. For example, a 4-character label and a value of 120 give
     * the span [4, 7).
     */
    private void showGrowthValue(int growthValue) {
        if (growthValueText != null) {
            String tips = getString(R.string.growth_value_with);
            int start = tips.length();
            tips += growthValue;
            int end = tips.length();
            CharSequence ssb = StringUtil.getColorSpan(getContext(), tips, start, end,
                    R.color.color_f35c3e);
            growthValueText.setText(ssb);
        }
    }

    /**
     * The quick path runs only when both the global setting and this type's skip flag are on; it
     * pays with type 1 and no dialog. Otherwise the cultivate dialog opens, and its confirm comes
     * back through onCultivate.
     */
    private void executeCultivateTask(int cultivateType) {
        if (AppSettings.isQuickCultivateEnabled() && TreeGameSettings.isSkipConfirm(cultivateType)) {
            executeTask(cultivateType, 1, 1);
        } else {
            TreeGameHomeInfo.CultivateTask task = getCultivateTask(cultivateType);
            if (task != null) {
                ConfirmDialogs.showCultivateDialog(getFragmentManager(), cultivateType, task, this);
            }
        }
    }

    /**
     * On subscribe the task is marked not executable, which blocks repeat clicks because onClick
     * checks that flag. A failure or an error makes it executable again. After a success it stays
     * blocked until a new task id arrives through setCultivateTaskId.
     */
    private void executeTask(int cultivateType, int payType, int isBatch) {
        TreeGameHomeInfo.CultivateTask task = getCultivateTask(cultivateType);
        if (task == null) {
            return;
        }

        ChatConfigApi.finishTreeTask(this, task.getTaskId(), task.getGId(), isBatch, payType).subscribe(bean -> {
            if (bean.isSuccess()) {
                playCultivateAnimation(cultivateType);

                // Paid tasks show the star cost for pay type 1, the ingot cost for pay type 2 and
                // 0 otherwise; free tasks show their point cost. Each case comes with its own unit
                // label.
                int growthValue;
                String payUnit = "";
                if (task.needPay()) {
                    if (payType == 1) {
                        growthValue = task.getStarNum();
                        payUnit = "星钻";
                    } else if (payType == 2) {
                        growthValue = task.getIngotNum();
                        payUnit = "元宝";
                    } else {
                        growthValue = 0;
                    }
                } else {
                    growthValue = task.getPointNum();
                    payUnit = "积分";
                }
                String taskType = StringUtil.getCultivateName(cultivateType);
                if (!TextUtils.isEmpty(taskType)) {
                    showFloatingText(getString(R.string.task_finish_add_growth,
                            taskType, growthValue, payUnit, task.getGrowthValue()));
                }

            } else {
                // For code 000011 it shows a tip of kind 3 for pay type 1 and kind 2 otherwise,
                // and turns off this type's skip flag so the next attempt goes through the dialog.
                // Code 000015 and any other code show kind-2 tips.
                if (TextUtils.equals(bean.getCode(), "000011")) {
                    int paySource = payType == 1 ? 3 : 2;
                    String msg = (isBatch == 1 ? "" : "") + "" + "余额不足";
                    ConfirmDialogs.showTreeGameTip(getFragmentManager(), paySource, msg);
                    TreeGameSettings.setSkipConfirm(cultivateType, false);
                } else if (TextUtils.equals(bean.getCode(), "000015")) {
                    ConfirmDialogs.showTreeGameTip(getFragmentManager(), 2, "积分不足");
                } else {
                    ConfirmDialogs.showTreeGameTip(getFragmentManager(), 2, bean.getMsg());
                }
            }

            if (!bean.isSuccess()) {
                task.setCanExecute(true);
            }
        }, err -> {
            task.setCanExecute(true);
            ConfirmDialogs.showTreeGameTip(getFragmentManager(), 2, "完成任务失败");
        }, () -> {
        }, dis -> {
            task.setCanExecute(false);
        });
    }

    /**
     * Uses the same type-to-button mapping as getCultivateView; unknown types play nothing.
     */
    private void playCultivateAnimation(int taskType) {
        switch (taskType) {
            case 1:
                playWaterAnimation();
                break;
            case 3:
                playScissorAnimation();
                break;
            case 2:
                playFertilizerAnimation();
                break;
            case 4:
                playCatchAnimation();
                break;
            default:
                break;
        }
    }

    /**
     * Places a copy of the wipe-out icon in the root at the button's spot and blanks the button,
     * so that only the flying copy is seen. Its left margin is the button's x inside the action
     * row, and its top is the row's y plus the button's top.
     */
    private void playCatchAnimation() {
        ImageView catchImage = new ImageView(getContext());
        catchImage.setImageResource(R.drawable.ic_catch);
        catchImage.setPadding(wipeOutButton.getPaddingLeft(), wipeOutButton.getPaddingTop(),
                wipeOutButton.getPaddingRight(), wipeOutButton.getPaddingBottom());

        // The cast requires the button to sit directly in a LinearLayout; a parent of any other
        // kind throws ClassCastException.
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) wipeOutButton.getLayoutParams();
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(imgParams.width, imgParams.height);
        params.leftMargin = (int) wipeOutButton.getX();
        params.topMargin = (int) (actionLayout.getY() + wipeOutButton.getTop());
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        treeGameRoot.addView(catchImage, params);

        wipeOutButton.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The overlay is measured only after layout, so its size is read in a post. It moves one
        // width right and four heights up in 1 second, for example 120px right and 480px up for a
        // 120px icon.
        catchImage.post(() -> {
            float tx = catchImage.getWidth();
            float ty = catchImage.getHeight();

            AnimatorSet bouncer = new AnimatorSet();

            ObjectAnimator translateX = ObjectAnimator.ofFloat(catchImage, "translationX", 0, tx);
            translateX.setDuration(1000);

            ObjectAnimator translateY = ObjectAnimator.ofFloat(catchImage, "translationY", 0, -(ty * 4));
            translateY.setDuration(1000);

            translateX.addListener(new CatchAnimationListener(TreeGameHomeFragment.this, catchImage));

            bouncer.play(translateX).with(translateY);
            bouncer.start();
        });
    }

    /**
     * Same overlay setup as the catch animation, for the clip button.
     */
    private void playScissorAnimation() {
        ImageView scissorImage = new ImageView(getContext());
        scissorImage.setImageResource(R.drawable.ic_scissor);
        scissorImage.setPadding(clipButton.getPaddingLeft(), clipButton.getPaddingTop(),
                clipButton.getPaddingRight(), clipButton.getPaddingBottom());

        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) clipButton.getLayoutParams();

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(imgParams.width, imgParams.height);
        params.leftMargin = (int) clipButton.getX();
        params.topMargin = (int) (actionLayout.getY() + clipButton.getTop());
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        treeGameRoot.addView(scissorImage, params);

        clipButton.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The scissor moves two widths right and four heights up in 1 second; the listener is
        // attached to the X animator.
        scissorImage.post(() -> {
            float tx = scissorImage.getWidth();
            float ty = scissorImage.getHeight();

            AnimatorSet bouncer = new AnimatorSet();

            ObjectAnimator translateX = ObjectAnimator.ofFloat(scissorImage, "translationX", 0, tx * 2);
            translateX.setDuration(1000);

            ObjectAnimator translateY = ObjectAnimator.ofFloat(scissorImage, "translationY", 0, -(ty * 4));
            translateY.setDuration(1000);

            translateX.addListener(new ScissorAnimationListener(TreeGameHomeFragment.this, scissorImage));

            bouncer.play(translateX).with(translateY);
            bouncer.start();
        });
    }

    /**
     * Same overlay setup, for the fertilizer button.
     */
    private void playFertilizerAnimation() {
        ImageView fertilizerImage = new ImageView(getContext());
        fertilizerImage.setImageResource(R.drawable.ic_fertilizer);
        fertilizerImage.setPadding(fertilizerButton.getPaddingLeft(), fertilizerButton.getPaddingTop(),
                fertilizerButton.getPaddingRight(), fertilizerButton.getPaddingBottom());

        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) fertilizerButton.getLayoutParams();
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(imgParams.width, imgParams.height);
        params.leftMargin = (int) fertilizerButton.getX();
        params.topMargin = (int) (actionLayout.getY() + fertilizerButton.getTop());
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        treeGameRoot.addView(fertilizerImage, params);

        fertilizerButton.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The fertilizer has no sideways move. It tilts 40 degrees counterclockwise while rising
        // four heights, and its listener sits on the Y animator.
        fertilizerImage.post(() -> {
            float tx = fertilizerImage.getWidth();
            float ty = fertilizerImage.getHeight();

            AnimatorSet group = new AnimatorSet();

            ObjectAnimator rotate = ObjectAnimator.ofFloat(fertilizerImage, "rotation", 0, -40);
            rotate.setDuration(1000);

            ObjectAnimator translateY = ObjectAnimator.ofFloat(fertilizerImage, "translationY", 0, -(ty * 4));
            translateY.setDuration(1000);

            translateY.addListener(new FertilizerAnimationListener(TreeGameHomeFragment.this, fertilizerImage));

            group.play(rotate).with(translateY);
            group.start();
        });
    }

    /**
     * Same overlay setup, for the water button.
     */
    private void playWaterAnimation() {
        ImageView waterImage = new ImageView(getContext());
        waterImage.setImageResource(R.drawable.ic_water_kettle);
        waterImage.setPadding(waterButton.getPaddingLeft(), waterButton.getPaddingTop(),
                waterButton.getPaddingRight(), waterButton.getPaddingBottom());

        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) waterButton.getLayoutParams();

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(imgParams.width, imgParams.height);
        params.leftMargin = (int) waterButton.getX();
        params.topMargin = (int) (actionLayout.getY() + waterButton.getTop());
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        treeGameRoot.addView(waterImage, params);

        waterButton.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The kettle tilts 80 degrees counterclockwise, moves three widths right and rises four
        // heights, all three over 1 second; the listener is on the X animator.
        waterImage.post(() -> {
            float tx = waterImage.getWidth();
            float ty = waterImage.getHeight();

            AnimatorSet group = new AnimatorSet();

            ObjectAnimator rotate = ObjectAnimator.ofFloat(waterImage, "rotation", 0, -80);
            rotate.setDuration(1000);

            ObjectAnimator translateX = ObjectAnimator.ofFloat(waterImage, "translationX", 0, tx * 3);
            translateX.setDuration(1000);

            ObjectAnimator translateY = ObjectAnimator.ofFloat(waterImage, "translationY", 0, -(ty * 4));
            translateY.setDuration(1000);

            translateX.addListener(new WaterAnimationListener(TreeGameHomeFragment.this, waterImage));

            group.play(rotate).with(translateX).with(translateY);
            group.start();
        });
    }

    /**
     * Shows a temporary label centered horizontally, with its bottom on the tree image's bottom.
     * It rises 150px while fading out over 1.5 seconds, and is removed from the root when the
     * animation ends. Without a context it does nothing.
     */
    private void showFloatingText(String text) {
        if (getContext() == null) {
            return;
        }
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_87420f));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = R.id.img_tree;
        treeGameRoot.addView(textView, params);

        ObjectAnimator translationY = ObjectAnimator.ofFloat(textView, "translationY", 0, -150f);
        translationY.setDuration(1500);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(textView, "alpha", 1, 0f);
        alphaAnim.setDuration(1500);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY, alphaAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                treeGameRoot.removeView(textView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Does nothing if the button has no task tag yet, for example a type-0 message that arrives
     * before home info loads; the tip is still queued.
     */
    private void setCultivateTaskId(int cultivateType, long taskId) {
        TreeGameHomeInfo.CultivateTask task = getCultivateTask(cultivateType);
        if (task != null) {
            task.setCanExecute(true);
            task.setTaskId(taskId);
        }
    }

    /**
     * Returns null for an unknown type or an untagged button; callers rely on that to ignore
     * clicks and messages.
     */
    private TreeGameHomeInfo.CultivateTask getCultivateTask(int taskType) {
        View targetView = getCultivateView(taskType);
        if (targetView != null && targetView.getTag() instanceof TreeGameHomeInfo.CultivateTask) {
            return (TreeGameHomeInfo.CultivateTask) targetView.getTag();
        } else {
            return null;
        }
    }

    /**
     * Called by the cultivate animation listeners when the flying overlay has finished: the overlay
     * leaves the root and the action button gets back its icon (the one the overlay carried).
     */
    public void onCultivateAnimationEnd(int taskType, ImageView overlay) {
        // The overlay's drawable is copied back after removal, because the removed ImageView still
        // holds its drawable. The instanceof check also covers unknown types, for which the lookup
        // returns null.
        treeGameRoot.removeView(overlay);
        View button = getCultivateView(taskType);
        if (button instanceof ImageView) {
            ((ImageView) button).setImageDrawable(overlay.getDrawable());
        }
    }

    /**
     * This is the single mapping from type number to button; task lookups, tagging and animation
     * restores all go through it.
     */
    private View getCultivateView(int taskType) {
        switch (taskType) {
            case 1:
                return waterButton;
            case 3:
                return clipButton;
            case 2:
                return fertilizerButton;
            case 4:
                return wipeOutButton;
            default:
                return null;
        }
    }

    @Override
    public void onCultivate(int type, int payType) {
        executeTask(type, payType, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        jackpotSpinning = false;
        recordScrolling = false;
        scrollThread.quit();
        messageHandler.removeCallbacksAndMessages(null);
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * Stores the target used by the type-1 charm exchange in my rewards; set it before that item
     * is tapped.
     */
    public void setRewardTarget(long rewardId, String rewardTitle) {
        this.rewardId = rewardId;
        this.rewardTitle = rewardTitle;
    }
}
