/*
 * Holds fixed int constants named after NFC screens, dialogs, animations, layouts and views, so
 * other code can refer to them by number.
 */
package unnamed;

public final class NfcLayoutIds {
   public static final int dtf_activity_nfc_input = 2131492970;
   public static final int dtf_activity_nfc_read = 2131492971;
   public static final int dtf_anim_bg = 2131492974;
   /**
    * Each name that also appears in CommonLayoutIds has the same value here. Code using either
    * class gets the same numbers only while both classes stay equal.
    */
   public static final int dtf_comm_alert_layout = 2131492975;
   public static final int dtf_custom_toast = 2131492976;
   public static final int dtf_dialog_date_picker = 2131492977;
   public static final int dtf_dialog_nfc_read = 2131492978;
   public static final int dtf_fragment_face_loading = 2131492979;
   public static final int dtf_layout_anim_read_operation = 2131492980;
   public static final int dtf_layout_anim_reading = 2131492981;
   public static final int dtf_layout_loading = 2131492982;
   public static final int dtf_view_wheel_date_picker = 2131492984;
   public static final int layout_notice = 2131493231;
   public static final int view_stub_notice = 2131493395;
}
