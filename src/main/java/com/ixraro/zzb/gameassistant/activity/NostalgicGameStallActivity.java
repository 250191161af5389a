/*
 * Runs the stall screen: the presenter reports the role's coin and yuanbao balances through
 * showStallInfo, which stores them in GameSettings and shows them formatted. Browsing is a
 * two-step popup chain over the container, a city picker and then a region picker for the chosen
 * city; picking a region opens the stall list for it. Back from the region popup returns to the
 * city popup, and back while the city popup is open closes the screen. The record tab is not
 * usable: choosing it shows a tip and reselects the stall tab.
 */
package com.ixraro.zzb.gameassistant.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixraro.entity.CityInfoBean;
import com.ixraro.zzb.BaseMvpActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameStallContract$View;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.CitySwitchPopup;
import unnamed.GameSettings;
import unnamed.ListUtil;
import unnamed.NostalgicGameStallPresenter;
import unnamed.RegionSwitchPopup;
import unnamed.ToastUtil;

public class NostalgicGameStallActivity extends BaseMvpActivity<NostalgicGameStallPresenter> implements NostalgicGameStallContract$View, RadioGroup.OnCheckedChangeListener {

    public TextView goldCoinText;
    public TextView yuanBaoText;
    public RadioGroup stallGroup;
    public RadioButton stallRadio;

    public FrameLayout container;

    /**
     * Each popup is created again on every show; the fields keep the latest one so back handling
     * can check isShowing.
     */
    public RegionSwitchPopup regionPopup;
    public CitySwitchPopup cityPopup;

    @Override
    public void showStallInfo(String goldCoin, String yuanbao) {
        GameSettings.setRoleMoney(goldCoin);
        GameSettings.setRoleYuanBao(yuanbao);

        // Text that cannot be parsed is converted by parseLongSafe before formatting; the raw
        // strings are what GameSettings stores.
        CharSequence goldCoinStr = AppUtils.formatCoins(this, AppUtils.parseLongSafe(goldCoin));
        goldCoinText.setText(goldCoinStr);
        CharSequence yuanBaoStr = AppUtils.formatYuanbao(this, AppUtils.parseLongSafe(yuanbao));
        yuanBaoText.setText(yuanBaoStr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nostalgic_game_stall;
    }

    @Override
    public void initView() {
        setTitle2("摆摊");
        setTitleTextColor(R.color.color_FFF4E2);
        yuanBaoText = findViewById(R.id.tv_yuan_bao);
        goldCoinText = findViewById(R.id.tv_gold_coin);
        stallGroup = findViewById(R.id.rg_game_stall);
        stallRadio = findViewById(R.id.tv_stall);
        RadioButton recordRadio = findViewById(R.id.tv_record);
        container = findViewById(R.id.fl_container);
        // Posting waits until the container is laid out, so getMeasuredHeight gives the real
        // height used to size the popup instead of 0.
        container.post(() -> {
            showCityPopup();
        });
    }

    @Override
    public void initData() {
        stallGroup.setOnCheckedChangeListener(this);
    }

    public void showCityPopup() {
        cityPopup = new CitySwitchPopup(this, container, container.getMeasuredHeight());
        cityPopup.setOnCitySelectListener(cityInfoBean -> {
            // A null selection leaves the city popup open and opens no region popup.
            if (cityInfoBean == null) {
                return;
            }
            showRegionPopup(cityInfoBean);
        });
        cityPopup.show();
    }

    public final void showRegionPopup(CityInfoBean city) {
        regionPopup = new RegionSwitchPopup(this, container, city, container.getMeasuredHeight());
        regionPopup.setItemListener(new RegionSwitchPopup.RegionSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Checks that the city, its region list, the index range and the chosen entry are
                // all present; any failure quietly ignores the tap.
                if (city == null) {
                    return;
                }
                List<CityInfoBean.RegionBean> items = city.getRegionBeans();
                if (ListUtil.isEmpty(items)) {
                    return;
                }

                if (position >= items.size()) {
                    return;
                }

                CityInfoBean.RegionBean regionBean = items.get(position);
                if (regionBean == null) {
                    return;
                }
                ActivityLauncher.openStallList(NostalgicGameStallActivity.this, regionBean);
            }
        });
        regionPopup.show();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.tv_record) {
            ToastUtil.showRes(R.string.stall_record_tip);
            // Rechecking the stall button fires this listener again with the stall id, which
            // matches no case, so it does not loop.
            stallRadio.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here, and other ids are not passed on to the base class.
        if (v.getId() == R.id.bt_backbtn) {
            if (regionPopup != null && regionPopup.isShowing()) {
                regionPopup.dismiss();
                showCityPopup();
                return;
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The hardware back key follows the same two-step route as the title back button; with
            // neither popup showing, the default behaviour applies.
            if (regionPopup != null && regionPopup.isShowing()) {
                regionPopup.dismiss();
                showCityPopup();
                return true;
            } else if (cityPopup != null && cityPopup.isShowing()) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public NostalgicGameStallPresenter createPresenter() {
        return new NostalgicGameStallPresenter();
    }
}
