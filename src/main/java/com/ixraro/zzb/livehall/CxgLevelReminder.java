/*
 * Shows a user's level card built entirely from Intent extras. onCreate copies the extras into
 * fields, sets the layout and title, calls super.onCreate, and then calls initViews to fill the
 * views. A type of 1 shows only the VIP level text. Any other type shows the wealth level with a
 * progress bar, the remaining-experience text and images for the current and next level.
 */
package com.ixraro.zzb.livehall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BitmapLoader;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.RoundedRectProgressBar;

public class CxgLevelReminder extends BaseActivity {
    private ImageView headImage;
    private TextView userNameText;
    private TextView levelText;
    private RoundedRectProgressBar levelProgressBar;
    private TextView levelPbText;
    private LinearLayout levelBarLayout;

    private String avatar;
    private String name;
    private int level;
    private int nextLevel;
    private String levelSurplus;
    private int fpresent;
    private String title;
    private int type;// 0-财富，1-vip


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // The default of 1 means an intent without a type extra shows the VIP layout.
            type = intent.getIntExtra("type", 1);
            avatar = intent.getStringExtra("RoleInfoAvatar");// 图片地址
            title = intent.getStringExtra("title");
            name = intent.getStringExtra("name");// RoleName
            // Missing level extras default to 0, so the wealth branch would draw levels 0 and 1.
            level = intent.getIntExtra("level", 0);// currentLevel 当前等级
            nextLevel = intent.getIntExtra("nextLevel", 0);// nextLevel 下一等级
            levelSurplus = intent.getStringExtra("levelSurplus");// 下个级别所需要的经验值
            fpresent = intent.getIntExtra("fpresent", 0);// 当前级别到下个级别所需要的进度
        }
        layoutResId = R.layout.layout_level_reminder;
        // The title extra serves as both the screen title and the page name, and it is null if the
        // extra is absent.
        titleText = title;
        pageName = title;
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    private void initViews() {
        headImage = (ImageView) findViewById(R.id.iv_headportrait);
        levelText = (TextView) findViewById(R.id.tv_level);
        userNameText = (TextView) findViewById(R.id.tv_userName);
        levelBarLayout = (LinearLayout) findViewById(R.id.ll_levelpb);
        levelPbText = (TextView) findViewById(R.id.tv_levelpb);
        levelProgressBar = (RoundedRectProgressBar) findViewById(R.id.pb_level);

        loadImage(avatar, R.drawable.chat_icon_role_default, headImage, 0);
        userNameText.setText(name);


        if (type == 1) {// VIP
            levelBarLayout.setVisibility(View.GONE);
            levelPbText.setVisibility(View.GONE);
            levelText.setText("-VIP" + level + "级-");
        } else {// 财富
            // levelSurplus is shown as given, and fpresent goes straight into the progress bar
            // without scaling.
            levelPbText.setText(levelSurplus);
            levelBarLayout.setVisibility(View.VISIBLE);
            levelPbText.setVisibility(View.VISIBLE);
            levelText.setText("-财富" + level + "级-");
            levelProgressBar.setProgress(fpresent);
            // Both images use the same drawable and differ only in the level passed: level 5 draws
            // 5 here and 6 for the next-level image.
            Bitmap b1 = BitmapLoader.createLevelBitmap(context, R.drawable.biglevel, 0, level);
            ((ImageView) findViewById(R.id.iv_currentLevel)).setImageBitmap(b1);
            Bitmap b2 = BitmapLoader.createLevelBitmap(context, R.drawable.biglevel, 0, level + 1);
            ((ImageView) findViewById(R.id.iv_nextLevel)).setImageBitmap(b2);
        }
    }

    /**
     * Has no body; every view is already filled in initViews from the intent extras.
     */
    private void initData() {

    }
}
