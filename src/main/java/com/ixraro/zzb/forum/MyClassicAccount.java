/*
 * Opens the personal center page by passing its name, title and layout to the base activity.
 */
package com.ixraro.zzb.forum;

import android.os.Bundle;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

public class MyClassicAccount extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "个人中心";
        layoutResId = R.layout.layout_my_classic_account;
        titleText = "个人中心";
        super.onCreate(savedInstanceState);
    }
}
