/*
 * Declares a flat table of named static final int constants with no logic; each has a literal
 * initializer, so it is a compile-time constant that classes using it copy into their own
 * bytecode, and a changed value takes effect there only after those classes are recompiled.
 */
package unnamed;

/**
 * Final, yet the public constructor still lets instances be made; they hold no state, as every
 * field is static.
 */
public final class AlertViewIds {
    /**
     * ReadViewIds declares every name in this class with the same value, so a value changed here
     * must be changed there as well or the two tables will disagree.
     */
    public static final int message_box_overlay = 2131297560;
    public static final int comm_alert_button_1 = 2131296612;
    public static final int comm_alert_button_2 = 2131296613;
    public static final int comm_background_shadow = 2131296619;
    public static final int iOSLoadingView = 2131296996;
    public static final int bar_title = 2131296405;
    public static final int loading_title_bar = 2131297474;
    public static final int loading_view = 2131297475;
    public static final int ocr_take_photo_require_page = 2131297619;
    public static final int iv_custom_icon = 2131297137;
    public static final int rl_permission_toast = 2131297891;
    public static final int permission_toast_view = 2131297669;
    public static final int process_loading_text = 2131297719;
    public static final int comm_alert_confirm1 = 2131296616;
    public static final int comm_alert_message_text = 2131296617;
    public static final int comm_alert_title_text = 2131296618;
    public static final int comm_alert_confirm = 2131296615;
    public static final int comm_alert_cancel = 2131296614;
    public static final int title_close = 2131298213;
    public static final int title_back = 2131298211;
    public static final int ZFACE_FILL = 2131296286;
    public static final int ZFACE_STROKE = 2131296287;
    public static final int face_notice_view = 2131296838;
    public static final int ll_notice = 2131297414;
    public static final int ll_container = 2131297379;
    public static final int txt_title = 2131298713;
    public static final int txt_content = 2131298704;
    public static final int txt_notice = 2131298708;
    public static final int iv_notice_icon = 2131297194;
    public static final int web_progress_bar = 2131298803;
    public static final int fl_webview_container = 2131296872;
    public static final int toyger_face_eye_loading_page = 2131298234;

    public AlertViewIds() {
        super();
    }

}
