/*
 * Holds Android drawable resource ids as int constants for alert and toast shapes and for the NFC
 * dialog's backgrounds, inputs and read-button states, for code that loads these drawables by id.
 * Every field but one is a compile-time constant that callers inline.
 */
package unnamed;

public final class DtfDrawableIds {

    public static final int dtf_alert_round_shape = 0x7f08018d;

    public static final int dtf_custom_toast_shape = 0x7f08018f;

    public static final int dtf_nfc_anim_bg = 0x7f080190;

    public static final int dtf_nfc_anim_dialog_bg = 0x7f080191;

    public static final int dtf_nfc_anim_gray_bg = 0x7f080192;

    public static final int dtf_nfc_btn_bg = 0x7f080193;

    public static final int dtf_nfc_dialog_bg = 0x7f080194;

    /**
     * Assigned in the static block below rather than inline, so this id is read at run time
     * instead of being copied into calling classes, and a change takes effect without recompiling
     * them.
     */
    public static final int dtf_nfc_dialog_trans_bg;

    public static final int dtf_nfc_etext_bg = 0x7f080196;

    public static final int dtf_nfc_input_bg = 0x7f080197;

    public static final int dtf_nfc_read_anim_btn_bg = 0x7f080198;

    public static final int dtf_nfc_read_btn_disable = 0x7f080199;

    public static final int dtf_nfc_read_btn_enable = 0x7f08019a;

    public static final int dtf_nfc_read_btn_selector = 0x7f08019b;

    static {
        dtf_nfc_dialog_trans_bg = 0x7f080195;
    }
}
