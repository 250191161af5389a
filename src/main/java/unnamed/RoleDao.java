package unnamed;

import android.content.Context;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The game roles of one pass, read from the local role table (MyRoleDao), as rows of the
 * show-room login list: name shown, full role jid as allAccount (the login sends it without its
 * 3-character prefix), avatar, level, school and world.
 */
public class RoleDao {

    public final MyRoleDao dao;

    public RoleDao(Context context) {
        dao = new MyRoleDao(context);
    }

    public ArrayList<CxgUserAdapterBean> queryRoles(String cnMaster, String nowUserId) {
        ArrayList<CxgUserAdapterBean> rows = new ArrayList<>();
        List<XmppRoleBean> roles = dao.getRolesByMaster(cnMaster, nowUserId);
        if (roles == null) {
            return rows;
        }
        for (XmppRoleBean role : roles) {
            CxgUserAdapterBean bean = new CxgUserAdapterBean();
            bean.setNaturalPerson(false);
            bean.setCnMaster(cnMaster);
            bean.setAccount(role.getName());
            String jid = role.getJid();
            bean.setAllAccount(jid);
            if (jid != null && jid.length() > 3) {
                bean.setRoleid(AppUtils.parseLongSafe(jid.substring(3)));
            }
            bean.setHeadPortrait(role.getAvatar());
            bean.setLevel(role.getLevel());
            bean.setMenpai(role.getMenpai());
            bean.setZoneWorldName(role.getZoneWorldName());
            rows.add(bean);
        }
        return rows;
    }

    public void close() {
        dao.close();
    }
}
