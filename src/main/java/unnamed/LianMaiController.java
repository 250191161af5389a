/*
 * Keeps an ordered list of lyMic users and redraws a vertical list of text rows from it after each
 * change. onUser and removeUser edit the list, and setBanMic swaps the whole list for a closed
 * notice. close ends this user's session through lyMicObj and the host, then drops this user's own
 * row. Rows exist only after createView has built listLayout; changes made before that are stored
 * in users and drawn at the next refresh.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.HomeLyMicBean;
import com.ixraro.zzb.livehall.BaseViewerFragment;
import com.taldanix.bean.LymicUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewer's lyMic (连麦) panel: who is queued or on the mic with the anchor. It follows the
 * room's lyMic packets (onUser / removeUser) and ends this user's own session on close.
 */
public class LianMaiController extends BasePanel {

    public final BaseViewerFragment host;
    public final long selfRoleId;
    public final long masterId;
    public final HomeLyMicBean.LyMicObj lyMicObj;
    public final TextView label;
    /**
     * Insertion order is display order, and an updated user keeps its position.
     */
    public final List<LymicUserBean> users = new ArrayList<>();
    /**
     * Only the value 1 hides the users; it starts from lyMicObj, or 0 when there is none.
     */
    public int banMic;
    public LinearLayout listLayout;

    public LianMaiController(Context context, BaseViewerFragment host, ViewGroup parent, long selfRoleId,
                             long masterId, HomeLyMicBean.LyMicObj lyMicObj, TextView label) {
        super(context, parent);
        this.host = host;
        this.selfRoleId = selfRoleId;
        this.masterId = masterId;
        this.lyMicObj = lyMicObj;
        this.label = label;
        this.banMic = lyMicObj == null ? 0 : lyMicObj.getBanMic();
    }

    @Override
    public View createView(Context context) {
        listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.parseColor("#E6000000"));
        return listLayout;
    }

    @Override
    public void show() {
        super.show();
        // Redraws on each show, because refresh does nothing while listLayout is still null.
        refresh();
    }

    /** A user joined the queue or the mic (type as in the packet); a known user is updated. */
    public void onUser(LymicUserBean user, int type) {
        if (user == null) {
            return;
        }
        // Marks the caller's own entry by role id, so its row gets the （我） suffix.
        user.oneself = user.getRoleId() == selfRoleId;
        for (int i = 0; i < users.size(); i++) {
            // Role id is the identity: a second packet for the same user replaces the first in
            // place rather than adding a duplicate row.
            if (users.get(i).getRoleId() == user.getRoleId()) {
                users.set(i, user);
                refresh();
                return;
            }
        }
        users.add(user);
        refresh();
    }

    /** roleId 0 removes everyone (the anchor closed lyMic). */
    public void removeUser(long roleId, int deleteType) {
        if (roleId == 0L) {
            users.clear();
        } else {
            // Walks backwards so that removing at i does not shift the next entry to be checked;
            // every entry with that role id is removed, not just the first.
            for (int i = users.size() - 1; i >= 0; i--) {
                if (users.get(i).getRoleId() == roleId) {
                    users.remove(i);
                }
            }
        }
        refresh();
    }

    /** 1 when the anchor has closed lyMic for viewers. */
    public void setBanMic(int banMic) {
        this.banMic = banMic;
        // Mirrors the value into the shared lyMicObj so that later reads of it see the same state.
        if (lyMicObj != null) {
            lyMicObj.setBanMic(banMic);
        }
        refresh();
    }

    /** Ends this user's own lyMic session; force also closes the panel. */
    public void close(boolean force) {
        // Teardown runs only while this user's own lyMic is running, so a second close skips it.
        if (lyMicObj != null && lyMicObj.isOwnRunning()) {
            lyMicObj.setOwnRunning(false);
            lyMicObj.setLyMIcing(false);
            lyMicObj.removeLyMicRoleId(selfRoleId);
            host.sendAgoraIntent("", "", 0, false);
        }
        // Runs even when no session was running, so the own row is dropped and the list is redrawn
        // in every case.
        removeUser(selfRoleId, 2);
        if (label != null) {
            label.setText(R.string.audio_ly_mic);
        }
        // Without force the panel stays open and shows the updated list.
        if (force) {
            dismiss();
        }
    }

    public void refresh() {
        // There is nothing to draw before createView; users still holds any changes made in the
        // meantime.
        if (listLayout == null) {
            return;
        }
        // Rows are rebuilt from scratch each time. For example, users [A (own), B] gives the rows
        // "A（我）" and "B", and an empty list gives one placeholder row.
        listLayout.removeAllViews();
        // The closed notice replaces the list entirely, even if users remain.
        if (banMic == 1) {
            listLayout.addView(line("主播已关闭连麦"));
            return;
        }
        if (users.isEmpty()) {
            listLayout.addView(line("暂无用户连麦"));
        }
        for (LymicUserBean user : users) {
            listLayout.addView(line(user.getUserName() + (user.isOneself() ? "（我）" : "")));
        }
    }

    public TextView line(String text) {
        TextView item = new TextView(context);
        item.setTextColor(Color.WHITE);
        int pad = DimenUtil.dp(10f);
        item.setPadding(pad, pad, pad, pad);
        item.setText(text);
        return item;
    }
}
