/*
 * Holds integer id constants in one final class. Most fields are initialised where they are
 * declared, while fourteen are blank finals assigned in the static block at the end. Java treats
 * the two styles differently: a field initialised at its declaration with a constant expression is
 * a compile-time constant that other classes inline and may use as a switch case label or
 * annotation value. A blank final set in a static block is read at run time after class
 * initialisation and cannot serve as a case label.
 */
package unnamed;

public final class ViewIds {

    /**
     * Initialised inline with a constant expression, so other classes compile this value into
     * their own bytecode, and changing it means rebuilding them as well.
     */
    public static final int btn_toyger_audio = 0x7f090113;
    /**
     * Blank final: the static block must assign it exactly once, or the class does not compile.
     */
    public static final int wish_tip_container;
    public static final int wish_tip_text_view;
    public static final int wish_tip_title;
    public static final int message_box_overlay;
    public static final int tips_code = 0x7f09079c;
    public static final int iOSLoadingView = 0x7f0902e4;
    public static final int recording_progress;
    public static final int voice_tips_view;
    public static final int voice_view;
    public static final int screen_main_frame = 0x7f0906a4;
    public static final int read_code;
    public static final int read_text;
    public static final int voice_register_layout;
    public static final int process_loading_text = 0x7f0905b7;

    public static final int bar_chart = 0x7f090094;
    public static final int face_common_tips = 0x7f090243;

    public static final int title_close = 0x7f0907a5;


    public static final int ZFACE_FILL = 0x7f09001e;
    public static final int ZFACE_STROKE = 0x7f09001f;

    public static final int face_notice_view = 0x7f090246;


    public static final int stub_notice = 0x7f09073a;

    public static final int scan_progress = 0x7f0906a2;
    public static final int comm_alert_cancel = 0x7f090166;

    public static final int iv_custom_icon = 0x7f090371;

    public static final int btn_exit = 0x7f09010f;

    public static final int bar_title = 0x7f090095;
    public static final int step_view;
    public static final int top_bar_title;
    public static final int faceAvatar = 0x7f090241;



    public static final int permission_toast_view = 0x7f090585;
    public static final int comm_alert_button_1 = 0x7f090164;

    public static final int messageCode = 0x7f090517;

    public static final int toyger_face_circle_hole_view;
    public static final int toger_main_scan_frame = 0x7f0907ad;
    public static final int toyger_photinus_container = 0x7f0907bc;
    public static final int toyger_face_eye_loading_page = 0x7f0907ba;
    public static final int toyger_main_page = 0x7f0907bb;
    public static final int toyger_camera_container = 0x7f0907b8;
    public static final int voice_layout = 0x7f0909df;
    public static final int ll_container = 0x7f090463;
    public static final int comm_alert_button_2 = 0x7f090165;
    public static final int recording_btn;
    public static final int comm_alert_confirm1 = 0x7f090168;
    public static final int txt_title = 0x7f090999;
    public static final int up_down = 0x7f0909a0;
    public static final int loading_view = 0x7f0904c3;
    public static final int loading_title_bar = 0x7f0904c2;
    public static final int iv_toyger_audio_icon = 0x7f0903cf;
    public static final int comm_alert_message_text = 0x7f090169;
    public static final int rl_eldly = 0x7f090649;
    public static final int rl_permission_toast = 0x7f090663;
    public static final int txt_exit = 0x7f090991;
    public static final int txt_notice = 0x7f090994;
    public static final int close_toyger_btn = 0x7f090157;
    public static final int iv_notice_icon = 0x7f0903aa;
    public static final int line_graph = 0x7f090401;
    public static final int comm_background_shadow = 0x7f09016b;
    public static final int close_toyger_icon = 0x7f090158;
    public static final int left_right = 0x7f0903f0;
    public static final int comm_alert_confirm = 0x7f090167;
    public static final int fl_webview_container = 0x7f090268;
    public static final int ll_notice = 0x7f090486;
    public static final int comm_alert_title_text = 0x7f09016a;
    public static final int web_progress_bar = 0x7f0909f3;
    public static final int title_back = 0x7f0907a3;
    public static final int ocr_take_photo_require_page = 0x7f090553;
    public static final int txt_content = 0x7f090990;

    static {
        // Gives each blank final declared above its single assignment. Their order here does not
        // matter, because no value depends on another.
        message_box_overlay = 0x7f090518;
        read_code = 0x7f0905f3;
        read_text = 0x7f0905f4;
        recording_btn = 0x7f0905f8;
        recording_progress = 0x7f0905f9;
        voice_tips_view = 0x7f0909e2;
        step_view = 0x7f09072c;
        toyger_face_circle_hole_view = 0x7f0907b9;
        top_bar_title = 0x7f0907b6;
        voice_view = 0x7f0909e3;
        voice_register_layout = 0x7f0909e1;
        wish_tip_container = 0x7f0909fd;
        wish_tip_text_view = 0x7f0909fe;
        wish_tip_title = 0x7f0909ff;
    }
}
