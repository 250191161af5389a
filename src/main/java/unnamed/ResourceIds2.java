/*
 * Holds a flat table of named int constants and nothing else; no code in the class reads or
 * changes them. Names run in ASCII order, where capital letters sort before lower-case ones, and
 * values rise strictly along that order from 2131099648 to 2131100095. The 313 constants cover a
 * span of 448 values, so some values in between have no name here.
 */
package unnamed;

/**
 * The class is final and holds only static constants, so callers refer to them as
 * ResourceIds2.name. Each is a static final int set from a constant expression, so the compiler
 * copies the value into every class that reads it; after a value changes, those classes take it up
 * only once they are recompiled.
 */
public final class ResourceIds2 {
    /**
     * Values are unique, which lets any of them serve as a case label in a switch. Two names
     * sharing one value in the same switch would fail to compile with a duplicate case label.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099648;
    public static final int abc_background_cache_hint_selector_material_light = 2131099649;
    public static final int abc_btn_colored_borderless_text_material = 2131099650;
    public static final int abc_btn_colored_text_material = 2131099651;
    public static final int abc_color_highlight_material = 2131099652;
    /**
     * Here 2131099652 is followed by 2131099655, so the two values in between have no name in this
     * class.
     */
    public static final int abc_hint_foreground_material_dark = 2131099655;
    public static final int abc_hint_foreground_material_light = 2131099656;
    public static final int abc_primary_text_disable_only_material_dark = 2131099657;
    public static final int abc_primary_text_disable_only_material_light = 2131099658;
    public static final int abc_primary_text_material_dark = 2131099659;
    public static final int abc_primary_text_material_light = 2131099660;
    public static final int abc_search_url_text = 2131099661;
    public static final int abc_search_url_text_normal = 2131099662;
    public static final int abc_search_url_text_pressed = 2131099663;
    public static final int abc_search_url_text_selected = 2131099664;
    public static final int abc_secondary_text_material_dark = 2131099665;
    public static final int abc_secondary_text_material_light = 2131099666;
    public static final int abc_tint_btn_checkable = 2131099667;
    public static final int abc_tint_default = 2131099668;
    public static final int abc_tint_edittext = 2131099669;
    public static final int abc_tint_seek_thumb = 2131099670;
    public static final int abc_tint_spinner = 2131099671;
    public static final int abc_tint_switch_track = 2131099672;
    /**
     * aboutVersionTime sorts after abc_tint_switch_track because 'c' precedes 'o' at the third
     * character, and its value 2131099673 follows 2131099672 directly.
     */
    public static final int aboutVersionTime = 2131099673;
    /**
     * accList sorts before accent_material_dark because ASCII 'L' (76) precedes 'e' (101), so
     * accNote's 2131099675 sits between 2131099674 and 2131099676.
     */
    public static final int accList = 2131099674;
    public static final int accNote = 2131099675;
    public static final int accent_material_dark = 2131099676;
    public static final int accent_material_light = 2131099677;
    /**
     * Values jump from 2131099677 to 2131099680, skipping two.
     */
    public static final int background_floating_material_dark = 2131099680;
    public static final int background_floating_material_light = 2131099681;
    public static final int background_material_dark = 2131099682;
    public static final int background_material_light = 2131099683;
    /**
     * bbs_black starts a run with no gaps, from 2131099684 to 2131099711.
     */
    public static final int bbs_black = 2131099684;
    public static final int bbs_black_half_30 = 2131099685;
    public static final int bbs_divider = 2131099686;
    public static final int bbs_f_money = 2131099687;
    public static final int bbs_gray = 2131099688;
    public static final int bbs_menu_bg = 2131099689;
    public static final int bbs_style_bar = 2131099690;
    public static final int bbs_style_major = 2131099691;
    public static final int bbs_tab_frame = 2131099692;
    public static final int bbs_tab_inside = 2131099693;
    public static final int bbs_transparent = 2131099694;
    public static final int bbs_userinfo_text_blue = 2131099695;
    public static final int bbs_userinfo_text_pink = 2131099696;
    public static final int bbs_white = 2131099697;
    /**
     * bg_f4f5f6 (2131099698) and color_f4f5f6 (2131099853) have different names, so they are
     * separate constants with different values.
     */
    public static final int bg_f4f5f6 = 2131099698;
    public static final int bg_fragment = 2131099699;
    public static final int black = 2131099700;
    public static final int black_tra = 2131099701;
    public static final int blue_qian = 2131099702;
    public static final int bright_foreground_disabled_material_dark = 2131099703;
    public static final int bright_foreground_disabled_material_light = 2131099704;
    public static final int bright_foreground_inverse_material_dark = 2131099705;
    public static final int bright_foreground_inverse_material_light = 2131099706;
    public static final int bright_foreground_material_dark = 2131099707;
    public static final int bright_foreground_material_light = 2131099708;
    public static final int button_material_dark = 2131099709;
    public static final int button_material_light = 2131099710;
    public static final int cardColor = 2131099711;
    /**
     * Values jump from 2131099711 to 2131099716, skipping four.
     */
    public static final int chat_friendlist_select = 2131099716;
    public static final int chat_gray_bg = 2131099717;
    public static final int chat_nickname = 2131099718;
    public static final int chat_send_time = 2131099719;
    /**
     * The color_ suffixes are compared as text, not as numbers, so color_5 (2131099752) comes
     * after color_4D3D2A and before color_505050.
     */
    public static final int color_000000 = 2131099720;
    public static final int color_000000_al_b3 = 2131099721;
    /**
     * Values jump from 2131099721 to 2131099726, skipping four.
     */
    public static final int color_01d58d = 2131099726;
    public static final int color_0279ff = 2131099727;
    public static final int color_030303 = 2131099728;
    public static final int color_059fea = 2131099729;
    public static final int color_171423 = 2131099733;
    public static final int color_1884FF = 2131099734;
    public static final int color_212121 = 2131099738;
    public static final int color_272D33 = 2131099740;
    public static final int color_33000000 = 2131099741;
    public static final int color_333333 = 2131099742;
    public static final int color_3390e9 = 2131099743;
    public static final int color_363636 = 2131099744;
    public static final int color_383838 = 2131099745;
    public static final int color_42A4FF = 2131099747;
    public static final int color_444 = 2131099748;
    public static final int color_451911 = 2131099749;
    public static final int color_45b2fc = 2131099750;
    public static final int color_4D3D2A = 2131099751;
    public static final int color_5 = 2131099752;
    public static final int color_505050 = 2131099753;
    public static final int color_515c88 = 2131099754;
    public static final int color_54281b = 2131099755;
    public static final int color_54303 = 2131099756;
    public static final int color_548dfe = 2131099757;
    public static final int color_565656 = 2131099758;
    /**
     * color_576B94 and color_576B95 differ only in their last character, and each has its own
     * value (2131099759 and 2131099760).
     */
    public static final int color_576B94 = 2131099759;
    public static final int color_576B95 = 2131099760;
    public static final int color_5F729A = 2131099761;
    /**
     * color_5F729A (2131099761) comes before color_5a3323 (2131099763) because upper-case 'F' (70)
     * sorts before lower-case 'a' (97).
     */
    public static final int color_5a3323 = 2131099763;
    public static final int color_5dc570 = 2131099764;
    public static final int color_61dd75 = 2131099765;
    public static final int color_666666 = 2131099766;
    public static final int color_66FFFFFF = 2131099767;
    public static final int color_6794E9 = 2131099768;
    public static final int color_6F = 2131099769;
    public static final int color_6d72fd = 2131099770;
    public static final int color_70 = 2131099771;
    public static final int color_76b3ff = 2131099772;
    public static final int color_7a3644 = 2131099773;
    public static final int color_80 = 2131099774;
    public static final int color_808080 = 2131099775;
    public static final int color_828282 = 2131099776;
    public static final int color_848383 = 2131099777;
    public static final int color_8b85a6 = 2131099778;
    public static final int color_8dfff1 = 2131099779;
    public static final int color_90847D = 2131099780;
    public static final int color_999999 = 2131099782;
    public static final int color_9a9a9a = 2131099784;
    public static final int color_9d6b42 = 2131099785;
    /**
     * color_B58A68 follows color_9d6b42 because the digit '9' sorts before 'B'.
     */
    public static final int color_B58A68 = 2131099788;
    /**
     * color_B9B9B9 (2131099789) and color_b9b9b9 (2131099827) are distinct constants. Java names
     * are case-sensitive, so each name yields only its own value.
     */
    public static final int color_B9B9B9 = 2131099789;
    public static final int color_D6D6D6 = 2131099792;
    public static final int color_DFC4A5 = 2131099793;
    public static final int color_E8E8E8 = 2131099794;
    public static final int color_E9E9E9 = 2131099795;
    public static final int color_EC5048 = 2131099798;
    /**
     * color_F0F0F0 (2131099800) is a different constant from color_f0f0f0 (2131099851) further
     * down.
     */
    public static final int color_F0F0F0 = 2131099800;
    public static final int color_F1F1F1 = 2131099801;
    public static final int color_F2F2F2 = 2131099802;
    public static final int color_F6EAD2 = 2131099803;
    public static final int color_F99336 = 2131099804;
    /**
     * color_FBFCFF (2131099806) and color_fbfcff (2131099860) are likewise two separate constants.
     */
    public static final int color_FBFCFF = 2131099806;
    public static final int color_FC8652 = 2131099807;
    public static final int color_FE7F05 = 2131099808;
    public static final int color_FF5E01 = 2131099809;
    public static final int color_FF6D14 = 2131099811;
    public static final int color_FF7756 = 2131099812;
    public static final int color_FF7C52 = 2131099813;
    public static final int color_FF8846 = 2131099815;
    public static final int color_FFD9D9D9 = 2131099819;
    public static final int color_FFEC9A = 2131099822;
    /**
     * Lower-case suffixes start here: color_a27858 (2131099824) follows color_FFEC9A (2131099822),
     * because every upper-case letter sorts before 'a'.
     */
    public static final int color_a27858 = 2131099824;
    public static final int color_b5b5b5 = 2131099825;
    public static final int color_b8703e = 2131099826;
    public static final int color_b9b9b9 = 2131099827;
    public static final int color_bannerfalse = 2131099828;
    public static final int color_bca284 = 2131099829;
    public static final int color_be7c4d = 2131099830;
    public static final int color_c6ae93 = 2131099831;
    public static final int color_cfcecd = 2131099833;
    public static final int color_d34f34 = 2131099834;
    public static final int color_d8 = 2131099835;
    public static final int color_d9 = 2131099836;
    public static final int color_d95c01 = 2131099837;
    public static final int color_db1a19 = 2131099838;
    public static final int color_e05d45 = 2131099839;
    public static final int color_e3e3e3 = 2131099840;
    public static final int color_e5cda8 = 2131099841;
    public static final int color_ebebec = 2131099842;
    public static final int color_ececec = 2131099844;
    public static final int color_ecefff = 2131099845;
    public static final int color_ed552a = 2131099846;
    public static final int color_eeeeee = 2131099848;
    public static final int color_efc7a1 = 2131099849;
    public static final int color_f05d2d = 2131099850;
    public static final int color_f0f0f0 = 2131099851;
    public static final int color_f1f1f0 = 2131099852;
    public static final int color_f4f5f6 = 2131099853;
    public static final int color_f6 = 2131099854;
    public static final int color_f8f9fb = 2131099855;
    public static final int color_fa623c = 2131099856;
    public static final int color_fa623c_al = 2131099857;
    public static final int color_fafafa = 2131099858;
    public static final int color_fbf492 = 2131099859;
    public static final int color_fbfcff = 2131099860;
    /**
     * color_fc8652 (2131099861) is separate from color_FC8652 (2131099807). color_fc8652_al_1a
     * follows it because the shorter name sorts first.
     */
    public static final int color_fc8652 = 2131099861;
    public static final int color_fc8652_al_1a = 2131099862;
    public static final int color_ff0000 = 2131099863;
    public static final int color_ff4b42 = 2131099865;
    public static final int color_ff4b42_al_d0 = 2131099866;
    public static final int color_ff53a6 = 2131099867;
    public static final int color_ff6a03 = 2131099871;
    public static final int color_ff7826 = 2131099872;
    public static final int color_ff9138 = 2131099873;
    public static final int color_ff9138_al = 2131099874;
    public static final int color_ff993c = 2131099876;
    public static final int color_ff993c_al_d0 = 2131099877;
    public static final int color_ffb947 = 2131099879;
    public static final int color_ffba00 = 2131099880;
    public static final int color_ffc241 = 2131099881;
    public static final int color_ffc781 = 2131099882;
    public static final int color_ffdfdf = 2131099884;
    public static final int color_ffe7bf = 2131099885;
    public static final int color_ffe9ba = 2131099886;
    public static final int color_fff576 = 2131099889;
    public static final int color_fffde7 = 2131099890;
    public static final int color_fffed6 = 2131099891;
    public static final int color_ffffff = 2131099893;
    public static final int color_ffffff_al_4d = 2131099894;
    public static final int color_ffffff_al_cc = 2131099895;
    /**
     * corners_gray follows the whole color_ block because "col" sorts before "cor".
     */
    public static final int corners_gray = 2131099896;
    public static final int corners_orange = 2131099897;
    public static final int curAccount = 2131099898;
    public static final int delete_determine = 2131099899;
    /**
     * Values jump from 2131099899 to 2131099913, skipping thirteen.
     */
    public static final int dim_foreground_disabled_material_dark = 2131099913;
    public static final int dim_foreground_disabled_material_light = 2131099914;
    public static final int dim_foreground_material_dark = 2131099915;
    public static final int dim_foreground_material_light = 2131099916;
    /**
     * Values jump from 2131099916 to 2131099950, skipping thirty-three.
     */
    public static final int error_color_material_dark = 2131099950;
    public static final int error_color_material_light = 2131099951;
    public static final int etText = 2131099952;
    public static final int foreground_material_dark = 2131099953;
    public static final int foreground_material_light = 2131099954;
    public static final int google_blue = 2131099955;
    public static final int google_green = 2131099956;
    public static final int google_red = 2131099957;
    public static final int google_yellow = 2131099958;
    public static final int gray = 2131099959;
    public static final int gray_bg = 2131099960;
    public static final int gray_sign = 2131099961;
    public static final int graytext = 2131099962;
    public static final int graytitle = 2131099963;
    public static final int graytopic = 2131099964;
    public static final int green_qian = 2131099965;
    public static final int green_text = 2131099966;
    public static final int headgray = 2131099967;
    public static final int highlighted_text_material_dark = 2131099968;
    public static final int highlighted_text_material_light = 2131099969;
    public static final int hint_color_new = 2131099970;
    public static final int info_commentUser = 2131099971;
    public static final int info_content = 2131099972;
    public static final int list_item_divider = 2131099973;
    public static final int main_color_gray = 2131099974;
    public static final int material_blue_grey_800 = 2131099975;
    public static final int material_blue_grey_900 = 2131099976;
    public static final int material_blue_grey_950 = 2131099977;
    public static final int material_deep_teal_200 = 2131099978;
    public static final int material_deep_teal_500 = 2131099979;
    public static final int material_grey_100 = 2131099980;
    public static final int material_grey_300 = 2131099981;
    public static final int material_grey_50 = 2131099982;
    public static final int material_grey_600 = 2131099983;
    public static final int material_grey_800 = 2131099984;
    public static final int material_grey_850 = 2131099985;
    public static final int material_grey_900 = 2131099986;
    public static final int msgInfoType = 2131099987;
    /**
     * Values jump from 2131099987 to 2131100014, skipping twenty-six.
     */
    public static final int new_color_bg = 2131100014;
    public static final int new_color_blue = 2131100015;
    public static final int new_color_deep = 2131100016;
    public static final int new_color_gray = 2131100017;
    public static final int new_color_gray_bg = 2131100018;
    public static final int new_color_gray_new = 2131100019;
    public static final int new_color_gray_note = 2131100020;
    public static final int new_color_gray_note_new = 2131100021;
    public static final int new_color_gray_qian = 2131100022;
    public static final int new_color_gray_topic = 2131100023;
    public static final int new_color_green = 2131100024;
    public static final int new_color_light = 2131100025;
    public static final int new_color_orange = 2131100026;
    public static final int new_color_orange_trans = 2131100027;
    public static final int new_color_text_orange = 2131100028;
    public static final int note_color = 2131100029;
    public static final int notification_action_color_filter = 2131100030;
    public static final int notification_icon_bg_color = 2131100031;
    public static final int notification_material_background_media_default_color = 2131100032;
    public static final int phoneSendCode = 2131100033;
    public static final int phoneUnsendCode = 2131100034;
    /**
     * Values jump from 2131100034 to 2131100044, skipping nine.
     */
    public static final int pink = 2131100044;
    public static final int pink_qian = 2131100045;
    public static final int possible_result_points = 2131100046;
    public static final int primary_dark_material_dark = 2131100047;
    public static final int primary_dark_material_light = 2131100048;
    public static final int primary_material_dark = 2131100049;
    public static final int primary_material_light = 2131100050;
    public static final int primary_text_default_material_dark = 2131100051;
    public static final int primary_text_default_material_light = 2131100052;
    public static final int primary_text_disabled_material_dark = 2131100053;
    public static final int primary_text_disabled_material_light = 2131100054;
    public static final int progressBar = 2131100055;
    public static final int red = 2131100056;
    public static final int remark_bg = 2131100057;
    public static final int result_view = 2131100058;
    public static final int right_blue = 2131100059;
    public static final int ripple_material_dark = 2131100060;
    public static final int ripple_material_light = 2131100061;
    public static final int secondary_text_default_material_dark = 2131100062;
    public static final int secondary_text_default_material_light = 2131100063;
    public static final int secondary_text_disabled_material_dark = 2131100064;
    public static final int secondary_text_disabled_material_light = 2131100065;
    public static final int style_dialog = 2131100066;
    public static final int style_dialog_btn_l = 2131100067;
    public static final int style_dialog_btn_l_box = 2131100068;
    public static final int style_dialog_btn_l_p = 2131100069;
    public static final int style_dialog_btn_r = 2131100070;
    public static final int style_dialog_btn_r_p = 2131100071;
    public static final int style_dialog_btn_r_text = 2131100072;
    public static final int style_dialog_top = 2131100073;
    public static final int switch_thumb_disabled_material_dark = 2131100074;
    public static final int switch_thumb_disabled_material_light = 2131100075;
    public static final int switch_thumb_material_dark = 2131100076;
    public static final int switch_thumb_material_light = 2131100077;
    public static final int switch_thumb_normal_material_dark = 2131100078;
    public static final int switch_thumb_normal_material_light = 2131100079;
    public static final int talk_comment_bg = 2131100080;
    public static final int title_bg = 2131100081;
    public static final int title_color = 2131100082;
    public static final int tooltip_background_dark = 2131100083;
    public static final int tooltip_background_light = 2131100084;
    /**
     * Values jump from 2131100084 to 2131100087, skipping two.
     */
    public static final int transparent = 2131100087;
    public static final int transparent_new = 2131100088;
    public static final int viewfinder_mask = 2131100089;
    /**
     * The vpi__ names use a double underscore and sort after viewfinder_mask because 'p' follows
     * 'i'.
     */
    public static final int vpi__background_holo_dark = 2131100090;
    public static final int vpi__background_holo_light = 2131100091;
    public static final int vpi__bright_foreground_holo_dark = 2131100092;
    public static final int vpi__bright_foreground_holo_light = 2131100093;
    public static final int vpi__dark_theme = 2131100094;
    /**
     * This is the last and largest value, 2131100095. It is still below Integer.MAX_VALUE
     * (2147483647), so the literal is a valid int.
     */
    public static final int white = 2131100095;
}
