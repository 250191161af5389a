/*
 * Bottom panel for sending broadcasts. Each time it is activated it asks ChatConfigApi for the
 * remaining broadcast count and shows it. Tapping the privilege image opens an action page.
 * Whenever its visibility changes it forces its size to full width and a fixed 153 dp. The count
 * is also kept in a field, which callers lower with decrementCount and read with getCount; doing
 * so does not change the text on screen.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.entity.CXGBroadcastResp;
import com.ixraro.zzb.R;

import unnamed.ChatConfigApi;
import unnamed.DimenUtil;
import unnamed.ChatPanel;
import unnamed.IntentNavigator;
import unnamed.PanelOwner;

/**
 * 发送广播面板
 */

public class ChatBroadcastPanel extends LinearLayout implements ChatPanel, View.OnClickListener {

    /**
     * Shows the count, but only active() writes to it, so a decrementCount call does not change
     * the text until the next active().
     */
    public TextView countView;
    /**
     * Passed to the count request in active(), so setOwner must run before active().
     */
    public PanelOwner owner;
    public int count;

    public ChatBroadcastPanel(Context context) {
        this(context, null);
    }

    public ChatBroadcastPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_chat_broadcast_panel, this);
        initViews();
    }

    public final void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setClickable(true);
        findViewById(R.id.img_privilege).setOnClickListener(this);
        countView = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void active() {
        // Both the field and the text are updated only when the response succeeds and carries
        // data; on failure or missing data they keep their old values.
        ChatConfigApi.requestBroadcastCount(owner).onResult(resp -> {
            CXGBroadcastResp.Data data = resp.getData();
            if (resp.isSuccess() && data != null) {
                count = data.getRadioCount();
                countView.setText(String.valueOf(data.getRadioCount()));
            }
        });
    }

    @Override
    public void reset() {
        // The hide is posted to the view's message queue, so the panel is still visible when
        // reset() returns.
        post(()->setVisibility(GONE));
    }

    public void decrementCount() {
        count--;
    }

    public int getCount() {
        return count;
    }

    @Override
    public int getPanelHeight() {
        return DimenUtil.dpToPx(153.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_privilege:
                IntentNavigator.openAction(getContext(), "levelWealthIndex.action");
                break;
        }
    }

    public void setOwner(PanelOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Layout params are null until the view has a parent; in that case nothing changes. Once
        // attached, every visibility change applies the same size again, and getPanelHeight turns
        // 153 dp into pixels.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = getPanelHeight();
            setLayoutParams(params);
        }
    }
}
