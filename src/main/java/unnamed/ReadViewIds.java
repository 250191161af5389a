/*
 * Declares another flat table of static final int constants with no logic: it repeats every name
 * of AlertViewIds with the same value and adds names of its own, some written in hexadecimal.
 */
package unnamed;

/**
 * Each field is a compile-time constant that reading classes copy into their own bytecode, so a
 * changed value takes effect there only after they are recompiled.
 */
public final class ReadViewIds {
    /**
     * Names shared with AlertViewIds must change in both classes together, or code using one table
     * will see different numbers from code using the other.
     */
    public static final int ZFACE_FILL = 2131296286;
    public static final int ZFACE_STROKE = 2131296287;
    public static final int iv_read_dialog = 2131297203;
    public static final int txt_hint = 2131298706;
    public static final int txt_cancel = 2131298703;
    public static final int txt_sure = 2131298711;
    public static final int bar_title = 2131296405;
    public static final int toyger_face_eye_loading_page = 2131298234;
    public static final int face_notice_view = 2131296838;
    public static final int iv_notice_icon = 2131297194;
    public static final int ll_notice = 2131297414;
    public static final int ll_container = 2131297379;
    public static final int ocr_take_photo_require_page = 2131297619;
    public static final int iv_custom_icon = 2131297137;
    public static final int rl_title = 2131297911;
    public static final int signal_gray = 2131298035;
    public static final int txt_title = 2131298713;
    public static final int dialog_read_status = 2131296705;
    public static final int iv_read_status = 2131297204;
    public static final int iv_sign_1 = 2131297217;
    public static final int iv_sign_2 = 2131297218;
    public static final int iv_sign_3 = 2131297219;
    public static final int iv_sign_gray = 2131297220;
    public static final int view_gray_bg = 2131298761;
    public static final int loading_title_bar = 2131297474;
    public static final int loading_view = 2131297475;
    public static final int iOSLoadingView = 2131296996;
    public static final int rl_permission_toast = 2131297891;
    public static final int permission_toast_view = 2131297669;
    public static final int process_loading_text = 2131297719;
    public static final int web_progress_bar = 2131298803;
    public static final int fl_webview_container = 2131296872;
    public static final int fl_cancel = 2131296858;
    public static final int fl_sure = 2131296870;
    public static final int close_nfc_btn = 2131296598;
    public static final int iv_back = 2131297123;
    public static final int txt_hint_time = 2131298707;
    public static final int txt_time_count = 2131298712;
    public static final int nfc_next_button = 2131297600;
    public static final int date_picker = 2131296673;
    public static final int wheel_date_picker_year = 2131298812;
    public static final int wheel_date_picker_month = 2131298811;
    public static final int wheel_date_picker_day = 2131298810;
    public static final int btn_cancel = 2131296525;
    public static final int txt_read_result = 2131298710;
    public static final int iv_finger = 2131297146;
    /**
     * From here several values are hexadecimal literals; they are ordinary ints, and the notation
     * has no effect on comparisons.
     */
    public static final int center = 0x7f09012a;
    public static final int right = 0x7f090627;
    public static final int left = 0x7f0903ef;
    /**
     * Written in hex, this equals the decimal value AlertViewIds gives txt_content.
     */
    public static final int txt_content = 0x7f090990;
    public static final int iv_card = 0x7f090366;
    public static final int txt_valid_date = 0x7f09099a;
    public static final int txt_passport_num = 0x7f090995;
    public static final int ll_birthday = 0x7f090455;
    public static final int txt_birthday = 0x7f09098e;
    public static final int btn_start_read = 0x7f090112;
    public static final int view_anim = 0x7f0909c3;
    public static final int ll_validity = 0x7f0904ad;
    /**
     * Java lets two constants share a number, so a duplicate value added here compiles without any
     * warning.
     */
    public static final int comm_alert_button_1 = 2131296612;
    public static final int comm_alert_button_2 = 2131296613;
    public static final int comm_alert_cancel = 2131296614;
    public static final int comm_alert_confirm = 2131296615;
    public static final int comm_alert_confirm1 = 2131296616;
    public static final int comm_alert_message_text = 2131296617;
    public static final int comm_alert_title_text = 2131296618;
    public static final int comm_background_shadow = 2131296619;
    public static final int fl_animation = 2131296857;
    public static final int message_box_overlay = 2131297560;
    public static final int title_back = 2131298211;
    public static final int title_close = 2131298213;
    public static final int txt_notice = 2131298708;

    /**
     * Public although the class is final; instances hold no state, since every field is static.
     */
    public ReadViewIds() {
        super();
    }

}
