/*
 * Collects the forum screens' layout resource ids in one class. Each constant holds the value of
 * the R.layout field with the same name, so any of them can be passed wherever a layout resource
 * id is expected, for example when inflating a view.
 */
package unnamed;

import com.ixraro.zzb.R;

/**
 * 论坛页面使用的布局 id（取自 R.layout）
 */
public final class LayoutIds {

    /**
     * Each name matches its layout resource. Renaming a layout file means changing the R.layout
     * reference on the right, while the constant's own name can stay the same for its callers.
     */
    public static final int activity_bbs = R.layout.activity_bbs;
    public static final int activity_forum_friend_list = R.layout.activity_forum_friend_list;
    public static final int edittext_dialog = R.layout.edittext_dialog;
    public static final int edittext_floor_dialog = R.layout.edittext_floor_dialog;
    public static final int fragment_block = R.layout.fragment_block;
    public static final int fragment_friendlist = R.layout.fragment_friendlist;
    public static final int fragment_image = R.layout.fragment_image;
    public static final int fragment_listview = R.layout.fragment_listview;
    public static final int fragment_main = R.layout.fragment_main;
    public static final int fragment_main_pager = R.layout.fragment_main_pager;
    public static final int fragment_msgdetail = R.layout.fragment_msgdetail;
    public static final int fragment_msglist = R.layout.fragment_msglist;
    public static final int fragment_my = R.layout.fragment_my;
    public static final int fragment_my_favorite = R.layout.fragment_my_favorite;
    public static final int fragment_mythread = R.layout.fragment_mythread;
    public static final int fragment_post = R.layout.fragment_post;
    public static final int fragment_post_img_item = R.layout.fragment_post_img_item;
    public static final int fragment_sign = R.layout.fragment_sign;
    public static final int fragment_thread_top = R.layout.fragment_thread_top;
    public static final int fragment_titlebar = R.layout.fragment_titlebar;
    public static final int fragment_userinfo = R.layout.fragment_userinfo;
    public static final int fragment_veto = R.layout.fragment_veto;
    /**
     * fragment_webview and fragment_webview2 are separate layout resources with separate ids.
     */
    public static final int fragment_webview = R.layout.fragment_webview;
    public static final int fragment_webview2 = R.layout.fragment_webview2;
    public static final int list_item_forum_friend_list = R.layout.list_item_forum_friend_list;
    public static final int list_view_empty = R.layout.list_view_empty;
    public static final int list_view_footer = R.layout.list_view_footer;
    public static final int list_view_item_forumthread = R.layout.list_view_item_forumthread;
    public static final int list_view_item_my_favorite = R.layout.list_view_item_my_favorite;
    public static final int listview_popup = R.layout.listview_popup;
    public static final int main_popup_menu = R.layout.main_popup_menu;
    public static final int menu_radio_button = R.layout.menu_radio_button;
    public static final int menu_radio_button2 = R.layout.menu_radio_button2;
    public static final int smile_dialog = R.layout.smile_dialog;
}
