/*
 * Hosts the tree game screen with the title bar hidden and passes the launch intent's extras to
 * the embedded home fragment. If the fragment found in the layout is not that type, nothing is
 * passed.
 */
package com.ixraro.zzb.livehall;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.ixraro.view.dialog.TreeGameHomeFragment;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

public class TreeGameActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        layoutResId = R.layout.activity_tree_game;

        // layoutResId is assigned before this call so the base onCreate sees it set.
        super.onCreate(savedInstanceState);

        //隐藏顶部条
        setTitleBarVisible(false);

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_tree_game);

        if (fragment instanceof TreeGameHomeFragment){
            TreeGameHomeFragment gameHomeFragment = (TreeGameHomeFragment) fragment;
            Intent intent = getIntent();
            // A missing "id" extra becomes 0; missing string extras arrive as null.
            gameHomeFragment.setRewardTarget(intent.getLongExtra("id",0),intent.getStringExtra("name"));
            gameHomeFragment.setRoleName(intent.getStringExtra("role_name"));
        }

    }
}
