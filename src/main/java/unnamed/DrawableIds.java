/*
 * Holds drawable resource ids as constants, each field repeating the R.drawable id of the same
 * name one to one, with no renaming or remapping. Code that takes ids from here gets exactly the
 * values R holds, so adding an image means adding its resource and then a matching field. The
 * class has only static fields and nothing that loads or checks the images.
 */
package unnamed;

import com.ixraro.zzb.R;

/**
 * 论坛页面使用的图片 id（取自 R.drawable）
 */
public final class DrawableIds {

    /**
     * The bbs_ group, running to bbs_slice_icon; every name matches its resource name exactly.
     */
    public static final int bbs_addimg_icon = R.drawable.bbs_addimg_icon;
    public static final int bbs_best1 = R.drawable.bbs_best1;
    public static final int bbs_best2 = R.drawable.bbs_best2;
    public static final int bbs_best3 = R.drawable.bbs_best3;
    public static final int bbs_hot1 = R.drawable.bbs_hot1;
    public static final int bbs_hot2 = R.drawable.bbs_hot2;
    public static final int bbs_hot3 = R.drawable.bbs_hot3;
    public static final int bbs_ic_empty = R.drawable.bbs_ic_empty;
    public static final int bbs_icon_add = R.drawable.bbs_icon_add;
    public static final int bbs_icon_add_p = R.drawable.bbs_icon_add_p;
    public static final int bbs_icon_gf = R.drawable.bbs_icon_gf;
    public static final int bbs_icon_jh = R.drawable.bbs_icon_jh;
    public static final int bbs_icon_rt = R.drawable.bbs_icon_rt;
    public static final int bbs_icon_tj = R.drawable.bbs_icon_tj;
    public static final int bbs_icon_top = R.drawable.bbs_icon_top;
    public static final int bbs_image = R.drawable.bbs_image;
    public static final int bbs_jump_icon = R.drawable.bbs_jump_icon;
    public static final int bbs_message = R.drawable.bbs_message;
    public static final int bbs_slice_icon = R.drawable.bbs_slice_icon;
    /**
     * Fields from here to the end drop the bbs_ prefix but still copy the same-named R.drawable
     * id.
     */
    public static final int collection = R.drawable.collection;
    public static final int collection_p = R.drawable.collection_p;
    public static final int default_ptr_flip = R.drawable.default_ptr_flip;
    public static final int default_ptr_rotate = R.drawable.default_ptr_rotate;
    /**
     * Eight icon_forum_ ids, each again just the same-named resource.
     */
    public static final int icon_forum_bl = R.drawable.icon_forum_bl;
    public static final int icon_forum_hd = R.drawable.icon_forum_hd;
    public static final int icon_forum_pt = R.drawable.icon_forum_pt;
    public static final int icon_forum_sd = R.drawable.icon_forum_sd;
    public static final int icon_forum_sp = R.drawable.icon_forum_sp;
    public static final int icon_forum_tp = R.drawable.icon_forum_tp;
    public static final int icon_forum_xs = R.drawable.icon_forum_xs;
    public static final int icon_forum_xzt = R.drawable.icon_forum_xzt;
    public static final int layout_corners_gray = R.drawable.layout_corners_gray;
    public static final int pull_to_refresh_listview_loading = R.drawable.pull_to_refresh_listview_loading;
    public static final int search_orange = R.drawable.search_orange;
}
