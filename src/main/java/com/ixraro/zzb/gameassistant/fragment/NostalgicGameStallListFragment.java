/*
 * Lists the stalls of a region passed in the fragment arguments, shows the selected stall's name,
 * owner, id and description in text fields, and opens a detail screen for it. initData starts a
 * refresh at once; each refresh clears the selection and asks StallListPresenter for the region's
 * list, which comes back through showStallList. The stalls list is shared with the adapter and
 * refilled in place, and selectedIndex, selectedStall and the item check flags hold the current
 * selection.
 */
package com.ixraro.zzb.gameassistant.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.CityInfoBean;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.NostalgicGameStallAdapter;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameStallListContract$View;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems.StallListItem;

import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.PopupBuilder;
import unnamed.ResultListener2;
import unnamed.StallListPresenter;
import unnamed.ToastUtil;

/**
 * 怀旧版摊位列表页
 */

public class NostalgicGameStallListFragment extends BaseMvpFragment<StallListPresenter> implements NostalgicGameStallListContract$View,
        BaseQuickAdapter.OnItemClickListener {

    public TextView cityText;
    public TextView regionText;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView stallRecycler;

    public TextView stallNameText;
    public TextView ownerText;
    public TextView stallIdText;
    public TextView infoText;
    public TextView detailText;

    public NostalgicGameStallAdapter stallAdapter;
    /**
     * The same instance is passed to the adapter; showStallList clears and refills it and never
     * reassigns it.
     */
    public ArrayList<StallListItem> stalls;
    public StallListItem selectedStall;
    /**
     * -1 means no selection; tapping the selected row again opens the detail.
     */
    public int selectedIndex = -1;
    public CityInfoBean.RegionBean region;
    public String cityName = "";
    public String regionName = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nostalgic_game_stall_list;
    }

    @Override
    public void initView() {
        // Every view is looked up before resetStallInfo and initRegion write into them.
        cityText = (TextView) findView(R.id.tv_city);
        regionText = (TextView) findView(R.id.tv_region);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refresh_layout);
        refreshLayout.setEnableLoadMore(false);
        stallRecycler = (RecyclerView) findView(R.id.rcy_stall);
        stallNameText = (TextView) findView(R.id.tv_name_stall);
        ownerText = (TextView) findView(R.id.tv_owner_stall);
        stallIdText = (TextView) findView(R.id.tv_id_stall);
        infoText = (TextView) findView(R.id.tv_info_stall);
        detailText = (TextView) findView(R.id.tv_detail_stall);
        stalls = new ArrayList<>();
        stallAdapter = new NostalgicGameStallAdapter(stalls);
        stallRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        stallRecycler.setAdapter(stallAdapter);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_stall_list_empty, null);
        TextView emptyText = emptyView.findViewById(R.id.tv_empty);
        emptyText.setText(R.string.stall_list_empty);
        stallAdapter.setEmptyView(emptyView);
        resetStallInfo();
        initRegion();
    }

    @Override
    public void initData() {
        detailText.setOnClickListener(this);
        stallAdapter.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(new ResultListener2() {
            @Override
            public void onResult2(@NonNull PopupBuilder popupBuilder) {
                // The old selection is cleared before reloading, since its position may not match
                // the new list.
                resetStallInfo();
                presenter.loadStallList(region);
            }
        });
        // Starts the first load without a pull gesture.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_detail_stall) {
            // Detail needs a selected stall.
            if (selectedStall == null) {
                ToastUtil.show("请选择摊位");
                return;
            }
            ActivityLauncher.openStallDetail(getContext(), selectedStall, cityName, regionName);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A second tap on the selected row acts like a Detail click, then the same row is selected
        // again below.
        if (selectedIndex == position) {
            detailText.performClick();
        }
        selectedIndex = position;
        // Exactly one item has its check flag set: the one at position.
        for (int i = 0; i < stalls.size(); i++) {
            StallListItem stall = stalls.get(i);
            stall.setCheck(i == position);
        }
        stallAdapter.notifyDataSetChanged();
        selectedStall = stalls.get(position);
        stallNameText.setText(getString(R.string.stall_name, selectedStall.getStallName() + "(" + selectedStall.getPosX() + "，" + selectedStall.getPosZ() + ")"));
        ownerText.setText(getString(R.string.stall_owner, selectedStall.getName()));
        // The guid goes through parseLongSafe and is shown as uppercase hex; if that returns 255,
        // the label shows "FF".
        stallIdText.setText(getString(R.string.stall_id, Long.toHexString(AppUtils.parseLongSafe(selectedStall.getGuidL())).toUpperCase()));
        // The description goes through the chat text parser; a null result shows an empty
        // description.
        SpannableStringBuilder stallDesc = ChatMessageHelper.parseChatText(selectedStall.getStallDesc());
        String des = stallDesc != null ? stallDesc.toString() : "";
        infoText.setText(getString(R.string.stall_des, des));
    }

    @Override
    public void showStallList(List<StallListItem> list) {
        refreshLayout.closeHeaderOrFooter();
        stalls.clear();
        stalls.addAll(list);
        stallAdapter.notifyDataSetChanged();
    }

    public final void initRegion() {
        Bundle args = getArguments();
        if (args != null) {
            Serializable data = args.getSerializable("data");
            if (data instanceof CityInfoBean.RegionBean) {
                region = (CityInfoBean.RegionBean) data;
                // A cityId of 1 gives the first city name; any other value gives the second.
                cityName = region.cityId == 1 ? "苏州" : "洛阳";
                regionName = region.name;
                cityText.setText(cityName);
                regionText.setText(regionName);
            }
        }
    }

    /**
     * Fills each label's format string with an empty value, so the labels stay while the values
     * are blank.
     */
    public final void resetStallInfo() {
        selectedStall = null;
        selectedIndex = -1;
        stallNameText.setText(getString(R.string.stall_name, ""));
        ownerText.setText(getString(R.string.stall_owner, ""));
        stallIdText.setText(getString(R.string.stall_id, ""));
        infoText.setText(getString(R.string.stall_des, ""));
    }

    /**
     * Stores the region under "data", the key initRegion reads back.
     */
    public static NostalgicGameStallListFragment newInstance(CityInfoBean.RegionBean bean) {
        NostalgicGameStallListFragment fragment = new NostalgicGameStallListFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public StallListPresenter createPresenter() {
        return new StallListPresenter();
    }
}
