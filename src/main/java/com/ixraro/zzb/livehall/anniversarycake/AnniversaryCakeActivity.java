/*
 * Hosts the anniversary cake screens in one container. It reads a master id, a cake id and a
 * task-info object from its Intent, adds the home fragment as the base layer, and stacks rule and
 * record fragments on top through the back stack. The home fragment asks for those pages through
 * the OnPageChangeListener callbacks showRule and showRecord. The back view's visibility follows
 * the back-stack depth. Both that view and the hardware back key pop the top page, and only with
 * an empty stack does the back key fall through to the default handling.
 */
package com.ixraro.zzb.livehall.anniversarycake;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixraro.entity.AnniversaryCakeDetailTaskInfoResp;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import java.io.Serializable;

import unnamed.ConfirmDialogs;

/**
 * 周岁蛋糕Container
 */
public class AnniversaryCakeActivity extends BaseActivity implements AnniversaryCakeHomeFragment.OnPageChangeListener,
        FragmentManager.OnBackStackChangedListener {
    public FragmentManager fragmentManager;
    public View backView;
    public long masterId;
    public long cakeId;
    public AnniversaryCakeDetailTaskInfoResp.Obj data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initWindow();
        layoutResId = R.layout.activity_anniversary_cake;
        super.onCreate(savedInstanceState);

        setTitleBarVisible(false);

        findViewById(R.id.view_close).setOnClickListener(this);
        FrameLayout flContainer = findViewById(R.id.fl_container);
        backView = findViewById(R.id.view_back);
        backView.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        // Both ids default to -1 when the Intent lacks them. They are later passed unchanged to
        // the home and record fragments.
        masterId = intent.getLongExtra("master_id", -1);
        cakeId = intent.getLongExtra("id", -1);

        Serializable extra = intent.getSerializableExtra("data");
        // If no task-info object of this type arrives, no fragment is added and the back-stack
        // listener is never registered. The container then stays empty apart from the close and
        // back views.
        if (extra instanceof AnniversaryCakeDetailTaskInfoResp.Obj) {
            data = (AnniversaryCakeDetailTaskInfoResp.Obj) extra;
            AnniversaryCakeHomeFragment baseFragment = AnniversaryCakeHomeFragment.newInstance(data, masterId);
            // 不addToBackStack到回退栈
            baseFragment.setOnPageChangeListener(this);
            // The base fragment is kept out of the back stack, so getBackStackEntryCount counts
            // only rule and record pages. A count of 0 therefore means the home page is on top.
            fragmentManager.beginTransaction()
                           .add(R.id.fl_container, baseFragment, AnniversaryCakeHomeFragment.class.getSimpleName())
                           .commit();

            // The listener is registered after the base page is committed, and from then on it
            // keeps the back view in step with each push and pop.
            fragmentManager.addOnBackStackChangedListener(this);
        }
    }

    @Override
    public void showRule() {
        // The back view is shown at once instead of waiting for onBackStackChanged. The rule page
        // is added rather than replaced, so the home page stays underneath. The four animations
        // slide the page in from the right on entry and out to the right when popped.
        backView.setVisibility(View.VISIBLE);
        fragmentManager.beginTransaction()
                       .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim
                               .slide_in_from_right, R.anim.slide_out_to_right)
                       .add(R.id.fl_container, new AnniversaryCakeRuleFragment(),
                               AnniversaryCakeRuleFragment.class.getSimpleName())
                       .addToBackStack(null)
                       .commit();
    }

    public void showDialog(long cakeId) {
        ConfirmDialogs.show(getSupportFragmentManager(), cakeId);
    }

    @Override
    public void showRecord() {
        // Same pattern as showRule. The record page receives the master and cake ids read in
        // onCreate, which are -1 if the Intent had none.
        backView.setVisibility(View.VISIBLE);
        fragmentManager.beginTransaction()
                       .setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right, R.anim
                               .slide_in_from_right, R.anim.slide_out_to_right)
                       .add(R.id.fl_container, AnniversaryCakeRecordFragment.newInstance(masterId, cakeId),
                               AnniversaryCakeRecordFragment.class.getSimpleName())
                       .addToBackStack(null)
                       .commit();
    }

    // 处理backStack的切换View显示效果的
    @Override
    public void onBackStackChanged() {
        // Example: opening the rules raises the count to 1 and shows the back view. Popping it
        // drops the count to 0 and hides the view again.
        if (fragmentManager.getBackStackEntryCount() != 0) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    public final void popBack() {
        // popBackStack is asynchronous. The back view's visibility is updated later, when
        // onBackStackChanged fires.
        fragmentManager.popBackStack();
    }

    @Override
    public void onClick(View v) {
        // Close finishes the whole activity even while rule or record pages are stacked. Back
        // removes only the top page.
        switch (v.getId()) {
            case R.id.view_close:
                finish();
                break;
            case R.id.view_back:
                popBack();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While any stacked page exists, the key is consumed and each press pops one page. With an
        // empty stack the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragmentManager.getBackStackEntryCount() != 0) {
            popBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
