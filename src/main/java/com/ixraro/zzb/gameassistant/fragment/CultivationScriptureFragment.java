/*
 * Shows one cultivation-scripture tab as a list of scroll entries beside a vertical pager of
 * detail pages, and reports the chosen entry to the rest of the screen through EventBus.
 * newInstance packs the tab type, grade, scroll records and initial selections into arguments.
 * initView reads them back and calls loadSkillTabs, which builds the tab beans and then
 * refreshPages, which wires the list adapter, page fragments and pager. The list and the pager
 * stay in step through selectedIndex: a list click moves the pager, and a page change marks the
 * matching list item.
 */
package com.ixraro.zzb.gameassistant.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixraro.entity.event.gameassistant.CultivatingSkillsEvent;
import com.ixraro.entity.event.gameassistant.SkillTypeEvent;
import com.ixraro.view.custom.VerticalViewPager;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.GameAssistantCultivationTabAdapter;
import com.ixraro.zzb.gameassistant.adapter.SelectSkillTabAdapter;
import com.ixraro.zzb.gameassistant.bean.CultivatingSkillsBean;
import com.ixraro.zzb.gameassistant.bean.SelectSkillTabBean;
import com.ixraro.zzb.gameassistant.viewcontrat.CultivationScriptureContract$View;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smackx.packet.DiscoverItems.UserDetailsItem.JuanData;

import unnamed.CultivationScripturePresenter;
import unnamed.CultivationScripturePresenterImpl;
import unnamed.ListUtil;
import unnamed.OnViewItemClickListener;
import unnamed.StringUtils;

public class CultivationScriptureFragment extends BaseMvpFragment<CultivationScripturePresenter> implements CultivationScriptureContract$View, OnViewItemClickListener<SelectSkillTabBean> {


    /**
     * A value of 2 takes the no-data branch in refreshPages and selectSkill, where only the
     * no-scripture view is shown.
     */
    public int tabType;//禅0/无1

    public TextView needDataView;//需要修为
    public TextView noBaodianView;//无宝典
    public VerticalViewPager skillViewPager;

    public List<SelectSkillTabBean> fiveSkillTabs;
    public List<SelectSkillTabBean> wuyaSkillTabs;

    public ArrayList<Fragment> pageFragments = new ArrayList<>();

    /**
     * Scroll records from the arguments. Each one becomes a tab bean whose icon and title are
     * looked up by its parsed id.
     */
    public ArrayList<JuanData> juanDataList;
    public int gradeLevel;//需要等级
    public RecyclerView skillRecyclerView;

    public SelectSkillTabAdapter fiveSkillAdapter;
    public SelectSkillTabAdapter wuyaSkillAdapter;

    /**
     * Picks which tab posts its initial selection in refreshPages. Only the tab whose tabType
     * equals this value posts an event and jumps to its stored initial index. Any other tab keeps
     * selectedIndex, which starts at 0.
     */
    public int baodianType;
    /**
     * The initial selected position in each tab's list. It sets the bean's selected flag in
     * loadSkillTabs and is the position posted in refreshPages.
     */
    public int wuyaSkillType;
    public int fiveSkillType;
    /**
     * Parallel to skillTitles: one index picks both an icon and a title, so the two arrays must
     * keep the same order and the same length of 11.
     */
    public int[] skillIcons = {R.drawable.skill_liba, R.drawable.skill_qiguan, R.drawable.skill_jingang, R.drawable.skill_haina,
            R.drawable.skill_jifeng, R.drawable.skill_fanjiang, R.drawable.skill_dishui, R.drawable.skill_tongqiang, R.drawable.skill_qiding, R.drawable.skill_baibu, R.drawable.skill_gaofei};
    public int[] skillTitles = {R.string.pull_out_the_mountain_roll, R.string.full_of_vitality, R.string.vajra_not_bad_roll, R.string.sea_embraces_all_rivers,
            R.string.wind_turned_shadow_volume, R.string.turn_over_rivers_and_seas, R.string.a_drop_of_water_wears_stone, R.string.a_wall_of_iron_and_steel,
            R.string.qidingshan_river_roll, R.string.never_lose_a_volume, R.string.gao_feiyuan_collection_volume};

    /**
     * Written by refreshPages, selectSkill and onItemClick2, and read by onShown to re-post the
     * selection whenever the fragment becomes visible.
     */
    public int selectedIndex;//选中的下标

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cultivation_scripture;
    }

    @Override
    public void initView() {
        // Arguments must be read first, because loadSkillTabs iterates juanDataList and uses
        // tabType and the initial selections.
        readArguments(getArguments());

        needDataView = (TextView) findView(R.id.need_data);//需要修为
        noBaodianView = (TextView) findView(R.id.no_baodian);//无宝典
        loadSkillTabs();
    }

    /**
     * Rebuilds the bean lists from scratch, and clearing them first keeps a repeat call from
     * duplicating entries. Only the list for the current tabType is filled. Example: with tabType
     * 0, fiveSkillType 2 and ids "0", "4", "9", the beans take icons and titles 0, 4 and 9. Only
     * the third is marked selected, because the flag compares against the loop position, not the
     * id.
     */
    public final void loadSkillTabs() {
        skillRecyclerView = ((RecyclerView) findView(R.id.recyclerview));
        skillViewPager = ((VerticalViewPager) findView(R.id.skill_viewPager));//卷轴的所有列表

        if (fiveSkillTabs == null) {
            fiveSkillTabs = new ArrayList<>();
        }
        if (wuyaSkillTabs == null) {
            wuyaSkillTabs = new ArrayList<>();
        }
        fiveSkillTabs.clear();
        wuyaSkillTabs.clear();
        for (int i = 0; i < juanDataList.size(); i++) {
            JuanData juanData = juanDataList.get(i);
            // The parsed id, not the loop position, chooses the icon and title, so it has to fall
            // within 0 to 10 to index the two arrays.
            int skillIndex = StringUtils.parseIntOrDefault(juanData.getId(), -1);
            if (tabType == 0) {
                fiveSkillTabs.add(new SelectSkillTabBean(skillIcons[skillIndex], getString(skillTitles[skillIndex]), fiveSkillType == i, juanData));
            } else if (tabType == 1) {
                wuyaSkillTabs.add(new SelectSkillTabBean(skillIcons[skillIndex], getString(skillTitles[skillIndex]), wuyaSkillType == i, juanData));
            }
        }
        refreshPages();
    }

    /**
     * The adapter-null check makes the one-time setup (visibility, layout manager, list adapter)
     * run only on the first call. The bean list, page fragments and pager adapter are rebuilt on
     * every call.
     */
    public final void refreshPages() {
        switch (tabType) {
            case 0://禅
                //技能
                if (fiveSkillAdapter == null) {
                    needDataView.setVisibility(View.VISIBLE);//需要修为

                    // gradeLevel fills the format argument of the level-required string.
                    needDataView.setText(getString(R.string.level_required_to_reach_level_70, gradeLevel));

                    noBaodianView.setVisibility(View.GONE);//无宝典
                    skillViewPager.setVisibility(View.VISIBLE);
                    skillRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    fiveSkillAdapter = new SelectSkillTabAdapter(getContext(), this);
                    skillRecyclerView.setAdapter(fiveSkillAdapter);
                }

                fiveSkillAdapter.setSkills(fiveSkillTabs);
                // Cleared so that pages from an earlier call are not kept. One
                // CultivatingSkillsFragment is made per bean, with the same index as the list
                // entry.
                pageFragments.clear();
                for (int i = 0; i < fiveSkillTabs.size(); i++) {
                    SelectSkillTabBean skillTabBean = fiveSkillTabs.get(i);
                    CultivatingSkillsFragment fragment = CultivatingSkillsFragment.newInstance(i, tabType, skillTabBean);
                    pageFragments.add(fragment);
                }
                // A new pager adapter is created because the fragment list was just rebuilt.
                GameAssistantCultivationTabAdapter fiveSkillVpgAdapter = new GameAssistantCultivationTabAdapter(getChildFragmentManager(), pageFragments);
                skillViewPager.setAdapter(fiveSkillVpgAdapter);

                // The initial selection is posted and adopted only when this tab is the one named
                // by baodianType; otherwise the pager opens at the current selectedIndex. Example:
                // baodianType 0 with fiveSkillType 3 posts bean 3 and opens page 3.
                if (baodianType == 0) {
                    postCultivatingSkills(fiveSkillTabs, tabType, fiveSkillType, false);
                    selectedIndex = fiveSkillType;
                }
                skillViewPager.setCurrentItem(selectedIndex);
                skillViewPager.setOffscreenPageLimit(5);

                break;
            case 1://无
                if (wuyaSkillAdapter == null) {
                    noBaodianView.setVisibility(View.GONE);//无宝典
                    needDataView.setVisibility(View.VISIBLE);//需要修为
                    needDataView.setText(getString(R.string.reach_the_3rd_level));//到达三极

                    skillViewPager.setVisibility(View.VISIBLE);
                    skillRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    wuyaSkillAdapter = new SelectSkillTabAdapter(getContext(), this);
                    skillRecyclerView.setAdapter(wuyaSkillAdapter);
                }
                wuyaSkillAdapter.setSkills(wuyaSkillTabs);
                pageFragments.clear();
                for (int i = 0; i < wuyaSkillTabs.size(); i++) {
                    SelectSkillTabBean skillTabBean = wuyaSkillTabs.get(i);
                    CultivatingSkillsFragment fragment = CultivatingSkillsFragment.newInstance(i, tabType, skillTabBean);
                    pageFragments.add(fragment);
                }
                GameAssistantCultivationTabAdapter wuyaSkillVpgAdapter = new GameAssistantCultivationTabAdapter(getChildFragmentManager(), pageFragments);
                skillViewPager.setAdapter(wuyaSkillVpgAdapter);

                // Same rule as the first tab, except that the posted bean has showWuya set to
                // true.
                if (baodianType == 1) {
                    postCultivatingSkills(wuyaSkillTabs, tabType, wuyaSkillType, true);
                    selectedIndex = wuyaSkillType;
                }
                skillViewPager.setCurrentItem(selectedIndex);
                skillViewPager.setOffscreenPageLimit(6);

                break;
            // For this type only the no-scripture view shows, and the list gets no layout manager
            // or adapter.
            case 2://锦绣 无数据
                noBaodianView.setVisibility(View.VISIBLE);
                needDataView.setVisibility(View.GONE);
                skillViewPager.setVisibility(View.GONE);
                break;
        }

        // Swipes drive the list: the new page's position becomes the selected bean, and the list
        // scrolls to it.
        skillViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                selectSkill(position);
                skillRecyclerView.scrollToPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    /**
     * The grade travels as a string and is parsed in readArguments. The key spelled wuYaskillType
     * must match the one read back there.
     */
    public static CultivationScriptureFragment newInstance(int tabType, String gradeLevel, ArrayList<JuanData> juanDataList, int fiveSkillType, int wuyaSkillType, int baodianType) {
        CultivationScriptureFragment fragment = new CultivationScriptureFragment();

        Bundle args = new Bundle();
        args.putInt("type", tabType);
        args.putString("grade", gradeLevel);
        args.putSerializable("juanData", juanDataList);

        args.putInt("wuYaskillType", wuyaSkillType);
        args.putInt("fiveSkillType", fiveSkillType);
        args.putInt("baodianType", baodianType);
        fragment.setArguments(args);

        return fragment;
    }

    public final void readArguments(Bundle arguments) {
        if (arguments != null) {
            tabType = arguments.getInt("type");
            juanDataList = (ArrayList<JuanData>) arguments.getSerializable("juanData");
            // A missing grade falls back to "70" before it is parsed.
            gradeLevel = StringUtils.parseIntSafe(arguments.getString("grade", "70"));
            wuyaSkillType = arguments.getInt("wuYaskillType", 0);
            fiveSkillType = arguments.getInt("fiveSkillType", 0);
            baodianType = arguments.getInt("baodianType", 0);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onShown() {
        super.onShown();

        // Re-posts the current selection each time the fragment is shown, but only once
        // refreshPages has created this tab's adapter and only if its list has entries. The
        // empty-list return ends the whole method.
        if (fiveSkillAdapter != null && tabType == 0) {
            //技能
            if (ListUtil.isEmpty(fiveSkillTabs)) return;
            postCultivatingSkills(fiveSkillTabs, tabType, selectedIndex, false);
        }
        if (wuyaSkillAdapter != null && tabType == 1) {
            //技能
            if (ListUtil.isEmpty(wuyaSkillTabs)) return;
            postCultivatingSkills(wuyaSkillTabs, tabType, selectedIndex, true);
        }
    }

    @Override
    public CultivationScripturePresenter createPresenter() {
        return new CultivationScripturePresenterImpl();
    }

    /**
     * Moves the selected flag to position and hands the list back to the adapter so it redraws.
     * For tab type 2 only the index is recorded.
     */
    public final void selectSkill(int position) {
        selectedIndex = position;
        switch (tabType) {
            case 0://禅
                for (int i = 0; i < fiveSkillTabs.size(); i++) {
                    SelectSkillTabBean tabBean = fiveSkillTabs.get(i);
                    tabBean.setSelect(i == position);
                }
                if (fiveSkillAdapter != null) {
                    fiveSkillAdapter.setSkills(fiveSkillTabs);
                }

                break;
            case 1://无

                for (int i = 0; i < wuyaSkillTabs.size(); i++) {
                    SelectSkillTabBean tabBean = wuyaSkillTabs.get(i);
                    tabBean.setSelect(i == position);
                }
                if (wuyaSkillAdapter != null) {
                    wuyaSkillAdapter.setSkills(wuyaSkillTabs);
                }

                break;
            case 2://锦绣 无数据

                break;
        }
    }

    /**
     * Returns without posting when the list is empty or position is past its end. The bean's type
     * is the list position and its baodianType is the tab type. Money, exp, power, operation type
     * and id are copied only when the bean carries a scroll record. Example: tabType 1 and
     * position 2 on a three-item list posts bean 2 with showWuya true.
     */
    public final void postCultivatingSkills(List<SelectSkillTabBean> fiveSkillTabs, int tabType, int position, boolean showwuya) {
        if (ListUtil.isEmpty(fiveSkillTabs)) return;

        if (fiveSkillTabs.size() <= position) return;
        SelectSkillTabBean skillTabBean = fiveSkillTabs.get(position);
        CultivatingSkillsBean bean = new CultivatingSkillsBean();
        bean.setName(skillTabBean.getTitle());
        bean.setBaodianType(tabType);
        bean.setType(position);
        bean.setShowWuya(showwuya);
        bean.setVisible(true);


        JuanData juanData = skillTabBean.getJuanData();
        if (juanData != null) {

            bean.setConsumeMoney(juanData.getConsumeMoney());
            bean.setConsumeExp(juanData.getConsumeExp());
            bean.setOperateType(juanData.getOperateType());
            bean.setId(juanData.getId());
            bean.setConsumePower(juanData.getConsumePower());

        }
        CultivatingSkillsEvent skillsEvent = new CultivatingSkillsEvent(bean);
        EventBus.getDefault().post(skillsEvent);
    }

    @Override
    public void onItemClick2(View view, int position, SelectSkillTabBean data) {

        // selectedIndex is set before the pager moves. ViewPager calls onPageSelected only when
        // the page actually changes, and that callback updates the flags through selectSkill. The
        // SkillTypeEvent carries the position to other subscribers.
        selectedIndex=position;
        skillViewPager.setCurrentItem(position);

        SkillTypeEvent skillTypeEvent = new SkillTypeEvent(position);
        EventBus.getDefault().post(skillTypeEvent);
    }
}
