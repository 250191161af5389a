/*
 * Holds Android dimension resource ids as int constants for an action bar height, several font
 * sizes and one alpha value, for code that looks these resources up by id.
 */
package unnamed;

public final class DtfDimenIds {

    public static final int dtf_comm_action_bar_height = 0x7f07011d;

    public static final int dtf_comm_normal_mid_font_size = 0x7f07011f;

    public static final int dtf_comm_normal_font_size = 0x7f07011e;

    public static final int dtf_comm_normal_small2_font_size = 0x7f070120;

    public static final int dtf_comm_normal_small_font_size = 0x7f070121;

    public static final int dtf_comm_title_font_size = 0x7f070122;

    /**
     * Set in the static block instead of inline, so unlike the other fields it is not a
     * compile-time constant and readers load it at run time rather than inlining the number.
     */
    public static final int dtf_face_message_code_alpha;

    static {
        dtf_face_message_code_alpha = 0x7f070129;
    }
}
