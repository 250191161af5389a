/*
 * Builds a bottom action sheet in code for one other anchor and forwards the tapped choice, with
 * that anchor's uid, to an AnchorItemListener. The sheet is rebuilt from actionType and friend
 * whenever either changes. showAction sets uid and type before showing, so a row never acts on an
 * outdated uid. Every row dismisses the dialog first, and its action runs only when a listener is
 * set.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Action sheet for one other anchor in the co-streaming panel. actionType 1: can invite
 * (co-stream / PK), 2: invitation sent (cancel), 3: co-streaming (end). The friend entry adds or
 * removes the anchor as a friend.
 */
public class LymicActionDialog extends PopupDialog {

    public final PanelOwner liveContext;
    public AnchorItemListener listener;
    public long uid;
    public int actionType = 1;
    public boolean friend;
    public final LinearLayout sheet;

    public LymicActionDialog(Context context, PanelOwner liveContext, View view) {
        super(context, view);
        this.liveContext = liveContext;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        // Translucent dim backdrop; a tap anywhere outside the white sheet closes the dialog.
        root.setBackgroundColor(0x66000000);
        root.setOnClickListener(v -> dismiss());
        sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        root.addView(sheet, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = root;
        initView();
    }

    public void setListener(AnchorItemListener listener) {
        this.listener = listener;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
        build();
    }

    public void setActionType(int type) {
        actionType = type;
        build();
    }

    public void showAction(long uid, int type) {
        this.uid = uid;
        actionType = type;
        build();
        show();
    }

    /**
     * Clears and re-adds every row, so repeated calls never stack duplicates; an actionType
     * outside 1 to 3 leaves only the friend and cancel rows.
     */
    public void build() {
        sheet.removeAllViews();
        if (actionType == 1) {
            addItem("邀请连麦", () -> listener.onLymicInvite(uid));
            addItem("邀请PK", () -> listener.onPkInvite(uid));
        } else if (actionType == 2) {
            addItem("取消连麦邀请", () -> listener.onCancelLymic(uid));
        } else if (actionType == 3) {
            addItem("结束连麦", () -> listener.onEndLymic(uid));
        }
        if (friend) {
            addItem("删除好友", () -> listener.onRemoveFriend(uid));
        } else {
            // This sheet always passes 0 as the second argument of an add-friend request.
            addItem("加为好友", () -> listener.onAddFriend(uid, 0));
        }
        // The cancel row has no action, so tapping it only dismisses.
        addItem("取消", null);
    }

    public void addItem(String text, final Runnable action) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor("#333333"));
        // 14 dp of vertical padding converted to pixels for the screen density; e.g. 42 px at
        // density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        item.setPadding(0, pad, 0, pad);
        item.setOnClickListener(v -> {
            dismiss();
            // Without a listener a tap still closes the sheet but does nothing else.
            if (action != null && listener != null) {
                action.run();
            }
        });
        sheet.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
