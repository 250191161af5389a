/*
 * Shows the current user's own threads and replies as two tabs that share one pager area and are
 * switched by a radio group. Both child fragments are created once in the constructor.
 * onActivityCreated, which runs after onCreateView, gives them the same uid bundle and creates the
 * pager showing the thread tab first. The radio listener set in onCreateView swaps which child the
 * pager shows, and the title bar's R2 button opens a popup menu.
 */
package com.sohu.ixraro.bbs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.changyou.bbs.base.BaseFragment;
import com.sohu.changyou.bbs.fragment.TitlebarFragment;
import com.sohu.changyou.bbs.fragment.UserReplyThreadFragment;
import com.sohu.changyou.bbs.fragment.UserThreadFragment;
import com.sohu.ixraro.bbs.view.CustomRadioGroup;

import unnamed.AccountManager;
import unnamed.LayoutIds;
import unnamed.FragmentTabPager;
import unnamed.ViewIds2;

public class MyThreadFragment extends TitlebarFragment {

    public CustomRadioGroup radioGroup;
    public FragmentTabPager pagerAdapter;
    public BaseFragment threadFragment;
    public BaseFragment replyFragment;

    public MyThreadFragment() {
        threadFragment = new UserThreadFragment();
        replyFragment = new UserReplyThreadFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // One bundle is shared by both children; its uid is the value MyFragment stores after a
        // successful profile load.
        Bundle bundle = new Bundle();
        bundle.putInt("uid", AccountManager.getInstance().getVersionCode());
        threadFragment.setArguments(bundle);
        replyFragment.setArguments(bundle);
        // The arguments are attached before either child is handed to the pager, because a
        // fragment's arguments cannot be replaced after its state is saved.
        pagerAdapter = new FragmentTabPager(activity, ViewIds2.mythread_pager);
        pagerAdapter.setFragment(threadFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.inflateWithTitlebar(inflater, LayoutIds.fragment_mythread, container, false);

        radioGroup = (CustomRadioGroup) rootView.findViewById(ViewIds2.mythread_radio_group);
        radioGroup.setOnCheckedChangeListener(new CustomRadioGroup.OnCheckedIdChangeListener() {
            @Override
            public void onCheckedIdChanged(CustomRadioGroup group, int checkedId) {
                // Ids other than the two tab buttons leave the current page unchanged.
                if (checkedId == ViewIds2.mythread_radio_1) {
                    pagerAdapter.setFragment(threadFragment);
                } else if (checkedId == ViewIds2.mythread_radio_2) {
                    pagerAdapter.setFragment(replyFragment);
                }
            }
        });

        return rootView;
    }

    @Override
    public void setupTitlebar() {
        titlebar.setTitle("我的帖子");
        titlebar.setR2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v,true, null, null, 0);
            }
        });
    }
}
