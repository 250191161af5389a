package unnamed;

import android.text.TextUtils;

public class DynamicConstants {

    // 动态细节页面的值传递，类型
    public static String typeKey = "type";
    public static String anchorPointTypeKey = "anchor_point_type";
    public static String fromKey = "from";
    public static String allAnchorKey = "all_anchor"; // 全部锚点
    public static String fellowAnchorKey = "fellow_anchor"; // 同行锚点
    public static String personCenterKey = "person_center"; // 个人中心
    public static String dynamicDetailKey = "dynamic_detail"; // 动态详情

    public static String newTimeKey = "dynamic_new_time";// 最新时间
    public static String newIdKey = "dynamic_new_id";// 最新id
    // 动态类型
    public static int typeSecondCode = 10002;
    public static int typeFirstCode = 10000;

    /** Intent extra of the detail page's type (same key as typeKey). */
    public static final String KEY_TYPE = "type";
    /** Fragment argument holding the list type, whose values are the list's page type. */
    public static final String KEY_DYNAMIC_TYPE = "dynamic_type";
    public static final String TYPE_SQUARE = "0"; // 动态广场
    public static final String TYPE_SPECIAL_FOLLOW = "1"; // 特别关注

    /**
     * @param path 高清原图
     * @return 返回缩略图
     */
    public static String toTbPicPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            String oldPath = "/cyjResource/";
            String newPath = "/cyjResource/tb_pic/";
            return path.replace(oldPath, newPath);
        }
        return null;
    }
}
