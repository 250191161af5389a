/*
 * Hosts the stall list and the stall record pages in a ViewPager with swiping turned off. The
 * region passed in the "data" extra goes to the list page. onCreate builds the views, then the
 * fragments (which reads the region), then the listeners (which pick the starting tab from that
 * region), and needs that order. Checking the record tab only shows a toast and checks the stall
 * tab again, so the stall tab stays the active one.
 */
package com.ixraro.zzb.gameassistant.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixraro.entity.CityInfoBean;
import com.ixraro.view.custom.NoSwipeViewPager;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.NostalgicGameStallPageAdapter;
import com.ixraro.zzb.gameassistant.fragment.NostalgicGameStallListFragment;
import com.ixraro.zzb.gameassistant.fragment.NostalgicGameStallRecordFragment;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.ToastUtil;

public class NostalgicGameStallListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Null when the extra is missing or of another type. The list fragment then receives null, and
     * the record tab is checked at start.
     */
    public CityInfoBean.RegionBean region;

    // views
    public RadioGroup tabGroup;
    public RadioButton stallTab;
    public RadioButton recordTab;
    public NoSwipeViewPager viewPager;

    // datas
    public NostalgicGameStallPageAdapter pageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.activity_nostalgic_game_stall_list;
        super.onCreate(savedInstanceState);

        initViews();
        initFragments();
        bindListeners();
    }

    public final void initViews() {
        setTitle2("摆摊列表");
        setTitleTextColor(R.color.color_FFF4E2);

        tabGroup = findViewById(R.id.rg_game_stall);
        stallTab = findViewById(R.id.tv_stall);
        recordTab = findViewById(R.id.tv_record);
        viewPager = findViewById(R.id.vp_stall);
        // Swiping is turned off, so only the tab group selects a page.
        viewPager.setCanSwipe(false);
    }

    public final void initFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Serializable data = bundle.getSerializable("data");
            // The instanceof check guards against a missing or wrongly typed extra; either way,
            // region stays null.
            if (data instanceof CityInfoBean.RegionBean) { // 防呆
                region = ((CityInfoBean.RegionBean) data);
            }
        }
        fragments.add(NostalgicGameStallListFragment.newInstance(region));
        fragments.add(new NostalgicGameStallRecordFragment());
        pageAdapter = new NostalgicGameStallPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
    }

    public final void bindListeners() {
        tabGroup.setOnCheckedChangeListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The check-change listener is already attached here. When region is null, checking the
        // record tab triggers the toast and switches straight back to the stall tab.
        if (region != null) { // 展示摆摊页面
            stallTab.setChecked(true);
        } else { // 展示摆摊记录
            recordTab.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tv_record:
                ToastUtil.show(R.string.stall_record_tip);
                stallTab.setChecked(true);
                break;
        }
    }

}
