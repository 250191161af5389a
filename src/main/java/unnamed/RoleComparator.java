/*
 * Orders roles online first, then by level from highest to lowest.
 */
package unnamed;

import com.ixraro.asmack.bean.XmppRoleBean;

import java.util.Comparator;

/**
 * 角色排序：在线的在前，同样在线状态下等级高的在前
 */
public class RoleComparator implements Comparator<XmppRoleBean> {

    @Override
    public int compare(XmppRoleBean lhs, XmppRoleBean rhs) {
        if (lhs.isOnline() != rhs.isOnline()) {
            return lhs.isOnline() ? -1 : 1;
        }
        int l = AppUtils.parseIntSafe(lhs.getLevel());
        int r = AppUtils.parseIntSafe(rhs.getLevel());
        // The arguments are swapped so higher levels come first: for levels 5 and 9, compare(9, 5)
        // > 0 puts the level-9 role ahead.
        return Integer.compare(r, l);
    }
}
