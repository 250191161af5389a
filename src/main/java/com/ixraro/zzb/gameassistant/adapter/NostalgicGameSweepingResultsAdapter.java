/*
 * Binds sweeping result rows, each with an avatar and a nested five-column grid of result entries.
 * convert stores the row's head image and inner RecyclerView in fields, and initRecyclerView then
 * reads that field, so the two must run in this order within one bind.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.NostalgicGameSweepingAssistantBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import deer.milu.android.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader2;

public class NostalgicGameSweepingResultsAdapter extends BaseMultiItemQuickAdapter<NostalgicGameSweepingAssistantBean, BaseViewHolder> {

    public Activity activity;
    public RoundImageView headImage;
    /**
     * Holds only the most recently bound row's views; each convert overwrites both fields.
     */
    public RecyclerView recyclerView;

    public NostalgicGameSweepingResultsAdapter(List<NostalgicGameSweepingAssistantBean> data, Activity activity) {
        super(data);
        this.activity = activity;
        addItemType(0, R.layout.item_sweeping_results);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, NostalgicGameSweepingAssistantBean item) {
        headImage = helper.getView(R.id.iv_userHead);
        TextView sweepResultTv = helper.getView(R.id.sweep_result_tv);
        recyclerView = helper.getView(R.id.recyclerview);

        // Must follow the assignment above, since initRecyclerView configures whichever view the
        // field holds.
        initRecyclerView();

        ImageLoader2.displayImageInActivity(mContext, "url", R.drawable.default_head, headImage);
    }

    public final void initRecyclerView() {
        List<String> strs = new ArrayList<>();
        strs.add("22222222");
        strs.add("22222222");
        strs.add("22222222");
        strs.add("22222222");
        strs.add("22222222");
        strs.add("22222222");
        strs.add("22222222");
        strs.add("22222222");
        // With five columns, the eight entries fill one full row and three cells of a second row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
        recyclerView.setLayoutManager(layoutManager);
        // A new inner adapter is created on every bind and receives its data after it is attached.
        BaseRecyclerAdapter<String, RecyclerViewHolder> startAdapter = new SweepResultsItemAdapter(activity, R.layout.item_start_sweeping_item);
        recyclerView.setAdapter(startAdapter);
        startAdapter.replaceData(strs);
    }
}
