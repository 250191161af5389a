/*
 * Shows a user's VIP or wealth level page from values passed in the intent. readIntent must run
 * before super.onCreate because type picks the layout, and bindViews fills the views afterwards.
 * For the wealth type, bindViews also builds the privilege list and its adapter, so loadPrivileges
 * must run after it and only for that type, filling the list asynchronously when the request
 * succeeds.
 */
package com.ixraro.zzb.livehall.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.adapater.CxgPrivilegeAdapter;

import unnamed.IntentNavigator;
import unnamed.WealthBadgeRenderer;
import unnamed.WealthLevelConfig;
import unnamed.ChatConfigApi;

public class CxgLevelReminder extends BaseActivity {// 等级提醒页
    public TextView userNameText, levelText, levelProgressText, morePrivilegedText;
    public ImageView headBack, avatarView;
    public LinearLayout levelProgressLayout;    // 等级进度布局
    public ProgressBar levelProgressBar;// 显示前往下一等级的进度
    public RecyclerView privilegeRecycler;
    public CxgPrivilegeAdapter privilegeAdapter;
    public WealthLevelConfig levelResources;//配置资源控制类
    public int level;             // 用户等级
    public int type;// 类型, 1 为 VIP 等级
    public String avatarUrl;// 头像URL
    public String pageTitle; // 标题
    public String userName; // 用户昵称
    public int fpresent;           //升级进度条
    /**
     * A value of -1 selects the coming-soon text for levels above 3.
     */
    public long nextLevelWealth;
    public String levelSurplus;   //剩余等级经验
    public int minIconWealthLevel;  // 从该等级开始显示 headBack 图标

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readIntent();  // 先获取传递来的 type 以确定布局文件
        // A missing "type" extra defaults to 1, the VIP layout; a null intent leaves type at 0 and
        // selects the wealth layout.
        if (type == 1) {   // VIP 等级提醒页
            layoutResId = R.layout.layout_level_vip_reminder;
        } else {          // 财富等级提醒页
            layoutResId = R.layout.layout_level_reminder;
        }
        // pageTitle is null when the "title" extra is absent.
        this.title = this.toolbarTitle = pageTitle;
        super.onCreate(savedInstanceState);
        bindViews();
        // privilegeAdapter exists only on the wealth branch of bindViews, hence the same type
        // check.
        if (type != 1) loadPrivileges();
    }

    public final void loadPrivileges() {
        ChatConfigApi.getPrivilegeInfo(this, level)
                .execute(bean -> {
                    // When the request fails the adapter keeps no data and the list stays empty.
                    if (bean.isSuccess()) privilegeAdapter.setNewData(bean.getObj().getSpecialRightContentList());
                });
    }

    public final void readIntent() {

        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
            avatarUrl = intent.getStringExtra("RoleInfoAvatar");
            pageTitle = intent.getStringExtra("title");   // 标题
            userName = intent.getStringExtra("name");// 传递来的用户昵称
            level = intent.getIntExtra("level", 0);// 传递来的等级
            levelSurplus = intent.getStringExtra("levelSurplus");// 传递来的升级剩余经验
            fpresent = intent.getIntExtra("fpresent", 0);// 升级到下一级的百分比
            nextLevelWealth = intent.getLongExtra("nextLevelNeedWealth", 0);
            minIconWealthLevel = intent.getIntExtra("minIconWealthLevel", 0);
        }
    }

    public final void bindViews() {
        avatarView = (ImageView) findViewById(R.id.iv_headportrait);
        levelText = (TextView) findViewById(R.id.tv_level);
        userNameText = (TextView) findViewById(R.id.tv_userName);

        loadImage(avatarUrl, R.drawable.chat_icon_role_default_circle, avatarView, 0);
        userNameText.setText(userName);

        if (type == 1) {
            levelText.setText("-VIP" + level + "级-");
        }else{

            // 用户财富等级进度条
            levelProgressLayout = (LinearLayout) findViewById(R.id.ll_levelpb);
            levelProgressBar = (ProgressBar) findViewById(R.id.pb_level);
            levelProgressText = (TextView) findViewById(R.id.tv_levelpb);
            // The remaining-experience text is filled below but stays hidden.
            levelProgressText.setVisibility(View.GONE);
            // Built once and reused for every badge, colour and head drawable lookup below.
            if (levelResources == null)
                levelResources = new WealthLevelConfig(this);
            levelProgressText.setText(getString(R.string.level_surplus, levelSurplus));//  剩余等级经验
            levelProgressLayout.setVisibility(View.VISIBLE);
            // 当前等级
            levelText.setText("LV" + level);
            // The bar is filled inversely to fpresent, for example fpresent 30 gives progress 70.
            levelProgressBar.setProgress(100 - fpresent);//    设置相应进度
            ImageView currentLevelView = (ImageView) findViewById(R.id.iv_currentLevel);
            ImageView nextLevelView = (ImageView) findViewById(R.id.iv_nextLevel);
            morePrivilegedText = (TextView) findViewById(R.id.more_privileged_tv);
            headBack = (ImageView) findViewById(R.id.head_back);
            privilegeRecycler = (RecyclerView) findViewById(R.id.level_recyclerView);
            // The current and next badges are built with the same arguments, one for level and one
            // for level + 1.
            currentLevelView.setImageBitmap(WealthBadgeRenderer.createBitmap(activity, levelResources.getBadgeResource(level), 0, levelResources.getBadgeLabel(level),
                    1, levelResources.getBadgeColor(level)));
            nextLevelView.setImageBitmap(WealthBadgeRenderer.createBitmap(activity, levelResources.getBadgeResource(level + 1), 0, levelResources.getBadgeLabel(level + 1),
                    1, levelResources.getBadgeColor(level + 1)));
            // With the default minIconWealthLevel of 0, the head icon shows for any non-negative
            // level.
            if (level >= minIconWealthLevel) {
                Drawable resource = levelResources.getHeadDrawable(level);
                headBack.setImageDrawable(resource);
                headBack.setVisibility(View.VISIBLE);
            }

            // Levels up to 3 always get the no-privileges text with nextLevelWealth; above 3 the
            // text depends on whether nextLevelWealth is -1.
            if (level > 3)
                morePrivilegedText.setText(nextLevelWealth != -1 ? getString(R.string.more_privileged, nextLevelWealth) : getString(R.string.coming_soon));
            else morePrivilegedText.setText(getString(R.string.no_privileges, nextLevelWealth));
            privilegeRecycler.setLayoutManager(new LinearLayoutManager(this));
            // Starts empty; loadPrivileges supplies its data later.
            privilegeAdapter = new CxgPrivilegeAdapter(this);
            privilegeRecycler.setAdapter(privilegeAdapter);

            morePrivilegedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the wealth level web page.
                    IntentNavigator.openWebAction((Context) activity, "levelWealthIndex.action");
                }
            });
        }
    }
}
