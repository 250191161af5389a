package unnamed;

import android.view.View;

/**
 * 直播间聊天区的状态：清晰度名、是否正在直播、守护信息、菜单数据、余额，
 * 以及聊天区上方附着的标签页和面板
 */
public class ChatController {
    public String bps;
    public boolean live;
    public Object guard;
    public Object menuData;
    public long balance;
    public long roomId;
    public Object roleId;
    public View roomInfoView;
    public int attachedTab = -1;
    public String attachedId;
    public Object attachedPanel;
    public boolean panelsShown;
    public boolean released;

    public void init() {
        released = false;
        panelsShown = false;
    }

    /** 当前清晰度名，如 "高清"、"音频" */
    public void setBps(String bps) {
        this.bps = bps;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    @SuppressWarnings("unchecked")
    public <T> T getMenuData() {
        return (T) menuData;
    }

    public void setMenuData(Object menuData) {
        this.menuData = menuData;
    }

    @SuppressWarnings("unchecked")
    public <T> T getGuard() {
        return (T) guard;
    }

    public void setGuard(Object guard) {
        this.guard = guard;
    }

    public void hidePanels() {
        panelsShown = false;
        if (roomInfoView != null) {
            roomInfoView.setVisibility(View.GONE);
        }
    }

    /** 刷新房间信息显示（余额、房间号、自己的角色） */
    public void refreshRoomInfo(View layerRoot, long balance, long roomId, Object roleId) {
        updateRoomInfo(layerRoot, balance, roomId, roleId);
    }

    public void updateRoomInfo(View layerRoot, long balance, long roomId, Object roleId) {
        this.roomInfoView = layerRoot;
        this.balance = balance;
        this.roomId = roomId;
        this.roleId = roleId;
    }

    /** 在聊天区附上标签页（1 官方房、2 主播房）和它的面板 */
    public void attachTab(int tab, String id, Object panel) {
        this.attachedTab = tab;
        this.attachedId = id;
        this.attachedPanel = panel;
    }

    /** 排行变化时在图标上播放提示 */
    public void handleRankAnim(Object bean, View icon) {
        if (icon == null) {
            return;
        }
        icon.setVisibility(View.VISIBLE);
        icon.animate().cancel();
        icon.setScaleX(1.3f);
        icon.setScaleY(1.3f);
        icon.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    public void onBalance(long balance) {
        this.balance = balance;
    }

    public void release() {
        released = true;
        roomInfoView = null;
        attachedPanel = null;
        guard = null;
    }
}
