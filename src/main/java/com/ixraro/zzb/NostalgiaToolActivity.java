/*
 * Shows two three-column grids of calculator tools, one for characters and one for rare beasts,
 * and lets a radio group switch which grid is visible. Each grid's items come from the presenter,
 * and a tap on an item opens the DialogHelper2 dialog chosen by its position, passing a title
 * string. The last position in each grid shows a toast instead. initView reads presenter2, so it
 * relies on createPresenter having already assigned it; initData then wires the radio group.
 */
package com.ixraro.zzb;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.appplate.adapter.NostalgiaToolAdapter;
import com.ixraro.zzb.bean.GameGeneralToolsBean;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgiaToolContract$View;

import unnamed.DialogHelper2;
import unnamed.NostalgiaToolPresenter;
import unnamed.ToastUtil;

public class NostalgiaToolActivity extends BaseMvpActivity<NostalgiaToolPresenter> implements NostalgiaToolContract$View,
                                                              RadioGroup.OnCheckedChangeListener {

    /**
     * Assigned only in createPresenter; initView dereferences it, so it must be set before the
     * views are built.
     */
    public NostalgiaToolPresenter presenter2;
    public RadioGroup gameStallGroup;
    public RecyclerView characterRecycler;
    public RecyclerView rareBeastRecycler;

    @Override
    public int getLayoutId() {
        return R.layout.nostalgia_tool_activity_layout;
    }

    @Override
    public void initView() {
        setTitle2(" ");
        RadioButton characterButton = findViewById(R.id.character_stall);
        RadioButton rareBeastButton = findViewById(R.id.rare_beast_record);
        gameStallGroup = findViewById(R.id.rg_game_stall);
        characterRecycler = findViewById(R.id.character_recycle);
        rareBeastRecycler = findViewById(R.id.rare_beast_recycle);
        setBackButtonImage(R.drawable.nostalgia_tool_back);
        // Three items per row; the rare-beast grid below uses the same span count.
        characterRecycler.setLayoutManager(new GridLayoutManager(this,3));
        // The click handler maps positions to dialogs by index, so the order of the presenter's
        // general list must match the switch cases below; reordering or inserting items in that
        // list opens the wrong dialog.
        BaseQuickAdapter<GameGeneralToolsBean, BaseViewHolder> generalAdapter = new NostalgiaToolAdapter(presenter2.getGeneralTools());
        characterRecycler.setAdapter(generalAdapter);
        generalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position is the adapter index of the tapped item; an index with no case, such as
                // 15 or higher if the list grows, falls through and does nothing.
                switch (position){
                    case 0: //人物等级
                        // Each dialog is shown through the activity's support fragment manager
                        // with the title as the second argument.
                        DialogHelper2.showCharacterLevelDialog(getSupportFragmentManager(), "人物等级提升计算器");
                        break;
                    case 1: //队伍等级
                        DialogHelper2.showDischargeLevelDialog(getSupportFragmentManager(), "队伍等级计算器");
                        break;
                    case 2: //装备鉴定概率
                        DialogHelper2.showEquipmentDialog(getSupportFragmentManager(), "装备鉴定概率");
                        break;
                    case 3: //武魂属性
                        DialogHelper2.showSoilAttributeDialog(getSupportFragmentManager(),"武魂属性计算");
                        break;
                    case 4: //武魂材料
                        DialogHelper2.showNostalgiaMartialSpiritDialog(getSupportFragmentManager(),"武魂材料计算");
                        break;
                    case 5: //幻魂等级
                        DialogHelper2.showIllusionLevelDialog(getSupportFragmentManager(), "幻魂等级计算");
                        break;
                    case 6: //雕纹相关
                        DialogHelper2.showGlyphDialog(getSupportFragmentManager(), "雕纹相关计算");
                        break;
                    case 7: //雕纹精绘升级材料
                        DialogHelper2.showGlyphLevelDialog(getSupportFragmentManager(),"雕纹精绘升级材料计算");
                        break;
                    case 8: //七情刃
                        DialogHelper2.showSevenEmotionsDialog(getSupportFragmentManager(),"七情刃计算");
                        break;
                    case 9: //暗器星级
                        DialogHelper2.showDarkStarDialog(getSupportFragmentManager(),"暗器星级计算");
                        break;
                    case 10: //盟会升级
                        DialogHelper2.showSummitUpDialog(getSupportFragmentManager(), "盟会升级计算");
                        break;
                    case 11: //人物洗点
                        DialogHelper2.showCharacterResetDialog(getSupportFragmentManager(), "人物洗点计算");
                        break;
                    case 12: //门派转换
                        DialogHelper2.showFactionTransferDialog(getSupportFragmentManager(), "门派转换计算");
                        break;
                    case 13: //武境心络
                        DialogHelper2.showMartialHeartDialog(getSupportFragmentManager(), "武境心络计算");
                        break;
                    // This item opens no dialog and only shows a toast.
                    case 14:
                        ToastUtil.showToast("功能开发中，敬请期待");
                        break;
                }

            }
        });

        rareBeastRecycler.setLayoutManager(new GridLayoutManager(this,3));
        // Same adapter type as the general grid but fed from the presenter's beast list; positions
        // again map by index to the switch that follows.
        BaseQuickAdapter<GameGeneralToolsBean, BaseViewHolder> rareBeastAdapter = new NostalgiaToolAdapter(presenter2.getBeastTools());
        rareBeastRecycler.setAdapter(rareBeastAdapter);
        rareBeastAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Positions 0 to 5 open dialogs and 6 shows a toast; any other index is ignored.
                switch (position){

                    case 0: //珍兽资质
                        DialogHelper2.showRareBeastDialog(getSupportFragmentManager(), "珍兽资质计算");
                        break;
                    case 1: //兽魂等级提升
                        DialogHelper2.showBeastSoulDialog(getSupportFragmentManager(), "兽魂等级提升计算");
                        break;
                    case 2: //兽魂升阶
                        DialogHelper2.showBeastSoulUpDialog(getSupportFragmentManager(), "兽魂升阶计算");
                        break;
                    case 3: //融魂比例
                        DialogHelper2.showSoulRatioDialog(getSupportFragmentManager(),"融魂比例查询");
                        break;
                    case 4: //珍兽技能升级
                        DialogHelper2.showSkillUpgradeDialog(getSupportFragmentManager(), "珍兽技能升级计算");
                        break;
                    case 5://珍兽成长率
                        DialogHelper2.showPetRateDialog(getSupportFragmentManager(), "珍兽成长率计算");
                        break;
                    // Like the general grid's last case, this item shows a toast instead of a
                    // dialog.
                    case 6:
                        ToastUtil.showToast("功能开发中，敬请期待");
                        break;

                }
            }
        });
    }

    @Override
    public void initData() {
       // Registered here rather than in initView; until a button is checked, each grid's
       // visibility is whatever the layout defines.
       gameStallGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public NostalgiaToolPresenter createPresenter() {
        // The assignment inside the return keeps the field and the presenter handed to the base
        // class as the same object, so the lists read in initView come from the presenter the base
        // class holds.
        return presenter2 = new NostalgiaToolPresenter();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
       // Each case hides one grid before showing the other, so after either button is checked
       // exactly one grid is visible; any other checked id changes nothing.
       switch (checkedId) {
           case R.id.character_stall:
               rareBeastRecycler.setVisibility(View.GONE);
               characterRecycler.setVisibility(View.VISIBLE);
               break;
           case R.id.rare_beast_record:
               characterRecycler.setVisibility(View.GONE);
               rareBeastRecycler.setVisibility(View.VISIBLE);
               break;
       }
    }

}
