/*
 * Shows a leaderboard screen with three icon tabs over a pager that cannot be swiped. onCreate
 * fills the base activity's layout and title fields before calling super, then builds the views
 * and attaches click listeners. Every tab change goes through selectTab, which swaps icon
 * backgrounds, moves the pager and tells the adapter which tab is current.
 */
package com.ixraro.zzb.livehall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.adapater.HomeRankAdapter;
import com.ixraro.zzb.selfview.NoScrollViewPager;

public class RankingActivity extends BaseActivity {
    public ImageView tabIcons[];
    public int selectedIcons[];
    public int unselectedIcons[];
    /**
     * Starting at -1 keeps the first selectTab(0) from being skipped by the same-index check.
     */
    public int currentIndex = -1;
    public NoScrollViewPager viewPager;
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_mx) {
            selectTab(0);
        }else if (id == R.id.iv_cf) {
            selectTab(1);
        }else if (id == R.id.iv_ml) {
            selectTab(2);
        }
        // The base class still gets the click after tab handling, so its own buttons keep working.
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.layout_ranking;
        titleText = "排行榜";
        title = "排行榜";
        super.onCreate(savedInstanceState);
        initViews();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void initViews(){
        tabIcons = new ImageView[3];
        int img1[] = {R.drawable.img_rangkingmx, R.drawable.img_rangkingml, R.drawable.img_rangkingcf};
        int img2[] = {R.drawable.img_rangkingmx2, R.drawable.img_rangkingml2, R.drawable.img_rangkingcf2};
        selectedIcons = img1;
        unselectedIcons = img2;
        tabIcons[0] = (ImageView)findViewById(R.id.iv_mx);
        tabIcons[1] = (ImageView)findViewById(R.id.iv_cf);
        tabIcons[2] = (ImageView)findViewById(R.id.iv_ml);
        viewPager = (NoScrollViewPager)findViewById(R.id.rankPager);
        // A limit of 3 keeps the pages next to the current one alive rather than recreated.
        viewPager.setOffscreenPageLimit(3);
        // With swiping turned off, the tab icons are the only way to change pages.
        viewPager.setNoScroll(true);
        rankAdapter = new HomeRankAdapter(this);
        viewPager.setAdapter(rankAdapter);
        selectTab(0);
    }
    public final void bindListeners(){
        tabIcons[0].setOnClickListener(this);
        tabIcons[1].setOnClickListener(this);
        tabIcons[2].setOnClickListener(this);
    }
    public final void selectTab(int index){
        // A repeat click on the current tab does nothing, not even reloading the adapter.
        if (currentIndex == index){
            return;
        }
        currentIndex = index;
        for(int k = 0;k < tabIcons.length;k++) {
            ImageView imageView = tabIcons[k];
            if(k == index){
                imageView.setBackgroundResource(selectedIcons[k]);
            }else{
                imageView.setBackgroundResource(unselectedIcons[k]);
            }
        }
        viewPager.setCurrentItem(currentIndex);
        // The adapter is informed after the pager moves, using the same index.
        rankAdapter.reselectTab(currentIndex);
    }
    public HomeRankAdapter rankAdapter;

}
