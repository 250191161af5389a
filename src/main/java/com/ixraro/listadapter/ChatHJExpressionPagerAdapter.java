/*
 * Feeds a pager of expression pages. Each HJExpressionItem in the list becomes one
 * HJExpressionFragment, built from that item's type and emoji map. Every page gets the same
 * input-panel listener, so picks made on any page reach the same panel.
 */
package com.ixraro.listadapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixraro.entity.HJExpressionItem;
import com.ixraro.view.custom.ChatHJInputPanel;
import com.ixraro.zzb.hjexpression.HJExpressionFragment;

import java.util.ArrayList;

public class ChatHJExpressionPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<HJExpressionItem> items;
    public ChatHJInputPanel.EmojiInputListener panelListener;

    public ChatHJExpressionPagerAdapter(FragmentManager fm, ArrayList<HJExpressionItem> res, ChatHJInputPanel.EmojiInputListener listener) {
        super(fm);
        this.items = res;
        this.panelListener = listener;
    }

    @Override
    public int getCount() {
        // The page count follows the caller's list, which the adapter keeps by reference rather
        // than copying.
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return HJExpressionFragment.newInstance(items.get(position).getType(), items.get(position).getEmojiMap(), panelListener);
    }
}
