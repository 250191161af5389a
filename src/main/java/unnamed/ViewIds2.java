/*
 * Declares a fixed table of named int constants with no methods and no mutable state, so code
 * elsewhere reads a field by name to get a number. Every value shares the high 16 bits 0x7f09 and
 * differs only in the low 16 bits. The values rise strictly in the order the fields are declared,
 * so no two fields share a value. The field names are also in ASCII order, with uppercase letters
 * before lowercase and digits before underscores. An added field keeps both orders only if its
 * name sorts between its neighbours and its value lies between theirs.
 */
package unnamed;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies an
 * implicit public no-argument one, but an instance would carry nothing because every field is
 * static. Access the constants through the class name instead.
 */
public final class ViewIds2 {
    /**
     * Each field is static final with a literal initializer, so it is a compile-time constant and
     * javac copies its value into every class that reads it. If a value here changes, classes
     * compiled against the old value keep using it until they are recompiled too. In decimal this
     * first value is 0x7f09 × 65536 + 4 = 2131296256 + 4 = 2131296260. The top byte 0x7f is below
     * 0x80, so the sign bit is clear and every value in the table is a positive int.
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7f090004;
    public static final int BaseQuickAdapter_dragging_support = 0x7f090005;
    public static final int BaseQuickAdapter_swiping_support = 0x7f090006;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f090007;
    /**
     * FixedBehind and FixedFront take adjacent values 0x7f09000b and 0x7f09000c. Because the
     * constants are compile-time constants and all distinct, any of them can serve as a case label
     * in a switch without a duplicate-label error. A switch over two fields is only sound while
     * their values stay different.
     */
    public static final int FixedBehind = 0x7f09000b;
    public static final int FixedFront = 0x7f09000c;
    public static final int MatchLayout = 0x7f09000f;
    /**
     * Scale and Translate come before every lowercase name because uppercase letters sort below
     * lowercase ones in ASCII. That is why this capitalised group sits at the top with the lowest
     * values, 0x7f09001a and 0x7f09001d.
     */
    public static final int Scale = 0x7f09001a;
    public static final int Translate = 0x7f09001d;
    /**
     * From here the names are all lowercase or digit-suffixed, and the values start again at
     * 0x7f090048, above the last capitalised entry 0x7f09001d. That keeps the single ascending
     * sequence unbroken across the change of case.
     */
    public static final int action0 = 0x7f090048;
    public static final int action_bar = 0x7f090049;
    public static final int action_bar_activity_content = 0x7f09004a;
    public static final int action_bar_container = 0x7f09004b;
    public static final int action_bar_root = 0x7f09004c;
    public static final int action_bar_spinner = 0x7f09004d;
    public static final int action_bar_subtitle = 0x7f09004e;
    public static final int action_bar_title = 0x7f09004f;
    public static final int action_container = 0x7f090050;
    public static final int action_context_bar = 0x7f090051;
    public static final int action_divider = 0x7f090052;
    public static final int action_image = 0x7f090053;
    public static final int action_menu_divider = 0x7f090054;
    public static final int action_menu_presenter = 0x7f090055;
    public static final int action_mode_bar = 0x7f090056;
    public static final int action_mode_bar_stub = 0x7f090057;
    public static final int action_mode_close_button = 0x7f090058;
    public static final int action_text = 0x7f090059;
    public static final int actions = 0x7f09005a;
    public static final int activity_chooser_view_content = 0x7f09005b;
    /**
     * Names that differ only after a shared prefix still follow plain ASCII order. For example,
     * "add" (0x7f090065) comes after every "action…" name, because 'd' sorts after 'c', and its
     * value is larger than theirs.
     */
    public static final int add = 0x7f090065;
    public static final int alertTitle = 0x7f09006d;
    public static final int alert_button_1 = 0x7f09006e;
    public static final int alert_button_2 = 0x7f09006f;
    public static final int alert_message_1 = 0x7f090070;
    public static final int alert_message_2 = 0x7f090071;
    public static final int async = 0x7f09007f;
    /**
     * The names sharing the bbs_setting_ prefix run from 0x7f090098 to 0x7f0900a0. Their values
     * grow by one or two between neighbours, so any new name slotted into this prefix needs a
     * value between the entries on either side of it.
     */
    public static final int bbs_setting_account = 0x7f090098;
    public static final int bbs_setting_clear_cache = 0x7f090099;
    public static final int bbs_setting_icon = 0x7f09009b;
    public static final int bbs_setting_image = 0x7f09009c;
    public static final int bbs_setting_message = 0x7f09009d;
    public static final int bbs_setting_ugroup = 0x7f09009e;
    public static final int bbs_setting_username = 0x7f09009f;
    public static final int bbs_setting_verifyimage = 0x7f0900a0;
    public static final int bbs_suiding = 0x7f0900a1;
    public static final int blocking = 0x7f0900a8;
    public static final int bottom = 0x7f0900b5;
    public static final int bt_chatbar_keyboard = 0x7f0900d6;
    public static final int bt_chatbar_more = 0x7f0900d7;
    public static final int bt_look_sign = 0x7f0900ee;
    public static final int bt_sign = 0x7f090104;
    public static final int buttonPanel = 0x7f090116;
    public static final int cancel_action = 0x7f09011d;
    public static final int checkbox = 0x7f090144;
    /**
     * chronometer and circle sit at 0x7f090146 and 0x7f090147, one apart. A name that sorts
     * between them cannot be added without renumbering, because no integer lies strictly between
     * two consecutive values.
     */
    public static final int chronometer = 0x7f090146;
    public static final int circle = 0x7f090147;
    public static final int circle_flow_indication = 0x7f09014a;
    public static final int content = 0x7f090175;
    public static final int contentPanel = 0x7f090176;
    public static final int custom = 0x7f090199;
    public static final int customPanel = 0x7f09019a;
    public static final int customactivityoncrash_error_activity_image = 0x7f09019b;
    public static final int customactivityoncrash_error_activity_more_info_button = 0x7f09019c;
    public static final int customactivityoncrash_error_activity_restart_button = 0x7f09019d;
    public static final int decor_content_parent = 0x7f0901a9;
    public static final int default_activity_button = 0x7f0901aa;
    public static final int dialog_view = 0x7f0901c2;
    public static final int doubleRipple = 0x7f0901cd;
    public static final int edit_query = 0x7f0901dd;
    public static final int edit_smile = 0x7f0901de;
    public static final int edittext_dialog_edit = 0x7f0901df;
    public static final int edittext_floor_dialog_edit = 0x7f0901e0;
    public static final int edittext_floor_dialog_title = 0x7f0901e1;
    public static final int end = 0x7f0901e9;
    public static final int end_padder = 0x7f0901ea;
    public static final int expand_activities_button = 0x7f090229;
    public static final int expanded_menu = 0x7f090230;
    public static final int fl_inner = 0x7f090260;
    public static final int forever = 0x7f090275;
    public static final int fragment_container = 0x7f090276;
    public static final int fragment_image_view = 0x7f090277;
    public static final int fragment_list_view = 0x7f090278;
    public static final int fragment_post_img_item_img = 0x7f090279;
    public static final int fragment_post_img_item_img_del = 0x7f09027a;
    public static final int fragment_post_root = 0x7f09027b;
    public static final int fragment_userinfo_icon = 0x7f09027c;
    public static final int fragment_userinfo_ugroup = 0x7f09027d;
    public static final int fragment_userinfo_username = 0x7f09027e;
    public static final int fragment_userinfo_verifyimage = 0x7f09027f;
    public static final int fragment_webview = 0x7f090280;
    public static final int fragment_webview2 = 0x7f090281;
    public static final int fragment_webview_landlord = 0x7f090282;
    public static final int fragment_webview_send = 0x7f090283;
    public static final int fragment_webview_send_btn = 0x7f090284;
    public static final int fragment_webview_send_l = 0x7f090285;
    public static final int friendlist_list_view = 0x7f090288;
    public static final int glide_custom_view_target_tag = 0x7f0902a1;
    /**
     * grid_view (0x7f0902c1) and gridview (0x7f0902c2) are separate fields with separate values.
     * '_' (0x5F) sorts before 'v' (0x76), which explains their order. Both are plain ints, so
     * using one where the other was meant compiles without complaint but yields a different
     * number.
     */
    public static final int grid_view = 0x7f0902c1;
    public static final int gridview = 0x7f0902c2;
    public static final int group_divider = 0x7f0902c3;
    public static final int home = 0x7f0902da;
    public static final int hs_post_scroll_view = 0x7f0902e2;
    public static final int icon = 0x7f0902e9;
    public static final int icon_group = 0x7f0902f1;
    public static final int id_tv_loadingmsg = 0x7f0902f9;
    public static final int image = 0x7f0902ff;
    public static final int indicator_lin = 0x7f090335;
    public static final int info = 0x7f090336;
    public static final int italic = 0x7f090341;
    public static final int iv_forum_list_gif = 0x7f09037c;
    public static final int iv_gift = 0x7f09037f;
    public static final int iv_phone = 0x7f0903ab;
    public static final int iv_signlog_close = 0x7f0903c5;
    public static final int layout_title = 0x7f0903ec;
    public static final int left = 0x7f0903ef;
    public static final int likes_numer_tv = 0x7f0903f9;
    /**
     * line1 and line3 are 0x7f0903fb and 0x7f0903fd. Digits compare by character code, so a name
     * ending in '2' would sort between them, and the value 0x7f0903fc would fit it.
     */
    public static final int line1 = 0x7f0903fb;
    public static final int line3 = 0x7f0903fd;
    /**
     * listMode sorts before list_item because 'M' (0x4D) is below '_' (0x5F). The values agree:
     * 0x7f090409 comes before 0x7f09040f.
     */
    public static final int listMode = 0x7f090409;
    public static final int list_item = 0x7f09040f;
    public static final int list_view_empty_hint = 0x7f090410;
    public static final int list_view_empty_icon = 0x7f090411;
    public static final int list_view_empty_loading = 0x7f090412;
    public static final int list_view_empty_loading_progress = 0x7f090413;
    public static final int list_view_empty_loading_txt = 0x7f090414;
    public static final int list_view_empty_text = 0x7f090415;
    public static final int list_view_footer_load = 0x7f090416;
    public static final int list_view_footer_loading = 0x7f090417;
    public static final int list_view_footer_txt = 0x7f090418;
    /**
     * The twenty-two list_view_item_forumthread_ fields run without a break from 0x7f090419 to
     * 0x7f09042e, each one higher than the last. That is 0x42e − 0x419 = 21 steps for 22 fields.
     * Any name sorting inside this run has no free value to take.
     */
    public static final int list_view_item_forumthread_author = 0x7f090419;
    public static final int list_view_item_forumthread_author_hot = 0x7f09041a;
    public static final int list_view_item_forumthread_dateline = 0x7f09041b;
    public static final int list_view_item_forumthread_icon = 0x7f09041c;
    public static final int list_view_item_forumthread_icon_hot = 0x7f09041d;
    public static final int list_view_item_forumthread_icon_top = 0x7f09041e;
    public static final int list_view_item_forumthread_image = 0x7f09041f;
    public static final int list_view_item_forumthread_image_l = 0x7f090420;
    public static final int list_view_item_forumthread_layout = 0x7f090421;
    public static final int list_view_item_forumthread_layout_hot = 0x7f090422;
    public static final int list_view_item_forumthread_layout_top = 0x7f090423;
    public static final int list_view_item_forumthread_likes = 0x7f090424;
    public static final int list_view_item_forumthread_likes_i = 0x7f090425;
    public static final int list_view_item_forumthread_replies = 0x7f090426;
    public static final int list_view_item_forumthread_replies_i = 0x7f090427;
    public static final int list_view_item_forumthread_subject = 0x7f090428;
    public static final int list_view_item_forumthread_subject_hot = 0x7f090429;
    public static final int list_view_item_forumthread_subject_top = 0x7f09042a;
    public static final int list_view_item_forumthread_summary = 0x7f09042b;
    public static final int list_view_item_forumthread_summary_l = 0x7f09042c;
    public static final int list_view_item_forumthread_top_more = 0x7f09042d;
    public static final int list_view_item_forumthread_verifyimage = 0x7f09042e;
    public static final int list_view_item_friendlist_icon = 0x7f09042f;
    public static final int list_view_item_friendlist_msg = 0x7f090430;
    public static final int list_view_item_friendlist_username = 0x7f090431;
    /**
     * The msgdetail, msglist, my_favorite and searchthread list_view_item_ fields continue the
     * same unbroken run from 0x7f090432 to 0x7f090443. Each suffix group sorts alphabetically by
     * its middle word.
     */
    public static final int list_view_item_msgdetail_icon1 = 0x7f090432;
    public static final int list_view_item_msgdetail_icon2 = 0x7f090433;
    public static final int list_view_item_msgdetail_msg1 = 0x7f090434;
    public static final int list_view_item_msgdetail_msg2 = 0x7f090435;
    public static final int list_view_item_msglist_icon = 0x7f090436;
    public static final int list_view_item_msglist_msg = 0x7f090437;
    public static final int list_view_item_msglist_time = 0x7f090438;
    public static final int list_view_item_msglist_username = 0x7f090439;
    public static final int list_view_item_my_favorite_author = 0x7f09043a;
    public static final int list_view_item_my_favorite_dateline = 0x7f09043b;
    public static final int list_view_item_my_favorite_subject = 0x7f09043c;
    public static final int list_view_item_my_favorite_verifyimage = 0x7f09043d;
    public static final int list_view_item_searchthread_author = 0x7f09043e;
    public static final int list_view_item_searchthread_dateline = 0x7f09043f;
    public static final int list_view_item_searchthread_likes = 0x7f090440;
    public static final int list_view_item_searchthread_replies = 0x7f090441;
    public static final int list_view_item_searchthread_subject = 0x7f090442;
    public static final int list_view_item_searchthread_verifyimage = 0x7f090443;
    public static final int ll_bottom_tool = 0x7f090457;
    public static final int ll_post_container = 0x7f09048e;
    public static final int ll_post_reply = 0x7f09048f;
    public static final int ll_smile = 0x7f0904a3;
    public static final int ll_title_show = 0x7f0904a7;
    public static final int ll_tool = 0x7f0904a8;
    public static final int ll_tool_content = 0x7f0904a9;
    public static final int load_more_load_end_view = 0x7f0904b8;
    public static final int load_more_load_fail_view = 0x7f0904b9;
    public static final int load_more_loading_view = 0x7f0904ba;
    public static final int loading_progress = 0x7f0904c0;
    public static final int loading_text = 0x7f0904c1;
    public static final int lv_reply = 0x7f0904ea;
    /**
     * The eighteen main_ fields here also form a run of consecutive values, 0x7f0904f9 through
     * 0x7f09050a (17 steps). They follow ASCII order of their suffixes: "indicator" < "menu" <
     * "pager" < "popup" < "post" < "title".
     */
    public static final int main_indicator = 0x7f0904f9;
    public static final int main_indicator_lin = 0x7f0904fa;
    public static final int main_indicator_top = 0x7f0904fb;
    public static final int main_menu_add = 0x7f0904fc;
    public static final int main_menu_scrollview_sub = 0x7f0904fd;
    public static final int main_pager = 0x7f0904fe;
    public static final int main_popup_item_btn = 0x7f0904ff;
    public static final int main_popup_item_icon = 0x7f090500;
    public static final int main_popup_item_name = 0x7f090501;
    public static final int main_popup_item_posts = 0x7f090502;
    public static final int main_popup_item_threads = 0x7f090503;
    public static final int main_popup_item_todayposts = 0x7f090504;
    public static final int main_post = 0x7f090505;
    public static final int main_title_bar_l = 0x7f090506;
    public static final int main_title_bar_m = 0x7f090507;
    public static final int main_title_bar_post = 0x7f090508;
    public static final int main_title_bar_r_i2 = 0x7f090509;
    public static final int main_title_bar_r_t = 0x7f09050a;
    public static final int media_actions = 0x7f090513;
    public static final int message = 0x7f090516;
    public static final int msgdetail_list_view = 0x7f090526;
    public static final int msgdetail_send = 0x7f090527;
    public static final int msgdetail_send_btn = 0x7f090528;
    public static final int msgdetail_send_l = 0x7f090529;
    public static final int msgdetail_time = 0x7f09052a;
    public static final int msglist_list_view = 0x7f09052b;
    public static final int multiply = 0x7f09052f;
    public static final int my_favorite_list_view = 0x7f090531;
    /**
     * mythread_pager follows my_favorite_list_view because after the shared "my" the characters
     * '_' (0x5F) and 't' (0x74) are compared, and '_' is lower.
     */
    public static final int mythread_pager = 0x7f090532;
    public static final int mythread_radio_1 = 0x7f090533;
    public static final int mythread_radio_2 = 0x7f090534;
    public static final int mythread_radio_group = 0x7f090535;
    public static final int none = 0x7f090545;
    public static final int normal = 0x7f090546;
    public static final int notification_background = 0x7f09054e;
    public static final int notification_main_column = 0x7f09054f;
    public static final int notification_main_column_container = 0x7f090550;
    public static final int parentPanel = 0x7f09056b;
    public static final int pop_loading = 0x7f09058c;
    public static final int popup_listview = 0x7f09058d;
    public static final int popup_menu_collect = 0x7f09058e;
    public static final int popup_menu_friend = 0x7f09058f;
    public static final int popup_menu_msg = 0x7f090590;
    public static final int popup_menu_mypost = 0x7f090591;
    public static final int popup_menu_qd = 0x7f090592;
    public static final int popup_rela = 0x7f090593;
    public static final int post_add_expression = 0x7f09059d;
    public static final int post_add_pic = 0x7f09059e;
    public static final int post_add_reply = 0x7f09059f;
    public static final int post_container = 0x7f0905a0;
    public static final int post_forum = 0x7f0905a1;
    public static final int post_forum_layout = 0x7f0905a2;
    public static final int post_img_l = 0x7f0905a3;
    public static final int post_msg = 0x7f0905a4;
    public static final int post_popup_item_name = 0x7f0905a5;
    public static final int post_scroll_view = 0x7f0905a6;
    public static final int post_show_pic = 0x7f0905a7;
    public static final int post_title = 0x7f0905a8;
    public static final int progress_circular = 0x7f0905b8;
    public static final int progress_horizontal = 0x7f0905b9;
    public static final int pull_to_refresh_image = 0x7f0905c3;
    public static final int pull_to_refresh_progress = 0x7f0905c4;
    public static final int pull_to_refresh_sub_text = 0x7f0905c5;
    public static final int pull_to_refresh_text = 0x7f0905c6;
    public static final int radio = 0x7f0905d6;
    public static final int radio_group_sub = 0x7f0905d7;
    public static final int rectangle = 0x7f0905fa;
    public static final int recyclerview = 0x7f090607;
    public static final int replies_numer_tv = 0x7f090610;
    public static final int right = 0x7f090627;
    public static final int right_icon = 0x7f090628;
    public static final int right_side = 0x7f090629;
    public static final int rl_post_add_layout = 0x7f090665;
    public static final int round = 0x7f090697;
    public static final int screen = 0x7f0906a3;
    public static final int scrollIndicatorDown = 0x7f0906a6;
    public static final int scrollIndicatorUp = 0x7f0906a7;
    /**
     * scrollView (0x7f0906a8) and scrollview (0x7f0906aa) differ only in one letter's case. Java
     * identifiers are case-sensitive, so both exist side by side, and 'V' (0x56) sorting below 'v'
     * (0x76) puts the capitalised one first.
     */
    public static final int scrollView = 0x7f0906a8;
    public static final int scrollview = 0x7f0906aa;
    public static final int search_badge = 0x7f0906ab;
    public static final int search_bar = 0x7f0906ac;
    public static final int search_button = 0x7f0906ad;
    public static final int search_close_btn = 0x7f0906ae;
    public static final int search_edit_frame = 0x7f0906b0;
    public static final int search_go_btn = 0x7f0906b2;
    public static final int search_mag_icon = 0x7f0906b3;
    public static final int search_plate = 0x7f0906b4;
    public static final int search_src_text = 0x7f0906b5;
    public static final int search_voice_btn = 0x7f0906b6;
    public static final int select_dialog_listview = 0x7f0906bc;
    public static final int shortcut = 0x7f0906e1;
    public static final int simpleRipple = 0x7f0906f4;
    public static final int spacer = 0x7f09070d;
    public static final int split_action_bar = 0x7f09070f;
    public static final int src_atop = 0x7f090713;
    public static final int src_in = 0x7f090714;
    public static final int src_over = 0x7f090715;
    /**
     * The five srl_classics_ fields take consecutive values 0x7f090717 to 0x7f09071b. Their
     * suffixes run arrow < center < progress < title < update.
     */
    public static final int srl_classics_arrow = 0x7f090717;
    public static final int srl_classics_center = 0x7f090718;
    public static final int srl_classics_progress = 0x7f090719;
    public static final int srl_classics_title = 0x7f09071a;
    public static final int srl_classics_update = 0x7f09071b;
    public static final int start = 0x7f090721;
    public static final int status_bar_latest_event_content = 0x7f090729;
    public static final int statusbarutil_fake_status_bar_view = 0x7f09072a;
    public static final int statusbarutil_translucent_view = 0x7f09072b;
    public static final int submenuarrow = 0x7f09073d;
    public static final int submit_area = 0x7f09073e;
    public static final int tabMode = 0x7f090755;
    public static final int tag_transition_group = 0x7f090761;
    public static final int tag_unhandled_key_event_manager = 0x7f090762;
    public static final int tag_unhandled_key_listeners = 0x7f090763;
    /**
     * text, text2 and textSpacerNoButtons show prefix ordering: a shorter name sorts before any
     * longer name starting with it, and '2' (0x32) sorts below 'S' (0x53). Their values
     * 0x7f090787, 0x7f090788 and 0x7f090789 follow the same order.
     */
    public static final int text = 0x7f090787;
    public static final int text2 = 0x7f090788;
    public static final int textSpacerNoButtons = 0x7f090789;
    public static final int textSpacerNoTitle = 0x7f09078a;
    public static final int thread_top_list_view = 0x7f090792;
    public static final int time = 0x7f090793;
    /**
     * title, titleDividerNoCustom, title_template and titlebar_lin are ordered by the character
     * after "title": end of name, then 'D' (0x44), '_' (0x5F) and 'b' (0x62). The values
     * 0x7f09079d, 0x7f0907a0, 0x7f0907a7 and 0x7f0907a9 rise in step.
     */
    public static final int title = 0x7f09079d;
    public static final int titleDividerNoCustom = 0x7f0907a0;
    public static final int title_template = 0x7f0907a7;
    public static final int titlebar_lin = 0x7f0907a9;
    public static final int titlebar_view = 0x7f0907aa;
    public static final int toast_message = 0x7f0907ac;
    public static final int top = 0x7f0907b2;
    public static final int topPanel = 0x7f0907b4;
    public static final int triangle = 0x7f0907c4;
    /**
     * tv_Title (0x7f0907de) and the later tv_title (0x7f090954) are distinct fields with distinct
     * values. The capitalised one sorts first and so comes before every other tv_ name, since 'T'
     * is below all lowercase letters.
     */
    public static final int tv_Title = 0x7f0907de;
    public static final int tv_allow = 0x7f090810;
    public static final int tv_cancel = 0x7f090826;
    public static final int tv_content = 0x7f09083d;
    public static final int tv_delete_title = 0x7f09084a;
    public static final int tv_determine = 0x7f09084e;
    public static final int tv_forbid = 0x7f090860;
    public static final int tv_grand_total_day = 0x7f09087d;
    public static final int tv_intro = 0x7f09088b;
    public static final int tv_item_reply_content = 0x7f090890;
    public static final int tv_item_reply_title = 0x7f090891;
    public static final int tv_prompt = 0x7f0908e7;
    public static final int tv_radio_1 = 0x7f0908f9;
    public static final int tv_radio_2 = 0x7f0908fa;
    public static final int tv_rules = 0x7f09090a;
    public static final int tv_sign_day = 0x7f090918;
    public static final int tv_title = 0x7f090954;
    public static final int tv_toast = 0x7f09095a;
    public static final int tv_view_1 = 0x7f09096f;
    public static final int tv_view_2 = 0x7f090970;
    public static final int underline = 0x7f09099c;
    public static final int uniform = 0x7f09099d;
    public static final int up = 0x7f09099f;
    public static final int userinfo_bt_divider = 0x7f0909a6;
    public static final int userinfo_btn_fssx = 0x7f0909a7;
    public static final int userinfo_btn_layout = 0x7f0909a8;
    public static final int userinfo_btn_schy = 0x7f0909a9;
    /**
     * userinfo_pager and the three userinfo_radio_ fields take consecutive values 0x7f0909aa to
     * 0x7f0909ad. "pager" sorts before "radio" because 'p' is below 'r'.
     */
    public static final int userinfo_pager = 0x7f0909aa;
    public static final int userinfo_radio_1 = 0x7f0909ab;
    public static final int userinfo_radio_2 = 0x7f0909ac;
    public static final int userinfo_radio_group = 0x7f0909ad;
    public static final int view_flow = 0x7f0909c7;
    public static final int webview = 0x7f0909f5;
    public static final int webview_collection_btn = 0x7f0909f6;
    public static final int webview_radio_1 = 0x7f0909f7;
    public static final int webview_radio_2 = 0x7f0909f8;
    public static final int webview_radio_group = 0x7f0909f9;
    /**
     * This is the last and largest value: 0x7f09 × 65536 + 0x0a03 = 2131296256 + 2563 =
     * 2131298819. A field whose name sorts after wrap_content keeps the ascending order only if
     * its value is above this one.
     */
    public static final int wrap_content = 0x7f090a03;

}
