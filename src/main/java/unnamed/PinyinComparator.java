/*
 * Sorts chat rooms by first letter, with a null or "#" letter last, then by full pinyin. A null
 * pinyin sorts as an empty string.
 */
package unnamed;

import com.ixraro.asmack.bean.XmppRoomBean;

import java.util.Comparator;

/**
 * 群按名字拼音排序：先比首字母，"#" 排在最后，再比整个拼音
 */
public class PinyinComparator implements Comparator<XmppRoomBean> {

    @Override
    public int compare(XmppRoomBean lhs, XmppRoomBean rhs) {
        String l = lhs.getFirstName() == null ? "#" : lhs.getFirstName();
        String r = rhs.getFirstName() == null ? "#" : rhs.getFirstName();
        // For example, "A" against "#" returns -1, so "#" rooms come after all lettered ones.
        if (!l.equals(r)) {
            if ("#".equals(l)) {
                return 1;
            }
            if ("#".equals(r)) {
                return -1;
            }
            return l.compareTo(r);
        }
        String lp = lhs.getPinyin() == null ? "" : lhs.getPinyin();
        String rp = rhs.getPinyin() == null ? "" : rhs.getPinyin();
        return lp.compareTo(rp);
    }
}
