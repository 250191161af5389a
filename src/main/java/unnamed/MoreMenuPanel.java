/*
 * The view is a dark vertical layout holding one horizontal row, and each show rebuilds that row
 * from the current fields. The four fixed items pass taps to listener.onMoreItemClick: a return of
 * 1 or 2 flips the audio/video label, and anything else dismisses. The shield item toggles locally
 * and reports through menuChangeListener, and the integral item fires
 * recyclerViewListener.onItemClick with 0. Definition items, listed only outside link-mic mode,
 * save the chosen index through AppSettings, report the change and dismiss. The setters only store
 * state, which the next show reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CXGMoreBean;
import com.ixraro.zzb.cxgbean.CxgPdHoleRoomInfo;
import com.ixraro.zzb.bean.HomeLyMicBean;
import com.ixraro.zzb.livehall.home.bean.IntegralBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseRecyclerAdapter;
import com.taldanix.packet.PacketBpsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's "more" menu: audio / video switch, clear screen, danmu shielding, projection, red
 * packet, the definitions and the integral tasks. Item taps go to the menu listener.
 */
public class MoreMenuPanel extends BasePanel {

    public interface OnMenuChangeListener {
        void onBpsChanged(String bps, boolean changed);

        void onShieldChanged(boolean shield);
    }

    /**
     * listener starts as this same owner; setOnListener replaces listener only, and owner keeps
     * the constructor value.
     */
    public final MenuHost.MenuListener owner;
    public final long roomId;
    public final long masterId;
    public final long anchorNo;
    public final Object menuConfig;
    public final Object menuData;
    public final int cdnType;
    public String bpsName;
    public boolean shieldScreen;
    public final String anchorName;
    public final CxgPdHoleRoomInfo roomInfo;
    public final Object roomExtra;

    public MenuHost.MenuListener listener;
    public BaseRecyclerAdapter.OnRecyclerViewListener recyclerViewListener;
    public ActionDialog.Callback dialogCallback;
    public OnMenuChangeListener menuChangeListener;
    public List<PacketBpsBean> bpsList = new ArrayList<>();
    /**
     * Index into bpsList of the selected definition; setBpsData and setBpsIndex set it without
     * checking range.
     */
    public int bpsIndex;
    public String bpsDisplayConfig;
    public boolean lyMicMode;
    public HomeLyMicBean.LyMicObj lyMicObj;
    public boolean naturalPerson;
    /**
     * Starts in video mode, so the first switch item reads "音频模式".
     */
    public boolean videoMode = true;
    public int roomType;
    public IntegralBean.Wrapper integral;
    public LinearLayout itemLayout;

    public MoreMenuPanel(Context context, MenuHost.MenuListener owner, ViewGroup parent, long roomId, long masterId,
                         long anchorNo, Object menuConfig, Object menuData, int cdnType, String bpsName,
                         boolean shieldScreen, String anchorName, CxgPdHoleRoomInfo roomInfo, Object roomExtra) {
        super(context, parent);
        this.owner = owner;
        this.roomId = roomId;
        this.masterId = masterId;
        this.anchorNo = anchorNo;
        this.menuConfig = menuConfig;
        this.menuData = menuData;
        this.cdnType = cdnType;
        this.bpsName = bpsName;
        this.shieldScreen = shieldScreen;
        this.anchorName = anchorName;
        this.roomInfo = roomInfo;
        this.roomExtra = roomExtra;
        this.listener = owner;
    }

    /** True when some integral task is done but its reward is not taken yet. */
    public static boolean hasUnfinishedTask(IntegralBean.Wrapper wrapper) {
        // A null wrapper or task list counts as having nothing to claim.
        if (wrapper == null || wrapper.getList() == null) {
            return false;
        }
        for (IntegralBean.StubBean task : wrapper.getList()) {
            // A task with total 5, progress 5 and receive "0" returns true; a task with total 0
            // never counts, whatever its progress.
            if (task != null && task.getTotal() > 0 && task.getProgress() >= task.getTotal()
                    && !"1".equals(task.getReceive())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#E6000000"));
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(itemLayout);
        return layout;
    }

    @Override
    public void show() {
        super.show();
        // buildItems runs after super.show on every showing, so the items reflect state set since
        // the last time.
        buildItems();
    }

    public void buildItems() {
        // Clears the previous items, since show can run more than once on the same layout.
        itemLayout.removeAllViews();
        // The label names the mode the tap would switch to, not the current one.
        addItem(new CXGMoreBean(R.id.audioMode), videoMode ? "音频模式" : "视频模式");
        addItem(new CXGMoreBean(R.id.clear_screen), "清屏");
        addItem(new CXGMoreBean(R.id.projection_screen), "投屏");
        addItem(new CXGMoreBean(R.id.send_red_packet), "发红包");
        TextView shield = makeItem(shieldScreen ? "显示弹幕" : "屏蔽弹幕");
        // The shield item toggles in place and leaves the panel open.
        shield.setOnClickListener(v -> {
            shieldScreen = !shieldScreen;
            ((TextView) v).setText(shieldScreen ? "显示弹幕" : "屏蔽弹幕");
            if (menuChangeListener != null) {
                menuChangeListener.onShieldChanged(shieldScreen);
            }
        });
        itemLayout.addView(shield, itemParams());
        // The integral entry asks the room to reload the tasks.
        TextView task = makeItem(integral == null ? "积分任务" : "积分 " + integral.getPoint());
        task.setOnClickListener(v -> {
            if (recyclerViewListener != null) {
                recyclerViewListener.onItemClick(v, 0);
            }
        });
        itemLayout.addView(task, itemParams());
        // Definition items are left out in link-mic mode; the null check also covers a list set
        // directly on the public field.
        if (!lyMicMode && bpsList != null) {
            for (int i = 0; i < bpsList.size(); i++) {
                final int index = i;
                final String name = bpsList.get(i).getBpsName();
                TextView item = makeItem(name);
                // A definition is marked selected only in video mode.
                item.setSelected(videoMode && i == bpsIndex);
                item.setOnClickListener(v -> selectBps(index, name));
                itemLayout.addView(item, itemParams());
            }
        }
    }

    public void addItem(final CXGMoreBean bean, String text) {
        TextView item = makeItem(text);
        item.setOnClickListener(v -> {
            // With no listener the result is -1, which dismisses the panel.
            int mode = listener == null ? -1 : listener.onMoreItemClick(v, bean);
            // A return of 2 sets videoMode and relabels the item "音频模式" while the panel stays
            // open; 1 gives "视频模式".
            if (mode == 1 || mode == 2) {
                videoMode = mode == 2;
                ((TextView) v).setText(videoMode ? "音频模式" : "视频模式");
            } else {
                dismiss();
            }
        });
        itemLayout.addView(item, itemParams());
    }

    public TextView makeItem(String text) {
        TextView item = new TextView(context);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        item.setText(text);
        int pad = DimenUtil.dp(10f);
        item.setPadding(pad, pad, pad, pad);
        return item;
    }

    public LinearLayout.LayoutParams itemParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void selectBps(int index, String name) {
        // changed is computed before bpsIndex is overwritten, so picking the current definition
        // still reports, with changed false, and dismisses.
        boolean changed = index != bpsIndex;
        bpsIndex = index;
        bpsName = name;
        // The choice is stored through AppSettings as well as in this panel.
        AppSettings.setBpsIndex(index);
        if (menuChangeListener != null) {
            menuChangeListener.onBpsChanged(name, changed);
        }
        dismiss();
    }

    public void setOnListener(MenuHost.MenuListener listener) {
        this.listener = listener;
    }

    public void setOnRecyclerViewListener(BaseRecyclerAdapter.OnRecyclerViewListener listener) {
        this.recyclerViewListener = listener;
    }

    public void setDialogCallback(ActionDialog.Callback callback) {
        this.dialogCallback = callback;
    }

    public void setOnMenuChangeListener(OnMenuChangeListener listener) {
        this.menuChangeListener = listener;
    }

    public void setBpsData(List<PacketBpsBean> list, int index, String displayConfig) {
        // A null list is replaced by an empty one, so buildItems then adds no definition items.
        this.bpsList = list == null ? new ArrayList<>() : list;
        this.bpsIndex = index;
        this.bpsDisplayConfig = displayConfig;
    }

    public void setBpsIndex(int index) {
        // Like the setters below, this only stores the value; the menu changes on the next show,
        // when buildItems runs.
        this.bpsIndex = index;
    }

    public void setLyMicMode(boolean lyMicMode) {
        this.lyMicMode = lyMicMode;
    }

    public void setLyMicObj(HomeLyMicBean.LyMicObj lyMicObj) {
        this.lyMicObj = lyMicObj;
    }

    public void setNaturalPerson(boolean naturalPerson) {
        this.naturalPerson = naturalPerson;
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    /** The integral tasks (points and their progress). */
    public void setIntegral(IntegralBean.Wrapper integral) {
        this.integral = integral;
    }
}
