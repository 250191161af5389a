/*
 * Backs one list of the co-streaming panel. The anchors list holds every entry in order, and
 * refresh copies into shown those that pass the friendsOnly filter, then notifies the list. Every
 * method that changes the anchors, the filter or a status ends in refresh, and getCount, getItem
 * and getView read only shown. getView builds each row in code as avatar, name and two action
 * texts, and sends taps to the AnchorItemListener according to listType.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.cxgbean.LymicListBean.OtherAnchor;

import java.util.ArrayList;
import java.util.List;

/**
 * Anchors of one list of the co-streaming panel. listType 0: anchors asking to co-stream with me
 * (accept / refuse); 1: friends; 2: other anchors (tap opens the action sheet). With friendsOnly
 * only anchors that are friends are shown.
 */
public class AnchorListAdapter extends BaseAdapter {

    public final Context context;
    public final int listType;
    public final List<OtherAnchor> anchors = new ArrayList<>();
    /**
     * Adapter positions index this filtered list, not anchors, so a position is never used to look
     * into anchors.
     */
    public final List<OtherAnchor> shown = new ArrayList<>();
    public AnchorItemListener listener;
    public boolean friendsOnly;
    public int pageIndex;

    public AnchorListAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    public void setListener(AnchorItemListener listener) {
        this.listener = listener;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setFriendsOnly(boolean only) {
        friendsOnly = only;
        refresh();
    }

    public void setData(List<OtherAnchor> data) {
        anchors.clear();
        if (data != null) {
            anchors.addAll(data);
        }
        refresh();
    }

    public void addAnchor(OtherAnchor anchor) {
        if (anchor == null) {
            return;
        }
        // Any existing entry with the same uid is removed first, so an anchor appears once and the
        // new entry goes to the top.
        takeAnchor(anchor.getMyUid());
        anchors.add(0, anchor);
        refresh();
    }

    /** Removes anchor uid; returns the number of anchors left. */
    public int removeAnchor(long uid) {
        // The count is of all anchors, not of the shown ones, so with friendsOnly on the visible
        // rows may be fewer than the number returned.
        takeAnchor(uid);
        return anchors.size();
    }

    /** Removes and returns anchor uid, or null. */
    public OtherAnchor takeAnchor(long uid) {
        // Only the first entry with the uid is removed; when none matches, null is returned and
        // the list is not refreshed.
        for (int i = 0; i < anchors.size(); i++) {
            if (anchors.get(i).getMyUid() == uid) {
                OtherAnchor anchor = anchors.remove(i);
                refresh();
                return anchor;
            }
        }
        return null;
    }

    /** Sets the request state of anchor uid (1 sent); returns 1 when the anchor is in this list. */
    public int updateStatus(long uid, int status) {
        // Only the first match is updated; status 1 later shows as "已邀请" in lists other than type
        // 0.
        for (OtherAnchor anchor : anchors) {
            if (anchor.getMyUid() == uid) {
                anchor.setMicReqStatus(status);
                refresh();
                return 1;
            }
        }
        return 0;
    }

    public void refresh() {
        shown.clear();
        for (OtherAnchor anchor : anchors) {
            // Only isFriend equal to 1 counts as a friend; any other value is hidden while
            // friendsOnly is on.
            if (!friendsOnly || anchor.getIsFriend() == 1) {
                shown.add(anchor);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The uid is the item id, so an anchor keeps the same id however the filter shifts its
        // position.
        return shown.get(position).getMyUid();
    }

    public int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // Reuse assumes any LinearLayout passed back is a row built below, with its children in
        // the order avatar, name, action1, action2.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(15), dp(8), dp(15), dp(8));
            ImageView head = new ImageView(context);
            row.addView(head, new LinearLayout.LayoutParams(dp(40), dp(40)));
            TextView name = new TextView(context);
            name.setTextColor(Color.parseColor("#333333"));
            name.setPadding(dp(10), 0, 0, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView action1 = new TextView(context);
            action1.setPadding(dp(10), dp(4), dp(10), dp(4));
            row.addView(action1);
            TextView action2 = new TextView(context);
            action2.setPadding(dp(10), dp(4), dp(10), dp(4));
            row.addView(action2);
        }
        final OtherAnchor anchor = shown.get(position);
        ImageView head = (ImageView) row.getChildAt(0);
        TextView name = (TextView) row.getChildAt(1);
        TextView action1 = (TextView) row.getChildAt(2);
        TextView action2 = (TextView) row.getChildAt(3);
        ImageLoader.loadImage(context, anchor.getHead(), head);
        name.setText(anchor.getAnchorName());
        action1.setTextColor(Color.parseColor("#D9AF51"));
        action2.setTextColor(Color.parseColor("#999999"));
        if (listType == 0) {
            action1.setText("接受");
            action2.setText("拒绝");
            action2.setVisibility(View.VISIBLE);
            // In the request list, accept sends type 1 and refuse sends type 0 for the same uid.
            action1.setOnClickListener(v -> {
                if (listener != null) listener.onRespondInvite(anchor.getMyUid(), 1);
            });
            action2.setOnClickListener(v -> {
                if (listener != null) listener.onRespondInvite(anchor.getMyUid(), 0);
            });
        } else {
            action2.setVisibility(View.GONE);
            // Co-streaming takes precedence over the request state; e.g. isLymicIng true with
            // micReqStatus 1 reads "连麦中", and neither reads "连麦".
            action1.setText(anchor.isLymicIng ? "连麦中" : anchor.getMicReqStatus() == 1 ? "已邀请" : "连麦");
            action1.setOnClickListener(v -> {
                if (listener != null) listener.onAnchorClick(v, anchor);
            });
        }
        // In list 0 a tap on the row itself does nothing, leaving only accept and refuse; in the
        // other lists it calls the same handler as the action text.
        row.setOnClickListener(v -> {
            if (listener != null && listType != 0) listener.onAnchorClick(v, anchor);
        });
        return row;
    }
}
