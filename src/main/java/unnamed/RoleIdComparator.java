/*
 * Orders XmppUserBean objects by their getfRoleId values; a NumberFormatException during
 * comparison is printed and the pair is treated as equal.
 */
package unnamed;

import com.ixraro.asmack.bean.XmppUserBean;

import java.util.Comparator;

public class RoleIdComparator implements Comparator<Object> {

	@Override
	public int compare(Object lhs, Object rhs) {
		XmppUserBean lhsBean = (XmppUserBean) lhs;
		XmppUserBean rhsBean = (XmppUserBean) rhs;

		int flag = 0;
		try {
			flag = lhsBean.getfRoleId().compareTo(rhsBean.getfRoleId());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return flag;
	}
}
