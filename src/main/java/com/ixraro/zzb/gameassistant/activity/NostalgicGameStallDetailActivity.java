/*
 * Shows one stall's details and lets the user browse its goods or rare beasts and see each entry's
 * price and detail panel. The presenter's results arrive in showStallItems, which refills the list
 * the adapter shares and calls loadItemDetails to fetch link info for each entry asynchronously.
 * Once the first entry has resolved or failed, selectFirstItem posts a delayed message, and the
 * handler turns it into onItemClick for position 0. onItemClick marks the selection, logs a
 * tracking event, shows the price and attaches a detail fragment into the container. clearPanels
 * runs before each reload or new selection so the previous panel is removed first.
 */
package com.ixraro.zzb.gameassistant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.NostalgicGameStallGoodsAdapter;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameStallDetailContract$View;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems;

import unnamed.AppUtils;
import unnamed.ThrowingConsumer;
import unnamed.PopupBuilder;
import unnamed.DialogHelper2;
import unnamed.GameSettings;
import unnamed.ListUtil;
import unnamed.Observable;
import unnamed.NostalgicGameStallDetailPresenter;
import unnamed.ResultListener2;
import unnamed.CyjApi;
import unnamed.ChatMessageHelper;
import unnamed.EventTracker2;

public class NostalgicGameStallDetailActivity extends BaseMvpActivity<NostalgicGameStallDetailPresenter>
        implements NostalgicGameStallDetailContract$View, BaseQuickAdapter.OnItemClickListener {

    /**
     * Message code for the delayed auto-select of the first entry; it is removed before each new
     * post or click so only the latest request runs.
     */
    private static final int DELAY_INIT_DETAIL = 10011; // 延时初始化详情面板

    /**
     * Kept in step with the radio tabs and passed to loadStallItems on refresh; the tab click
     * handlers return early when the tab tapped is already the current category.
     */
    public int category = 0; // 0-未选择 1-物品 2-异兽

    // place info
    public int sceneId;
    public long guidHigh;
    public long guidLow;
    public int coinType;
    public String area;
    public String coordinates; // 坐标信息
    // views
    public TextView cityText;
    public TextView regionText;
    public TextView stallNameText;
    public TextView ownerText;
    public TextView idText;
    public TextView infoText;
    public TextView coordinateText;
    public RadioButton goodsRadio;
    public RadioButton animalRadio;
    public TextView errorGoodsText; // 物品查询失败/异常
    public FrameLayout container;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView goodsRecycler;
    public TextView emptyText;
    public LinearLayout bottomLayout;
    public TextView totalPriceText;
    public TextView purchaseText;
    public TextView messageText;
    // datas
    public NostalgicGameStallGoodsAdapter goodsAdapter;
    /**
     * The adapter, the async callbacks and the handler all share this one list instance, so it is
     * cleared and refilled in place rather than replaced.
     */
    public ArrayList<DiscoverItems.StallInfoItem> stallItems;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nostalgic_game_stall_detail;
    }

    @Override
    public void initView() {
        setTitle2("摊位详情");
        setTitleTextColor(R.color.color_FFF4E2);

        cityText = findViewById(R.id.tv_city);
        regionText = findViewById(R.id.tv_region);
        stallNameText = findViewById(R.id.tv_name_stall);
        ownerText = findViewById(R.id.tv_owner_stall);
        idText = findViewById(R.id.tv_id_stall);
        infoText = findViewById(R.id.tv_info_stall);
        coordinateText = findViewById(R.id.tv_coordinate_stall);
        goodsRadio = findViewById(R.id.tv_goods);
        animalRadio = findViewById(R.id.tv_animal);
        goodsRecycler = findViewById(R.id.rcy_goods);
        container = findViewById(R.id.fl_container);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is used; the whole stall is reloaded at once.
        refreshLayout.setEnableLoadMore(false);
        errorGoodsText = findViewById(R.id.tv_error_goods);
        bottomLayout = findViewById(R.id.ll_bottom);
        totalPriceText = findViewById(R.id.tv_total_price);
        purchaseText = findViewById(R.id.tv_purchase);
        messageText = findViewById(R.id.tv_message);

        stallItems = new ArrayList<>();
        goodsAdapter = new NostalgicGameStallGoodsAdapter(stallItems, this);
        goodsRecycler.setLayoutManager(new LinearLayoutManager(this));
        goodsRecycler.setAdapter(goodsAdapter);

        // Inflated with no parent and handed to the adapter, which shows it when stallItems is
        // empty; tapping its text starts a refresh.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_stall_empty, null);
        emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyText.setText(getString(R.string.stall_empty_msg, "物品"));
        goodsAdapter.setEmptyView(emptyView);
    }

    @Override
    public void initData() {
        goodsRadio.setOnClickListener(this);
        animalRadio.setOnClickListener(this);
        purchaseText.setOnClickListener(this);
        messageText.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        goodsAdapter.setOnItemClickListener(this);
        // Each pull-to-refresh clears the current detail panels and reloads the stall's entries
        // for the current category.
        refreshLayout.setOnRefreshListener(new ResultListener2() {
            @Override
            public void onResult2(@NonNull PopupBuilder builder) {
                clearPanels();
                presenter.loadStallItems(sceneId, guidHigh, guidLow, category);
            }
        });

        // for first show
        refreshLayout.autoRefresh();
    }

    /**
     * Removes the error and container backgrounds and both kinds of detail fragment, so a panel
     * from the previous selection or category doesn't stay on screen.
     */
    public final void clearPanels() {
        errorGoodsText.setBackground(null);
        container.setBackground(null);
        DialogHelper2.removeGoodDetailFragment(getSupportFragmentManager());
        DialogHelper2.removePetDetailFragment(getSupportFragmentManager());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_goods: // 物品
                if (category == 1)
                    return;
                category = 1;
                // Scrolls back to the top and clears the panels before loading the other category,
                // so the new list doesn't open at the old scroll position.
                goodsRecycler.scrollToPosition(0);
                clearPanels();
                presenter.loadGoods();
                break;
            case R.id.tv_animal: // 珍稀异兽
                if (category == 2)
                    return;
                category = 2;
                goodsRecycler.scrollToPosition(0);
                clearPanels();
                presenter.loadAnimals();
                break;
            case R.id.tv_empty: // 摊位没有物品
                // Tapping the empty message retries the load through the refresh header.
                refreshLayout.autoRefresh();
                break;
            case R.id.tv_purchase: // 购买
                presenter.purchase(1L);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending auto-select, so onItemClick doesn't run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Cancels a pending auto-select so it can't override the entry the user just picked.
        handler.removeMessages(DELAY_INIT_DETAIL);
        clearPanels();
        // Exactly one entry ends up checked; for example, tapping position 2 of 4 leaves only
        // index 2 with the check flag.
        for (int i = 0, size = stallItems.size(); i < size; i++) {
            stallItems.get(i).setCheck(i == position);
        }
        goodsAdapter.notifyDataSetChanged();
        DiscoverItems.StallInfoItem infoItem = stallItems.get(position);
        HyperLinkBean hyperLink = infoItem.getHyperLinkBean();
        // When the type string doesn't parse, the value 2 is used, so the entry is treated as
        // goods. Type 3 is handled as a beast.
        int type = AppUtils.parseIntOrDefault(infoItem.getType(), 2);
        String itemGuid = "0";
        // Defaults that are logged when link info is missing. The count comes from the link only
        // for goods, so a beast always logs a count of 1.
        int goodsCount = 1;
        String goodsName = "未知物品";
        if (hyperLink != null) {
            if (type == 2) { // 物品
                goodsCount = hyperLink.num;
            }
            goodsName = hyperLink.name;
            itemGuid = String.valueOf(hyperLink.dataId);
        }
        EventTracker2.trackStallItemClick(GameSettings.getRoleMoney(),
                GameSettings.getRoleYuanBao(),
                sceneId,
                area,
                coinType,
                coordinates,
                type == 2 ? "goods_event" : "cherishAnimal_event",
                itemGuid,
                goodsName,
                goodsCount,
                infoItem.getItemPrice());
        // If the link info never loaded, an error background matching the type is shown instead of
        // a detail fragment, and the price is left untouched.
        if (hyperLink == null) { // 物品获取失败
            errorGoodsText.setBackgroundResource(type == 3
                    ? R.drawable.img_pet_stall_bg
                    : R.drawable.img_good_stall_bg);
            errorGoodsText.setVisibility(View.VISIBLE);
            return;
        }
        errorGoodsText.setVisibility(View.GONE);
        long price = AppUtils.parseLongSafe(infoItem.getItemPrice());
        // coinType 1 formats the price as yuanbao; any other value formats it as coins. A price
        // that fails to parse goes through the safe parser's result.
        if (coinType == 1) {
            totalPriceText.setText(AppUtils.formatYuanbao(this, price));
        } else {
            totalPriceText.setText(AppUtils.formatCoins(this, price));
        }
        if (type == 3) { // 异兽
            container.setBackgroundResource(R.drawable.img_pet_stall_bg);
            DialogHelper2.addPetDetailFragment(getSupportFragmentManager(), R.id.fl_container, hyperLink);
        } else {
            container.setBackgroundResource(R.drawable.img_good_stall_bg);
            DialogHelper2.addGoodDetailFragment(getSupportFragmentManager(), R.id.fl_container, hyperLink);
        }
    }

    /**
     * Walks every entry. Entries that already have link info go straight to selectFirstItem;
     * entries with no request in flight are marked loading and fetched. type 0 requests item link
     * info and type 1 requests beast link info.
     */
    public final void loadItemDetails(int type) {
        if (stallItems == null)
            return;
        for (int i = 0, size = stallItems.size(); i < size; i++) {
            // Copied into a local so the async callbacks below capture this entry's position.
            int index = i;
            DiscoverItems.StallInfoItem item = stallItems.get(index);
            if (item.getHyperLinkBean() != null) {
                selectFirstItem(index);
            } else if (!item.isLoading()) {
                // The loading flag stops a second request for the same entry while one is pending.
                // On success the flag stays set, but the entry then takes the first branch on
                // later calls.
                item.setLoading(true);
                String itemData = item.getItemData();
                Observable<HyperLinkBean> task = null;
                if (type == 0) { // 物品
                    task = CyjApi.getItemLinkInfo(this, "game_12tl", itemData);
                } else if (type == 1) { // 珍稀异兽
                    task = CyjApi.getPetLinkInfo(this, "game_12tl", itemData);
                }
                task.subscribe((ThrowingConsumer<HyperLinkBean>) hyperLinkBean -> {
                    item.setHyperLinkBean(hyperLinkBean);
                    // The list is redrawn once this entry's link arrives; selectFirstItem only
                    // acts when the entry is the first one.
                    goodsAdapter.notifyDataSetChanged();
                    selectFirstItem(index);
                }, (ThrowingConsumer<Throwable>) t -> {
                    // On failure the loading flag is cleared so a later call retries.
                    // selectFirstItem still runs so the first entry shows its error panel.
                    item.setLoading(false);
                    selectFirstItem(index);
                });
            }
        }
    }

    /**
     * Acts only for index 0 on a non-empty list. It checks the first entry at once and reposts the
     * 100 ms auto-select, so repeated calls within that window end in one onItemClick.
     */
    public final void selectFirstItem(int index) {
        if (index == 0 && !ListUtil.isEmpty(stallItems)) {
            handler.removeMessages(DELAY_INIT_DETAIL);
            stallItems.get(0) // 预先选中第一项
                    .setCheck(true);
            handler.sendEmptyMessageDelayed(DELAY_INIT_DETAIL, 100);
        }
    }

    @Override
    public void showStallEmpty() {
        // Despite its name, this method copies the launching intent's extras into the stall fields
        // and header texts.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sceneId = AppUtils.parseIntSafe(bundle.getString("sceneId"));
            guidHigh = AppUtils.parseLongSafe(bundle.getString("guidH")); // 高位
            guidLow = AppUtils.parseLongSafe(bundle.getString("guidL")); // 低位
            coinType = AppUtils.parseIntSafe(bundle.getString("coinType"));
            cityText.setText(bundle.getString("city"));
            area = bundle.getString("area");
            regionText.setText(area);
            stallNameText.setText(bundle.getString("stallName"));
            ownerText.setText(getString(R.string.stall_owner, bundle.getString("name")));
            // The low GUID is shown as uppercase hex; for example, 255 becomes "FF".
            idText.setText(getString(R.string.stall_id, Long.toHexString(guidLow).toUpperCase()));
            SpannableStringBuilder stringBuilder = ChatMessageHelper.parseChatText(bundle.getString("desc"));
            String stallInfo = stringBuilder != null ? stringBuilder.toString() : "";
            infoText.setText(getString(R.string.stall_des, stallInfo));
            // posX and posZ are joined with a full-width comma, for example "12，34". The same
            // string goes to tracking and to the coordinate label.
            coordinates = bundle.getString("posX") + "，" + bundle.getString("posZ");
            coordinateText.setText(getString(R.string.stall_coordinate, coordinates));
        }
    }

    @Override
    public NostalgicGameStallDetailPresenter createPresenter() {
        return new NostalgicGameStallDetailPresenter();
    }

    /**
     * type 0 maps to category 1 (goods) and any other value to category 2 (beasts), and the
     * matching radio button and empty-list text are set.
     */
    @Override
    public void showStallItems(List<DiscoverItems.StallInfoItem> items, int type) {
        refreshLayout.closeHeaderOrFooter();
        if (type == 0) { // 物品
            category = 1;
            goodsRadio.setChecked(true);
            emptyText.setText(getString(R.string.stall_empty_msg, "物品"));
        } else { // 珍稀异兽
            category = 2;
            animalRadio.setChecked(true);
            emptyText.setText(getString(R.string.stall_empty_msg, "珍兽"));
        }
        // The old error state and price are reset before the new list is shown, because a new
        // selection will set them again.
        errorGoodsText.setVisibility(View.GONE);
        totalPriceText.setText("");
        stallItems.clear();
        stallItems.addAll(items);
        goodsAdapter.notifyDataSetChanged();

        // Starts fetching per-entry link info; the first entry is then auto-selected once its
        // fetch completes.
        loadItemDetails(type);

        // The purchase bar is hidden when the stall has no entries.
        bottomLayout.setVisibility(ListUtil.isEmpty(items)
                ? View.GONE
                : View.VISIBLE);
    }

    @Override
    public void showItemInfo(int errorType, String msg) {
        // Error type -8 means the stall has closed: a message is shown and the screen finishes.
        // Any other error shows only the given message.
        if (errorType == -8) { // 摊位已关闭
            showMessage(getString(R.string.stall_close_msg));
            finish();
        } else {
            showMessage(msg);
        }
    }

    /**
     * A no-argument Handler bound to the thread that creates the activity, so the auto-select runs
     * on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DELAY_INIT_DETAIL:
                    if (!ListUtil.isEmpty(stallItems)) { // 选中第一项
                        // onItemClick doesn't use its adapter or view arguments, so passing null
                        // for them is fine here.
                        onItemClick(null, null, 0);
                    }
                    break;
            }
        }
    };

}
