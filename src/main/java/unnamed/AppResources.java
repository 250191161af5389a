/*
 * Holds a fixed table of named int ids as public static final constants, grouped by name prefix;
 * the class is final and has no methods or instance state, so it is only read through its static
 * fields. Because each value is a compile-time constant, Java copies it into every class that
 * reads it, so a changed value reaches callers only after they are recompiled. No two constants
 * share a value, and declaration order does not follow numeric order, so a value cannot be
 * inferred from its position here.
 */
package unnamed;

public final class AppResources {
									/**
									 * The seven day constants ascend in alphabetical name order
									 * (Fri 0x7f100001 through Wed 0x7f1000ac), not in week order,
									 * and the first three skip every other value, so a weekday
									 * index cannot be turned into one of these ids by adding an
									 * offset.
									 */
									public static final int Fri=0x7f100001;
									
									public static final int Mon=0x7f100003;
									
									public static final int Sat= 0x7f100005;
									
									public static final int Sun = 0x7f1000a9;
									
									public static final int Thur = 0x7f1000aa;
									
									public static final int Tues = 0x7f1000ab;
									
									public static final int Wed = 0x7f1000ac;
									
									/**
									 * The 27 abc_ constants from here to
									 * abc_toolbar_collapse_description run without gaps from
									 * 0x7f1000af to 0x7f1000c9, one step per declaration, so a new
									 * id inserted between them would collide with a neighbour's
									 * value.
									 */
									public static final int abc_action_bar_home_description = 0x7f1000af;
									
									public static final int abc_action_bar_up_description= 0x7f1000b0;
									
									public static final int abc_action_menu_overflow_description = 0x7f1000b1;
									
									public static final int abc_action_mode_done = 0x7f1000b2;
									
									
									public static final int abc_activity_chooser_view_see_all = 0x7f1000b3;
									
									
									public static final int abc_activitychooserview_choose_application = 0x7f1000b4;
									
									public static final int abc_capital_off = 0x7f1000b5;
									
									
									public static final int abc_capital_on = 0x7f1000b6;
									
									public static final int abc_menu_alt_shortcut_label = 0x7f1000b7;
									
									public static final int abc_menu_ctrl_shortcut_label = 0x7f1000b8;
									
									public static final int abc_menu_delete_shortcut_label = 0x7f1000b9;
									
									public static final int abc_menu_enter_shortcut_label = 0x7f1000ba;
									
									public static final int abc_menu_function_shortcut_label = 0x7f1000bb;
									
									public static final int abc_menu_meta_shortcut_label = 0x7f1000bc;
									
									public static final int abc_menu_shift_shortcut_label = 0x7f1000bd;
									
									public static final int abc_menu_space_shortcut_label = 0x7f1000be;
									
									public static final int abc_menu_sym_shortcut_label = 0x7f1000bf;
									
									public static final int abc_prepend_shortcut_label = 0x7f1000c0;
									
									public static final int abc_search_hint = 0x7f1000c1;
									
									public static final int abc_searchview_description_clear = 0x7f1000c2;
									
									public static final int abc_searchview_description_query = 0x7f1000c3;
									
									public static final int abc_searchview_description_search = 0x7f1000c4;
									
									public static final int abc_searchview_description_submit = 0x7f1000c5;
									
									public static final int abc_searchview_description_voice= 0x7f1000c6;
									
									public static final int abc_shareactionprovider_share_with = 0x7f1000c7;
									
									public static final int abc_shareactionprovider_share_with_application = 0x7f1000c8;
									
									public static final int abc_toolbar_collapse_description = 0x7f1000c9;
									
							
									/**
									 * allow and forbid (0x7f1001db, further down) are declared far
									 * apart and are not adjacent in value, so neither can be
									 * derived from the other.
									 */
									public static final int allow = 0x7f1000e5;
									
									public static final int app_name = 0x7f1000eb;
									
									/**
									 * The five bbs_ ids are consecutive, 0x7f1000f1 to 0x7f1000f5;
									 * the brvah_ block below starts at 0x7f1000f7, and no constant
									 * here takes 0x7f1000f6.
									 */
									public static final int bbs_permission_camera_storage = 0x7f1000f1;
									
									public static final int bbs_permission_camera_storage_refuse = 0x7f1000f2;
									
									public static final int bbs_permission_storage = 0x7f1000f3;
									
									public static final int bbs_permission_storage_to_setting = 0x7f1000f4;
									
									public static final int bbs_title = 0x7f1000f5;
									
									public static final int brvah_app_name = 0x7f1000f7;
									
									public static final int brvah_load_end = 0x7f1000f8;
									
									public static final int brvah_load_failed = 0x7f1000f9;
									
									public static final int brvah_loading = 0x7f1000fa;
									
									
									/**
									 * The nine customactivityoncrash_ ids form one unbroken run
									 * from 0x7f10013b to 0x7f100143, declared in ascending order.
									 */
									public static final int customactivityoncrash_error_activity_close_app = 0x7f10013b;
									
									
									public static final int customactivityoncrash_error_activity_error_details = 0x7f10013c;
									
									public static final int customactivityoncrash_error_activity_error_details_clipboard_label= 0x7f10013d;
									
									public static final int customactivityoncrash_error_activity_error_details_close =0x7f10013e;
									
									public static final int customactivityoncrash_error_activity_error_details_copied = 0x7f10013f;
									
									public static final int customactivityoncrash_error_activity_error_details_copy = 0x7f100140;
									
									public static final int customactivityoncrash_error_activity_error_details_title =0x7f100141;
									
									public static final int customactivityoncrash_error_activity_error_occurred_explanation = 0x7f100142;
									
									public static final int customactivityoncrash_error_activity_restart_app = 0x7f100143;
									
									public static final int forbid = 0x7f1001db;
									
									/**
									 * The two tab ids differ by exactly one, as do the two
									 * userinfo tab ids further down, so deriving tab n as
									 * mythread_tab_1 + (n - 1) holds only while this spacing
									 * holds.
									 */
									public static final int mythread_tab_1 = 0x7f100235;
									public static final int mythread_tab_2= 0x7f100236;
									
									public static final int network_no_open = 0x7f100239;
									
									/**
									 * Each permission_title_ id equals the permission_content_ id
									 * of the same name plus 0x10, for example camera 0x7f10024f +
									 * 0x10 = 0x7f10025f and storage 0x7f100254 + 0x10 =
									 * 0x7f100264; both blocks list the six names in the same
									 * order.
									 */
									public static final int permission_content_camera = 0x7f10024f;
									
									public static final int permission_content_float_video = 0x7f100250;
									
									public static final int permission_content_location = 0x7f100251;
									
									public static final int permission_content_mic = 0x7f100252;
									
									public static final int permission_content_phone = 0x7f100253;
									
									public static final int permission_content_storage = 0x7f100254;
									
									public static final int permission_title_camera = 0x7f10025f;
									public static final int permission_title_float_video = 0x7f100260;
									public static final int permission_title_location = 0x7f100261;
									public static final int permission_title_mic = 0x7f100262;
									public static final int permission_title_phone = 0x7f100263;
									public static final int permission_title_storage = 0x7f100264;
									
									/**
									 * The four pulltorefresh_listview_ ids, 0x7f100285 to
									 * 0x7f100288, directly follow the six pull_to_refresh_ ids
									 * declared further down, which end at 0x7f100284.
									 */
									public static final int pulltorefresh_listview_empty = 0x7f100285;
									public static final int pulltorefresh_listview_loading = 0x7f100286;
									public static final int pulltorefresh_listview_loading2 = 0x7f100287;
									public static final int pulltorefresh_listview_more = 0x7f100288;
									
									public static final int search_menu_title = 0x7f1002a2;
									
									public static final int status_bar_notification_info_overflow = 0x7f1002d9;
									
									/**
									 * 提示
									 */
									public static final int tip = 0x7f1002ef;
									
									
									public static final int userinfo_tab_1 = 0x7f10030e;
									public static final int userinfo_tab_2 =0x7f10030f;
									
									/**
									* 下拉刷新文字
									*
									*/
									
									public static final int pull_to_refresh_from_bottom_pull_label = 0x7f10027f;
									
									
									/**
									 * With the pull label above and the three pull_to_refresh_
									 * labels below, these six ids run without gaps from 0x7f10027f
									 * to 0x7f100284, the three from_bottom_ ones first.
									 */
									public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f100280;
									
									
									public static final int pull_to_refresh_from_bottom_release_label = 0x7f100281;
									
									public static final int pull_to_refresh_pull_label = 0x7f100282;
									public static final int pull_to_refresh_refreshing_label = 0x7f100283;
									
									public static final int pull_to_refresh_release_label = 0x7f100284;
									
									/**
									 * The srl_ ids run without gaps from 0x7f1002b8 to 0x7f1002c8,
									 * seventeen values across component, content, footer and
									 * header names.
									 */
									public static final int srl_component_falsify = 0x7f1002b8;
									
									
									public static final int srl_content_empty = 0x7f1002b9;
									
									public static final int srl_footer_failed = 0x7f1002ba;
									public static final int srl_footer_finish = 0x7f1002bb;
									public static final int srl_footer_loading = 0x7f1002bc;
									public static final int srl_footer_nothing = 0x7f1002bd;
									public static final int srl_footer_pulling = 0x7f1002be;
									public static final int srl_footer_refreshing = 0x7f1002bf;
									public static final int srl_footer_release = 0x7f1002c0;
									
									/**
									 * Header and footer ids are not a fixed distance apart: failed
									 * moves by 7 (0x7f1002ba to 0x7f1002c1) but pulling by only 6
									 * (0x7f1002be to 0x7f1002c4), because the footer block has a
									 * nothing entry that the header block lacks.
									 */
									public static final int srl_header_failed = 0x7f1002c1;
									public static final int srl_header_finish = 0x7f1002c2;
									public static final int srl_header_loading = 0x7f1002c3;
									public static final int srl_header_pulling = 0x7f1002c4;
									public static final int srl_header_refreshing = 0x7f1002c5;
									public static final int srl_header_release = 0x7f1002c6;
									
									public static final int srl_header_secondary = 0x7f1002c7;
									
									public static final int srl_header_update = 0x7f1002c8;
									
									
									
								
	
}
