/*
 * Holds fixed int constants named after layouts and views, so other code can refer to them by
 * number.
 */
package unnamed;

public final class CommonLayoutIds {
   public static final int dtf_comm_alert_layout = 2131492975;
   public static final int dtf_custom_toast = 2131492976;
   public static final int dtf_fragment_face_loading = 2131492979;
   public static final int dtf_layout_loading = 2131492982;
   public static final int layout_notice = 2131493231;
   public static final int view_stub_notice = 2131493395;
}
