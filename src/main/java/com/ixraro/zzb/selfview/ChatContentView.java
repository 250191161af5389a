/*
 * A horizontal row whose children come from a chat message layout chosen per call. setup stores
 * the activity, container, chat identifiers, handler, message list, adapter and options, so it
 * must run before rebuildContent, which passes those fields to the chosen layout. rebuildContent
 * clears the row, builds a TextChatHolder, RightBubbleLayout or VoiceChatItem by type, and adds
 * the views that layout returns.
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

import unnamed.ChatMessageMenu2;
import unnamed.RightBubbleLayout;
import unnamed.MessageAdapter;
import unnamed.ChatOptions;
import unnamed.TextChatHolder;
import unnamed.VoiceChatItem;

public class ChatContentView extends LinearLayout {

    public Activity activity;
    public ViewGroup container;
    public String chatId;
    public String chatName;
    public Handler handler;
    public List<XmppMessageBean> messages;
    public MessageAdapter callback;
    public ChatMessageMenu2 contentLayout;
    public ChatOptions options;

    public ChatContentView(Context context) {
        super(context);
    }

    public ChatContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @SuppressLint("NewApi")
    public ChatContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setup(Activity activity, ViewGroup container, String chatId, String chatName,
                      Handler handler, List<XmppMessageBean> messages, MessageAdapter callback, ChatOptions options) {
        this.activity = activity;
        this.container = container;
        this.chatId = chatId;
        this.chatName = chatName;
        this.handler = handler;
        this.messages = messages;
        this.callback = callback;
        this.options = options;
    }

    /**
     * type 0, 1 and 2 choose the layout. Any other value leaves contentLayout unchanged, so the
     * layout from the previous call is used again, or nothing is added if none was built yet. Only
     * type 2 gets expandDirect and options.
     */
    public void rebuildContent(int type, int contentType, int expandDirect) {
        // Clearing first means repeated calls replace the row's children instead of adding to
        // them.
        this.removeAllViews();

        switch (type) {
            case 0:
                contentLayout = new TextChatHolder(this.activity, this.container, this.chatId,
                        this.chatName, this.handler, this.messages, this.callback, contentType);
                break;
            case 1:
                contentLayout = new RightBubbleLayout(this.activity, this.container, this.chatId,
                        this.chatName, this.handler, this.messages, this.callback, contentType);
                break;
            case 2:
                contentLayout = new VoiceChatItem(this.activity, this.container, this.chatId,
                        this.chatName, this.handler, this.messages, this.callback, contentType,
                        expandDirect, options);
                break;
        }

        if (contentLayout == null) {
            return;
		}

        // A null list leaves the row empty; otherwise views are added in list order.
        final List<View> views = contentLayout.createItemViews();

        if (views == null) {
            return;
		}

        for (int i = 0, len = views.size(); i < len; i++) {
            this.addView(views.get(i));
		}
    }

}
