/*
 * Holds fixed int constants named for action-bar height, font sizes, an alpha value and
 * wheel-picker sizes. The class has no behavior, and callers receive these literal values as they
 * stand, so editing one changes every caller that reads it.
 */
package unnamed;

public final class DtfDimens {
    public final static int dtf_comm_action_bar_height = 2131165469;
    public final static int dtf_comm_title_font_size = 2131165474;
    public final static int dtf_comm_normal_mid_font_size = 2131165471;
    public final static int dtf_comm_normal_font_size = 2131165470;
    public final static int dtf_comm_normal_small_font_size = 2131165473;
    public final static int dtf_comm_normal_small2_font_size = 2131165472;

    public final static int dtf_face_message_code_alpha = 2131165481;

    public final static int DtfWheelItemTextSize = 2131165186;
    public final static int DtfWheelIndicatorSize = 2131165184;
    public final static int DtfWheelItemSpace = 2131165185;
    public final static int DtfWheelMargins = 2131165187;
    public final static int DtfWheelSelectedItemTextSize = 2131165188;
}
