/*
 * A fragment that lists string records in a vertical RecyclerView and shows a centred black
 * placeholder text when the list is empty. initView builds the list, the adapter and the
 * placeholder. The StallRecordPresenter made in createPresenter is expected to push data through
 * showRecords, so initView must have run before the first showRecords call.
 */
package com.ixraro.zzb.gameassistant.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.NostalgicGameStallRecordAdapter;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameStallRecordContract$View;

import java.util.ArrayList;

import unnamed.StallRecordPresenter;

public class NostalgicGameStallRecordFragment extends BaseMvpFragment<StallRecordPresenter> implements NostalgicGameStallRecordContract$View {
    public RecyclerView recyclerView;
    public ArrayList<String> records;
    public NostalgicGameStallRecordAdapter adapter;
    public TextView emptyView;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        TextView tvGoods = (TextView) findView(R.id.tv_goods);
        TextView tvAnimal = (TextView) findView(R.id.tv_animal);
        recyclerView = (RecyclerView) findView(R.id.rcy_record);
        // The adapter is built on this same list object, so showRecords changes it in place and
        // never swaps in a new reference.
        records = new ArrayList<>();
        adapter = new NostalgicGameStallRecordAdapter(records);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        emptyView = new TextView(getContext());
        emptyView.setTextColor(Color.BLACK);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        emptyView.setText("近三十天未查询到云逛摊记录，\n快去逛摊购买心仪的游戏道具吧~");
        // The adapter is given the placeholder as its empty view, so an empty records list shows
        // the thirty-day notice instead of rows.
        adapter.setEmptyView(emptyView);

    }

    @Override
    public StallRecordPresenter createPresenter() {
        return new StallRecordPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_nostalgic_game_record;
    }

    @Override
    public void showRecords(ArrayList<String> recordList) {
        // Clearing and refilling the shared list replaces every row, and notifyDataSetChanged then
        // redraws it. An empty recordList leaves the placeholder showing, and a null one throws
        // from ArrayList.addAll.
        records.clear();
        records.addAll(recordList);
        adapter.notifyDataSetChanged();
    }
}
