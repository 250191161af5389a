/*
 * A horizontal row whose children come from an HJBubbleLayout. setup stores the activity,
 * container, chat identifiers, handler, message list and callback, and it must run before
 * rebuildContent, which passes those fields to the layout and adds the views it returns.
 */
package com.ixraro.zzb.selfview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixraro.asmack.bean.XmppMessageBean;

import java.util.List;

import unnamed.ChatMessageMenu;
import unnamed.HJBubbleLayout;
import unnamed.HJCallback;

public class ChatHJContentView extends LinearLayout {

    public ChatMessageMenu contentLayout;
    public Activity activity;
    public String chatId;
    public String chatName;
    public ViewGroup container;
    public Handler handler;
    public List<XmppMessageBean> messages;
    public HJCallback callback;

    public ChatHJContentView(Context context) {
        super(context);
    }

    public ChatHJContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @SuppressLint("NewApi")
    public ChatHJContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setup(Activity activity, ViewGroup container, String chatId, String chatName,
                      Handler handler, List<XmppMessageBean> messages, HJCallback callback) {
        this.activity = activity;
        this.container = container;
        this.chatId = chatId;
        this.chatName = chatName;
        this.handler = handler;
        this.messages = messages;
        this.callback = callback;
    }

    /**
     * Only type 0 builds a new layout. Other values reuse the layout from the last call, or return
     * with an empty row if there is none. expandDirect is not used.
     */
    public void rebuildContent(int type, int contentType, int expandDirect) {
        // Clearing first means each rebuild replaces the old children.
        this.removeAllViews();

        switch (type) {
            case 0:
                contentLayout = new HJBubbleLayout(this.activity, this.container, this.chatId,
                        this.chatName, this.handler, this.messages, this.callback, contentType);
                break;
        }

        if (contentLayout == null) {
            return;
		}

        // A null result leaves the row empty; otherwise views are added in list order.
        final List<View> views = contentLayout.createItemViews();

        if (views == null) {
            return;
		}

        for (int i = 0, len = views.size(); i < len; i++) {
            this.addView(views.get(i));
		}
    }

}
