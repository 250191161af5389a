/*
 * Gives one entry point for blocking users and rooms, room notification and configuration, and
 * fetching room details, members and roles. Its operations forward to the XmppClient singleton,
 * fetched on every call, and return its result unchanged. Blocking a room uses the same block call
 * as blocking a user, with the room jid. refresh runs its fetch on a new thread.
 */
package unnamed;

import android.content.Context;

import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.asmack.bean.XmppUserBean;

import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * 群和好友的管理操作（屏蔽、免打扰、群配置、验证、成员同步），通过 XmppClient 发给服务器
 */
public class ForbidManager {
    /**
     * Both suffixes are copied from XmppClient when this class is initialised.
     */
    public static final String domainSuffix = XmppClient.domainSuffix;
    public static final String mucDomainSuffix = XmppClient.mucDomainSuffix;

    public static ForbidManager instance;

    /**
     * Created lazily; synchronized so that concurrent first calls get the same instance.
     */
    public static synchronized ForbidManager getInstance() {
        if (instance == null) {
            instance = new ForbidManager();
        }
        return instance;
    }

    public XmppClient client() {
        return XmppClient.getInstance();
    }

    /** 拉黑用户 */
    public boolean blockUser(String fromID, String jid) {
        return client().blockUser(fromID, jid);
    }

    public boolean unblockUser(String fromID, String jid) {
        return client().unblockUser(fromID, jid);
    }

    /** 屏蔽群消息：群 jid 加入黑名单 */
    public boolean shieldRoom(String fromID, String roomJid) {
        // A room is shielded through the same blockUser call used for users, so unshieldRoom
        // undoes it with unblockUser.
        return client().blockUser(fromID, roomJid);
    }

    public boolean unshieldRoom(String fromID, String roomJid) {
        return client().unblockUser(fromID, roomJid);
    }

    /** 群消息提醒开关，status 为 "on" 或 "off" */
    public boolean setRoomNotify(String fromID, String roomJid, String status) {
        return client().setNotification(fromID, roomJid, status);
    }

    /** 群设置（认证、入群验证等），返回服务器应答类型 */
    public IQ.Type sendRoomConfig(String fromID, String roomJid, String action, String code) {
        return client().sendValidation(fromID, roomJid, action, code);
    }

    /** 修改群资料或成员身份 */
    public boolean updateRoom(String roomJid, String name, String avatar, List<RoomMember> members,
                              String role, String nickName, String intro) {
        return client().configRoom(roomJid, name, avatar, members, role, nickName, intro);
    }

    public XmppRoomBean fetchRoomInfo(Context context, String roomId, String node, String fromID,
                                      boolean updateToDb) {
        return client().fetchRoomDetail(context, roomId, node, fromID, updateToDb);
    }

    /** 从服务器同步群成员到本地库 */
    public List<XmppUserBean> syncRoomMembers(String roomId, String fromID) {
        return client().fetchRoomMembers(roomId, fromID);
    }

    /** 账号绑定后在后台刷新它的角色列表 */
    public void refresh(final Context context, final String cnMaster) {
        // Each call starts a new named thread. The fetch result is not returned, and any exception
        // is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    client().fetchRoles(context, cnMaster);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "ForbidManager").start();
    }
}
