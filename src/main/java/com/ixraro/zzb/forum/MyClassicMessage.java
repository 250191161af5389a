/*
 * Shows a fixed two-row menu for the user's messages and threads, and opens the matching screen
 * when a row is tapped.
 */
package com.ixraro.zzb.forum;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.MyFragmentBean;
import com.sohu.changyou.bbs.fragment.MsgListFragment;
import com.sohu.ixraro.bbs.fragment.MyThreadFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.IntentBuilder;
import unnamed.MessageAdapter;

public class MyClassicMessage extends BaseActivity {
    /**
     * 列表
     */
    public ListView listView;

    public List<MyFragmentBean> items = new ArrayList<>();

    public MessageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "消息";
        // Reuses the account-switch layout only for its lv_message_list list view.
        layoutResId = R.layout.layout_account_list_switch;
        titleText = "消息";
        super.onCreate(savedInstanceState);
        listView = findViewById(R.id.lv_message_list);

        listView.setOnItemClickListener(this);
        listView.setSelector(R.drawable.hide_listview_yellow);
        // 数据
        populateItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // items is set to null after super.onDestroy, so nothing may use it afterwards.
        if (items != null) {
            items.clear();
            items = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    /**
     * 列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Positions follow the order rows are added in populateItems: 0 is messages and 1 is
        // threads. Any other position does nothing, so both places must change together.
        switch (pos) {
            case 0:
                // 我的消息
                startActivity(IntentBuilder.create(MsgListFragment.class));
                break;
            case 1:
                // 我的帖子
                startActivity(IntentBuilder.create(MyThreadFragment.class));
                break;
        }
    }

    public final void populateItems() {
        items.clear();
        MyFragmentBean bean0 = new MyFragmentBean();
        bean0.setName("我的消息");
        bean0.setShowLine(false);
        bean0.setIcon(R.drawable.my_accmanage);
        items.add(bean0);


        MyFragmentBean bean1 = new MyFragmentBean();
        bean1.setName("我的帖子");
        bean1.setShowLine(false);
        bean1.setIcon(R.drawable.my_bbsset);
        items.add(bean1);

        // Each call creates a new adapter over the same items list, replacing the one on the list
        // view.
        adapter = new MessageAdapter(this, items);
        listView.setAdapter(adapter);

        // 加载列表
        adapter.notifyDataSetChanged();
    }
}
