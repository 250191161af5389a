/*
 * Drives a cultivation screen: a top panel shows the player's power, experience, two currency
 * balances and bank, and a ViewPager holds one CultivationScriptureFragment per item group. The
 * presenter answers through showPlayerDetails, whose map holds the player record under key 0 and
 * the per-page items under key 1; the pages are rebuilt on every answer. EventBus events on the
 * main thread record the chosen skill (CultivatingSkillsEvent) and the selected skill type
 * (SkillTypeEvent), and these decide when the upgrade-cost panel is redrawn. The commission button
 * sends the stored skill back to the presenter through loadItems. Currency amounts are split into
 * three units of 100 for display.
 */
package com.ixraro.zzb.gameassistant.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.prirara.library.EmojiSpan;

import com.ixraro.entity.event.gameassistant.CultivatingSkillsEvent;
import com.ixraro.entity.event.gameassistant.SkillTypeEvent;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.gameassistant.adapter.GameAssistantCultivationTabAdapter;
import com.ixraro.zzb.gameassistant.bean.CultivatingSkillsBean;
import com.ixraro.zzb.gameassistant.fragment.CultivationScriptureFragment;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameCultivationAssistantContract$View;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smackx.packet.DiscoverItems;

import unnamed.AppUtils;
import unnamed.CultivationAssistantPresenter;
import unnamed.DensityUtil;
import unnamed.ListUtil;
import unnamed.ToastUtil;

public class NostalgicGameCultivationAssistantActivity extends BaseMvpActivity<CultivationAssistantPresenter>
        implements NostalgicGameCultivationAssistantContract$View {

    public ViewPager viewPager;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public TextView skillTv;
    public TextView experienceTv;
    public TextView jiaoziTv;
    public TextView moneyTv;
    public TextView warehouseTv;
    public LinearLayout tabLayout;
    public ImageView fiveElementsIv;
    public ImageView haotianIv;
    public ImageView wuyaIv;
    /**
     * Index of the selected page, 0 to 2; the image-view tabs, the page listener and
     * showPlayerDetails all keep it in step with the ViewPager.
     */
    public int currentTab = 0;
    public TextView commissionGradeTv;
    public TextView upgradeExperienceTv;
    public TextView upgradeMoneyTv;
    public TextView upgradePowerTv;

    /**
     * The skill whose upgrade cost is shown; it stays null until the first CultivatingSkillsEvent,
     * and until then skill-type events and commission clicks do nothing.
     */
    public CultivatingSkillsEvent cultivatingSkillsEvent;
    public int skillType = 0;
    /**
     * Last skill type chosen for baodian type 0 (normalSkillType) and type 1 (specialSkillType);
     * both are passed into each rebuilt fragment.
     */
    public int normalSkillType = 0;
    public int specialSkillType = 0;
    public View consumptionView;
    public long moneyValue;
    public long jzMoneyValue;
    public long bankValue;
    public String expText;

    @Override
    public int getLayoutId() {
        titleText = "修炼";
        return R.layout.activity_nostalgic_game_cultivation_assistant;
    }

    @Override
    public void initView() {
        skillTv = findViewById(R.id.game_skill_tv);
        experienceTv = findViewById(R.id.game_experience_tv);
        jiaoziTv = findViewById(R.id.game_jiaozi_tv);
        moneyTv = findViewById(R.id.game_money_tv);
        warehouseTv = findViewById(R.id.game_warehouse_tv);
        upgradeExperienceTv = findViewById(R.id.game_upgrade_experience_tv);
        upgradeMoneyTv = findViewById(R.id.game_upgrade_money_tv);
        upgradePowerTv = findViewById(R.id.game_upgrade_skill_tv);
        tabLayout = findViewById(R.id.tab_linea);
        fiveElementsIv = findViewById(R.id.five_elements_iv);
        haotianIv = findViewById(R.id.haotian_iv);
        wuyaIv = findViewById(R.id.wuya_iv);
        viewPager = findViewById(R.id.viewpager);
        commissionGradeTv = findViewById(R.id.commission_grade_tv);
        consumptionView = findViewById(R.id.consumption_include);
        commissionGradeTv.setOnClickListener(this);
        initViewPager();
    }

    @Override
    public void showCultivationState(int type) {
        // A type of 0 closes the screen, but the error toast is shown in every case.
        if (type == 0) {
            finish();
        }
        ToastUtil.show("请求异常请稍后重试");
    }

    @Override
    public void initData() {
        fiveElementsIv.setOnClickListener(this);
        haotianIv.setOnClickListener(this);
        wuyaIv.setOnClickListener(this);
    }

    public final void initViewPager() {
        // The first tab's background is set directly because onPageSelected does not fire for the
        // initial page.
        tabLayout.setBackgroundResource(R.drawable.five_elements_classic_select);
        viewPager.setCurrentItem(currentTab);
        // Keeps up to three pages on each side of the current one, so fragments are not recreated
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                setTabBackground(position);
                // Page 2 hides the commission button and the cost panel; INVISIBLE keeps their
                // space so the layout does not shift.
                commissionGradeTv.setVisibility(position == 2 ? View.INVISIBLE : View.VISIBLE);
                consumptionView.setVisibility(position == 2 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSkillsTypeEvent(SkillTypeEvent event) {
        // Skill-type events are ignored until a skill has been chosen.
        if (cultivatingSkillsEvent == null) {
            return;
        }
        skillType = event.getSkillType();

        // The new type is stored under the stored skill's baodian type; any other baodian type
        // updates neither field.
        if (cultivatingSkillsEvent.getSkillsBean().getBaodianType() == 0) {
            normalSkillType = skillType;
        } else if (cultivatingSkillsEvent.getSkillsBean().getBaodianType() == 1) {
            specialSkillType = skillType;
        }


        // The cost is redrawn only when the stored skill belongs to the visible tab and has the
        // type just chosen.
        if (cultivatingSkillsEvent.getSkillsBean().getBaodianType() == currentTab
                && cultivatingSkillsEvent.getSkillsBean().getType() == skillType) {
            showConsumption(cultivatingSkillsEvent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.five_elements_iv:
                // Tab clicks repeat the visibility rules of onPageSelected, so the panel updates
                // at once even before the page change callback fires.
                viewPager.setCurrentItem(0);
                commissionGradeTv.setVisibility(View.VISIBLE);
                consumptionView.setVisibility(View.VISIBLE);
                break;
            case R.id.wuya_iv:
                viewPager.setCurrentItem(1);
                commissionGradeTv.setVisibility(View.VISIBLE);
                consumptionView.setVisibility(View.VISIBLE);
                break;
            case R.id.haotian_iv:
                viewPager.setCurrentItem(2);
                commissionGradeTv.setVisibility(View.INVISIBLE);
                consumptionView.setVisibility(View.INVISIBLE);
                break;
            case R.id.commission_grade_tv:
                if (cultivatingSkillsEvent != null) {
                    CultivatingSkillsBean skillsBean = cultivatingSkillsEvent.getSkillsBean();
                    if (skillsBean == null) {
                        return;
                    }
                    long skillID = AppUtils.parseLongSafe(skillsBean.getId());
                    // A missing or unparseable operate type becomes -1, so the presenter receives
                    // 0.
                    int operateType = AppUtils.parseIntOrDefault(skillsBean.getOperateType(), -1);
                    presenter.loadItems(operateType + 1, skillID);
                }
                break;
        }
        // Every click, including the tab and commission cases, is passed on to the base activity
        // afterwards.
        super.onClick(v);
    }

    public final void setTabBackground(int tab) {
        if (tab == 0) {
            tabLayout.setBackgroundResource(R.drawable.five_elements_classic_select);
        } else if (tab == 1) {
            tabLayout.setBackgroundResource(R.drawable.wuya_suicide_note_select);
        } else if (tab == 2) {
            tabLayout.setBackgroundResource(R.drawable.haotian_sutra_select);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCultivatingSkillsEvent(CultivatingSkillsEvent event) {
        // The event is stored even when it is hidden or marked showWuya, so later skill-type
        // events and commission clicks still use it; only the cost panel is skipped in that case.
        if (event == null) {
            return;
        }
        cultivatingSkillsEvent = event;

        boolean visible = event.getSkillsBean().isVisible();
        boolean showWuya = event.getSkillsBean().isShowWuya();
        if (!visible || showWuya) {
            return;
        }

        showConsumption(cultivatingSkillsEvent);
    }

    @Override
    public CultivationAssistantPresenter createPresenter() {
        return new CultivationAssistantPresenter(this);
    }

    /**
     * 拼接金额
     */
    public final void appendCoin(SpannableStringBuilder builder, long count, int drawableRes, boolean isEnd) {
        // Appends the number, a space and the coin icon, then two spaces unless this is the last
        // unit, for example "12 [gold]  34 [silver]  56 [copper]".
        builder.append(count + " ");
        builder.append(buildIconSpan(context, drawableRes));
        builder.append(isEnd ? "" : "  ");
    }

    /**
     * 设置img span
     */
    public SpannableString buildIconSpan(Context context, int resId) {
        Drawable top = context.getResources().getDrawable(resId);
        // The icon is forced to a 12 dp square so it lines up with the surrounding text whatever
        // the drawable's own size.
        top.setBounds(0, 0,
                DensityUtil.dp2px(CYSecurity_Application.getAppInstance(), 12.0F), DensityUtil.dp2px(CYSecurity_Application.getAppInstance(), 12.0F));// 设置边界

        EmojiSpan emojiSpan = new EmojiSpan(top);
        String str = "[he]";
        SpannableString spannableString = new SpannableString(str);
        // The span covers the whole placeholder text, and EXCLUSIVE_EXCLUSIVE keeps text added on
        // either side out of it.
        spannableString.setSpan(emojiSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public final void showConsumption(CultivatingSkillsEvent cultivatingSkillsEvent) {
        CultivatingSkillsBean skillsBean = cultivatingSkillsEvent.getSkillsBean();
        // Operate type 0, or a value that cannot be parsed, shows the commission-grade background;
        // anything else shows the improve-realm one.
        long skillID = AppUtils.parseLongSafe(skillsBean.getOperateType());
        if (skillID == 0) {
            commissionGradeTv.setBackgroundResource(R.drawable.commission_grade);
        } else {
            commissionGradeTv.setBackgroundResource(R.drawable.improve_realm);
        }
        // Each cost field is overwritten only when non-empty, so an empty value leaves the
        // previous skill's figure on screen.
        if (!TextUtils.isEmpty(skillsBean.getConsumeExp())) {
            upgradeExperienceTv.setText(skillsBean.getConsumeExp());
        }

        if (!TextUtils.isEmpty(skillsBean.getConsumeMoney())) {
            long consumeMoney = AppUtils.parseLongSafe(skillsBean.getConsumeMoney());

            // Splits the amount into units of 10000, 100 and 1, for example 123456 gives 12 gold,
            // (123456 - 120000) / 100 = 34 silver and 3456 - 3400 = 56 copper.
            long gold = consumeMoney / 10000;
            long scale = gold * 10000L;

            long silver = (consumeMoney - scale) / 100;
            SpannableStringBuilder moneyBuilder = new SpannableStringBuilder();
            appendCoin(moneyBuilder, gold, R.drawable.gold_jiaozi_icon, false);
            appendCoin(moneyBuilder, silver, R.drawable.silver_jiaozi_icon, false);
            appendCoin(moneyBuilder, consumeMoney - scale - silver * 100L, R.drawable.copper_jiaozi_icon, true);

            upgradeMoneyTv.setText(moneyBuilder);
        }
        if (!TextUtils.isEmpty(skillsBean.getConsumePower())) {
            upgradePowerTv.setText(skillsBean.getConsumePower());
        }
    }

    @Override
    public void showPlayerDetails(int requestObj, HashMap<Integer, ArrayList<DiscoverItems.UserDetailsItem>> content) {
        // An empty map or an empty player list returns without any feedback.
        if (content.size() == 0) {
            return;
        }
        ArrayList<DiscoverItems.UserDetailsItem> userDetailsItems = content.get(0);
        if (ListUtil.isEmpty(userDetailsItems)) {
            return;
        }
        DiscoverItems.UserDetailsItem userItem = userDetailsItems.get(0);

        String result = userItem.getResult();
        // Result "1" is success; "-4" still goes on to refresh the screen and reports its error
        // message further down.
        if (result.equals("1") || result.equals("-4")) {

        } else {
            String errorMsg;
            if (!TextUtils.isEmpty(userItem.getErrorMsg())) {
                errorMsg = userItem.getErrorMsg();
            } else {
                errorMsg = "请求异常，请稍后再试";
            }
            ToastUtil.show(errorMsg);
            // A failed first load (requestObj 0) closes the screen; failures of later requests
            // only show the toast.
            if (requestObj == 0) {
                finish();
            }
            return;
        }

        showUserInfo(userItem);
        ArrayList<DiscoverItems.UserDetailsItem> items = content.get(1);
        if (ListUtil.isEmpty(items)) {
            return;
        }
        CultivationScriptureFragment fragment;
        // The pages are rebuilt from scratch on every answer and get the current tab and stored
        // skill types, so they open in the last selected state.
        fragments.clear();
        for (int i = 0; i < items.size(); i++) {
            DiscoverItems.UserDetailsItem item = items.get(i);
            ArrayList<DiscoverItems.UserDetailsItem.JuanData> juanDatas = item.getJuan();
            fragment = CultivationScriptureFragment.newInstance(i, item.getGrade(),
                    juanDatas, normalSkillType, specialSkillType, currentTab);
            fragments.add(fragment);
        }
        GameAssistantCultivationTabAdapter fragmentAdapter = new GameAssistantCultivationTabAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fragmentAdapter);
        // A fresh adapter would reset the pager to page 0, so the remembered tab is restored.
        viewPager.setCurrentItem(currentTab);

        // Only non-zero requests report an outcome: "-4" shows the error message, request 1
        // reports a level upgrade and any other value a realm upgrade.
        if (requestObj != 0) {
            if (cultivatingSkillsEvent != null) {
                if (result.equals("-4")) {
                    String errorMsg;
                    if (!TextUtils.isEmpty(userItem.getErrorMsg())) {
                        errorMsg = userItem.getErrorMsg();
                    } else {
                        errorMsg = "请求异常，请稍后再试";
                    }
                    ToastUtil.show(errorMsg);
                } else {
                    String gradeType = "等级提升成功";
                    if (requestObj != 1) {
                        gradeType = "境界提升成功";
                    }
                    ToastUtil.show(gradeType);
                }
                // The cost panel is refreshed only when the stored skill belongs to the visible
                // tab.
                if (cultivatingSkillsEvent.getSkillsBean().getBaodianType() == currentTab) {
                    showConsumption(cultivatingSkillsEvent);
                }

            }
        }
    }

    /**
     * 显示人物信息
     */
    public final void showUserInfo(DiscoverItems.UserDetailsItem userItem) {
        if (userItem == null) {
            return;
        }

        // Each stat is updated only when its text is non-empty, so missing fields keep their
        // previous display.
        if (!TextUtils.isEmpty(userItem.getPower())) {
            String power = userItem.getPower();
            skillTv.setText(userItem.getPower());
        }
        if (!TextUtils.isEmpty(userItem.getExp())) {
            expText = userItem.getExp();
            experienceTv.setText(expText);
        }
        if (!TextUtils.isEmpty(userItem.getJzMoney())) {
            // The raw amounts are kept in the value fields before being split into the three coin
            // units used by showConsumption.
            long jzMoney = AppUtils.parseLongSafe(userItem.getJzMoney());
            jzMoneyValue = jzMoney;
            long gold = jzMoney / 10000;
            long scale = gold * 10000L;
            long silver = (jzMoney - scale) / 100;

            SpannableStringBuilder jiaozi = new SpannableStringBuilder();
            appendCoin(jiaozi, gold, R.drawable.gold_jiaozi_icon, false);
            appendCoin(jiaozi, silver, R.drawable.silver_jiaozi_icon, false);
            appendCoin(jiaozi, jzMoney - scale - silver * 100L, R.drawable.copper_jiaozi_icon, true);

            jiaoziTv.setText(jiaozi);
        }
        if (!TextUtils.isEmpty(userItem.getMoney())) {
            long money = AppUtils.parseLongSafe(userItem.getMoney());
            moneyValue = money;
            long gold = money / 10000;
            long scale = gold * 10000L;

            long silver = (money - scale) / 100;

            SpannableStringBuilder moneyBuilder = new SpannableStringBuilder();
            // The balance and the bank use the coin icon set, while the jiaozi balance above uses
            // the jiaozi icons.
            appendCoin(moneyBuilder, gold, R.drawable.gold_coins_icon, false);
            appendCoin(moneyBuilder, silver, R.drawable.silver_coin_icon, false);
            appendCoin(moneyBuilder, money - scale - silver * 100L, R.drawable.copper_icon, true);

            moneyTv.setText(moneyBuilder);
        }

        if (!TextUtils.isEmpty(userItem.getBank())) {
            long bankMoney = AppUtils.parseLongSafe(userItem.getBank());
            bankValue = bankMoney;
            long gold = bankMoney / 10000;
            long scale = gold * 10000L;
            long silver = (bankMoney - scale) / 100;

            SpannableStringBuilder bankBuilder = new SpannableStringBuilder();
            appendCoin(bankBuilder, gold, R.drawable.gold_coins_icon, false);
            appendCoin(bankBuilder, silver, R.drawable.silver_coin_icon, false);
            appendCoin(bankBuilder, bankMoney - scale - silver * 100L, R.drawable.copper_icon, true);
            warehouseTv.setText(bankBuilder);
        }
    }
}
