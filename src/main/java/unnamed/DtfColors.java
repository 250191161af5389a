/*
 * Holds fixed int constants named for the colors of face-check screens, dialogs, notices and
 * permission toasts. The class has no behavior, and callers receive these literal values, so
 * changing a number changes what every caller is given.
 */
package unnamed;

public final class DtfColors {
    public final static int dtf_face_liveness_color = 2131099932;
    public final static int dtf_face_message_code_color = 2131099934;
    public final static int dtf_face_submit_txt_color = 2131099937;

    public final static int dtf_dialog_cancel_color = 2131099928;
    public final static int dtf_dialog_confirm_color = 2131099929;
    public final static int dtf_dialog_msg_color = 2131099930;
    public final static int dtf_dialog_title_color = 2131099931;

    public final static int dtf_face_message_code_bg_color = 2131099933;
    public final static int dtf_face_notice_bg_color = 2131099935;
    public final static int dtf_face_notice_txt_color = 2131099936;

    public final static int dtf_guide_permission_toast_bg = 2131099938;
    public final static int dtf_guide_permission_toast_msg_color = 2131099939;
    public final static int dtf_guide_permission_toast_title_color = 2131099940;
}
