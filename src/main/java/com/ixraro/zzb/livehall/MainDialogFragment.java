/*
 * Hosts a one-page ViewPager whose only page is a chat layer built by
 * BaseLayerNewFragment.newInstance, and relays room-jump broadcasts. When a broadcast with the
 * toRoom action arrives, the receiver asks the current chat layer whether the anchor number is
 * blocked. If it is not, the receiver sends a gotonewroom broadcast carrying the same number. The
 * chatFragment field is shared by the pager adapter, the page listener, the receiver and
 * onDestroy, and it stays null until the adapter first creates the page.
 */
package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.zzb.R;

import unnamed.DialogHelper;

@SuppressLint("ValidFragment")
public class MainDialogFragment extends Fragment {

    public DialogHelper dialogHelper;

    public BaseLayerNewFragment chatFragment;

    public ToRoomReceiver toRoomReceiver;

    public ViewPager viewPager;

    public boolean ready;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maindlg, container,
                false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when the child fragment manager holds no
                // fragment for the position, so each call replaces chatFragment with the fresh
                // instance and runs its hook on it right away.
                chatFragment = BaseLayerNewFragment.newInstance(ready,
                        2, null, null, null, 0L,false);
                reloadChat();
                return chatFragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });

        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setCurrentItem(0);

        // 跳转直播间Receiver。
        if (toRoomReceiver == null) {
            toRoomReceiver = new ToRoomReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixraro.live.cxg.toRoom");
            // The receiver is registered on the host activity, so onDestroy must unregister it
            // through getActivity() as well.
            getActivity().registerReceiver(toRoomReceiver, filter);
        }
    }

    public final void reloadChat() {
        chatFragment.onViewCreatedHook();
    }

    @Override
    public void onDestroyView() {
        if (dialogHelper != null) {
            dialogHelper.release();
            throw null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatFragment != null) {
            chatFragment.closePanels();
        }
        if (toRoomReceiver != null) {
            getActivity().unregisterReceiver(toRoomReceiver);
            toRoomReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (chatFragment != null) {
                chatFragment.releaseAll();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 处理"跳转直播间"
     */
    public class ToRoomReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixraro.live.cxg.toRoom".equals(intent.getAction())) {
                // With no chat layer created yet, the broadcast is dropped.
                if (chatFragment != null) {
                    // A missing extra reads as 0, which is still checked and forwarded like any
                    // other number.
                    long anchor_no = intent.getLongExtra("anchor_no",
                            0L);
                    boolean blocked = chatFragment.isBlocked(anchor_no);
                    if (!blocked) {
                        Intent intent2 = new Intent();
                        intent2.setAction("com.ixraro.live.cxg.gotonewroom");
                        intent2.putExtra("anchor_no", anchor_no);
                        context.sendBroadcast(intent2);
                    }
                }
            }
        }
    }

}
