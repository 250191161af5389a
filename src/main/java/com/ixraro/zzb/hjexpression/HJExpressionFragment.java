/*
 * Shows expression images in a seven-column grid built from a name-to-resource map passed in the
 * fragment arguments, plus one blank trailing cell. Taps on real cells forward the entry and the
 * input type from the arguments to the listener set by newInstance; taps on the blank cell, or any
 * tap while no listener is set, do nothing.
 */
package com.ixraro.zzb.hjexpression;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.view.custom.ChatHJInputPanel;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.HJExpressionPresenter;

public class HJExpressionFragment extends BaseMvpFragment<HJExpressionPresenter> implements HJExpressionContract$View,
        BaseQuickAdapter.OnItemClickListener {
    public int inputType;
    public RecyclerView recyclerView;
    public ChatHJInputPanel.EmojiInputListener emojiInputListener;

    /**
     * The map goes into the arguments under "data" and the type under "type"; the listener is kept
     * only in a field, not in the arguments.
     */
    public static HJExpressionFragment newInstance(int inputType, HashMap<String, Integer> expressionData, ChatHJInputPanel.EmojiInputListener emojiInputListener) {
        Bundle args = new Bundle();
        args.putInt("type", inputType);
        args.putSerializable("data", expressionData);
        HJExpressionFragment fragment = new HJExpressionFragment();
        fragment.setArguments(args);
        fragment.setEmojiInputListener(emojiInputListener);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hj_expression;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.recycler_expression);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 7);
        recyclerView.setLayoutManager(layoutManager);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If "data" is absent or not a HashMap, no adapter is set and the grid stays empty,
            // but inputType is still read.
            if (bundle.getSerializable("data") instanceof HashMap) {
                // Grid order follows the HashMap's entry iteration, which HashMap does not define,
                // so cell order need not match insertion order.
                ArrayList<Map.Entry<String, Integer>> expressionList = new ArrayList<>
                        (((HashMap<String, Integer>) bundle.getSerializable("data")).entrySet());
                // 末尾补一个值为 -1 的占位项，不显示图片也不响应点击
                expressionList.add(new Map.Entry<String, Integer>() {
                    @Override
                    public String getKey() {
                        // The key is the literal text "null", not a null reference.
                        return "null";
                    }

                    @Override
                    public Integer getValue() {
                        return -1;
                    }

                    @Override
                    public Integer setValue(Integer value) {
                        return 0;
                    }
                });
                HJExpressionAdapter adapter = new HJExpressionAdapter(expressionList);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
            }
            // Bundle.getInt returns 0 when "type" was never stored.
            inputType = bundle.getInt("type");
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<Map.Entry<String, Integer>> data = adapter.getData();
        // The -1 check skips the trailing placeholder, so its position never reaches the listener.
        if (!data.isEmpty() && data.get(position).getValue() != -1) {
            if (emojiInputListener != null) {
                emojiInputListener.onEmojiSelected(inputType, data.get(position));
            }
        }
    }

    public void setEmojiInputListener(ChatHJInputPanel.EmojiInputListener emojiInputListener) {
        this.emojiInputListener = emojiInputListener;
    }

    @Override
    public HJExpressionPresenter createPresenter() {
        return new HJExpressionPresenter();
    }
}
