/*
 * Shows a sweep results screen: a list under an inflated header, plus two image buttons. The list
 * is built locally with nine beans made by the no-argument constructor. Tapping the "select other
 * copy" icon closes the screen.
 */
package com.ixraro.zzb.gameassistant.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.NostalgicGameSweepingResultsAdapter;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameSweepingResultsContract$View;
import com.ixraro.zzb.livehall.home.bean.NostalgicGameSweepingAssistantBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.NostalgicSweepingResultsPresenter;

public class NostalgicGameSweepingResultsActivity extends BaseMvpActivity<NostalgicSweepingResultsPresenter>
        implements NostalgicGameSweepingResultsContract$View, View.OnClickListener {
    public RecyclerView recyclerView;
    public ImageView sweepAgainIcon;
    public ImageView selectOtherIcon;

    @Override
    public int getLayoutId() {
        // Sets the title text as well as returning the layout.
        titleText="扫荡结果";
        return R.layout.activity_nostalgic_game_sweeping_results;
    }

    @Override
    public void initView() {
        // The title is recolored only when the base class has supplied a title view.
        if (titleTextView != null) {
            titleTextView.setTextColor(getResources().getColor(R.color.white));
        }
        recyclerView=(RecyclerView)findViewById(R.id.recycler);
        sweepAgainIcon=(ImageView)findViewById(R.id.sweep_again_iv);
        selectOtherIcon=(ImageView)findViewById(R.id.select_other_copy_iv);
        initRecycler();
    }

    @Override
    public void initData() {
        sweepAgainIcon.setOnClickListener(this);
        selectOtherIcon.setOnClickListener(this);
    }

    public final void initRecycler(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // Nine default-constructed beans fill the list, so it shows nine rows under the header.
        List<NostalgicGameSweepingAssistantBean> beans = new ArrayList<>();
        beans.add(new NostalgicGameSweepingAssistantBean());
        beans.add(new NostalgicGameSweepingAssistantBean());
        beans.add(new NostalgicGameSweepingAssistantBean());
        beans.add(new NostalgicGameSweepingAssistantBean());
        beans.add(new NostalgicGameSweepingAssistantBean());
        beans.add(new NostalgicGameSweepingAssistantBean());
        beans.add(new NostalgicGameSweepingAssistantBean());
        beans.add(new NostalgicGameSweepingAssistantBean());
        beans.add(new NostalgicGameSweepingAssistantBean());
        BaseQuickAdapter<NostalgicGameSweepingAssistantBean, BaseViewHolder> adapter = new NostalgicGameSweepingResultsAdapter(beans, this);
        // Inflated with no parent and added as the list's header row.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_sweeping_results_head, null);
        adapter.addHeaderView(headView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public NostalgicSweepingResultsPresenter createPresenter() {
        return new NostalgicSweepingResultsPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // This case only closes the screen, returning to whatever screen started it.
            case R.id.select_other_copy_iv:
                finish();
                break;
        }
    }
}
