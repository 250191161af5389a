/*
 * Shows one cultivating-skill tab and announces its cost data on the event bus. newInstance packs
 * the skill type, baodian type and tab bean into the argument Bundle. createPresenter calls
 * readArguments, which unpacks them into fields. initView then uses those fields for the title,
 * icon, item list and cost strings. Each time the fragment is shown with a non-negative skill
 * type, postSkillEvent copies those fields into a CultivatingSkillsBean and posts it. initView and
 * postSkillEvent read fields that only readArguments fills, so they depend on createPresenter
 * having run first.
 */
package com.ixraro.zzb.gameassistant.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.entity.event.gameassistant.CultivatingSkillsEvent;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.NostalgicGameCultivatingSkillAdapter;
import com.ixraro.zzb.gameassistant.bean.CultivatingSkillsBean;
import com.ixraro.zzb.gameassistant.bean.SelectSkillTabBean;
import com.ixraro.zzb.gameassistant.viewcontrat.CultivatingSkillsContract$View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smackx.packet.DiscoverItems;

import unnamed.CultivatingSkillsPresenter;
import unnamed.ListUtil;

public class CultivatingSkillsFragment extends BaseMvpFragment<CultivatingSkillsPresenter> implements CultivatingSkillsContract$View {
    public String skillTitle;
    public int iconRes;
    public int skillType=-1;
    public int baodianType;
    public SelectSkillTabBean skillTab;
    public CultivatingSkillsBean skillBean;
    public TextView nameView;
    public ImageView iconView;
    public NostalgicGameCultivatingSkillAdapter skillAdapter;
    public List<DiscoverItems.UserDetailsItem.JuanData.ItemInforData> skillItems;

    public DiscoverItems.UserDetailsItem.JuanData juanData;
    public String consumeMoney,consumeExp,consumePower,operateType,skillId;

    /**
     * The keys "type", "Baodian_type" and "selectSkillTabBean" must stay in step with the ones
     * readArguments reads back.
     */
    public static CultivatingSkillsFragment newInstance(int skillType,int baodianType,SelectSkillTabBean skillTab) {
        CultivatingSkillsFragment cultivatingSkillsFragment = new CultivatingSkillsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", skillType);
        bundle.putInt("Baodian_type", baodianType);
        bundle.putSerializable("selectSkillTabBean", skillTab);
        cultivatingSkillsFragment.setArguments(bundle);
        return cultivatingSkillsFragment;
    }

    @Override
    public void onShown() {
        super.onShown();
        // A missing "type" argument leaves skillType at -1, so nothing is posted; newInstance(2,
        // ...) posts every time the fragment is shown.
        if (skillType >= 0) {
            postSkillEvent();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cultivating_skills;
    }

    @Override
    public void initView() {
         iconView = findView(R.id.cultivating_skill_iv);
        RecyclerView skillRecyclerView = findView(R.id.cultivating_skill_recy);
         nameView = findView(R.id.cultivating_skill_name_tv);

        nameView.setText(skillTitle);
        iconView.setImageResource(iconRes);

        // The same list object is handed to the adapter and filled below, so the adapter and
        // skillItems share one backing list.
        skillItems = new ArrayList<>();
        skillAdapter = new NostalgicGameCultivatingSkillAdapter(skillItems);
        skillRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        skillRecyclerView.setAdapter(skillAdapter);

        // When juanData is null or its field list is empty, the list stays empty and the five cost
        // and id strings stay null, so posted beans carry nulls for them.
        if (juanData != null&&!ListUtil.isEmpty(juanData.getField())) {
            ArrayList<DiscoverItems.UserDetailsItem.JuanData.ItemInforData> field = juanData.getField();
            skillItems.clear();
            skillItems.addAll(field);
            if (null != skillAdapter) {
                skillAdapter.setNewData(skillItems);
            }
            consumeExp = juanData.getConsumeExp();
            consumeMoney = juanData.getConsumeMoney();
            consumePower = juanData.getConsumePower();
            operateType = juanData.getOperateType();
            skillId = juanData.getId();
        }
    }

    /**
     * Reuses one bean across calls and posts the same instance each time, so a subscriber that
     * keeps an earlier event sees its fields overwritten by the next post.
     */
    public final void postSkillEvent() {
        if (skillBean == null) {
            skillBean = new CultivatingSkillsBean();

        }
        skillBean.setType(skillType);
        skillBean.setName(skillTitle);
        skillBean.setBaodianType(baodianType);

        skillBean.setConsumeExp(consumeExp);
        skillBean.setConsumeMoney(consumeMoney);
        skillBean.setOperateType(operateType);
        skillBean.setConsumePower(consumePower);
        skillBean.setId(skillId);

        //发送当前选中的技能信息
        EventBus.getDefault().post(new CultivatingSkillsEvent(skillBean));
    }


    @Override
    public void initData() {
    }

    @Override
    public CultivatingSkillsPresenter createPresenter() {
        // Arguments are unpacked before the presenter is built, so the presenter receives the real
        // skillType rather than the -1 default.
        readArguments(getArguments());
        return new CultivatingSkillsPresenter(skillType);
    }

    public final void readArguments(Bundle arguments) {
        if (arguments != null) {
            skillTab = (SelectSkillTabBean) arguments.getSerializable("selectSkillTabBean");
            // getArguments() is the same Bundle passed in here. Both ints default to -1 when their
            // key is absent.
            skillType = getArguments().getInt("type", -1);
            baodianType = getArguments().getInt("Baodian_type", -1);
            // A null tab leaves iconRes 0, skillTitle null and juanData null, so initView shows no
            // title or icon resource and an empty list.
            if (skillTab != null) {
                iconRes = skillTab.getDrawable();
                skillTitle = skillTab.getTitle();
                juanData = skillTab.getJuanData();
            }
        }
    }
}
