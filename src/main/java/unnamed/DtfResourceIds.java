/*
 * Holds int constants, keyed by name, for face-scan prompts, permission texts, message-box titles,
 * messages and buttons, exit-dialog strings and two url-named entries. All but one field are
 * compile-time constants set in place; dtf_tantan_top_tip_text is assigned in the static
 * initializer instead. The values rise by one in declaration order, with jumps after
 * dtf_multi_lan_download_url, dtf_topText_do_photinus, dtf_wish_dlg_exit_title and
 * dtf_wish_message_box_title_sys_not_support.
 */
package unnamed;

/**
 * Has only static fields and no methods, and being final it cannot be subclassed, so callers read
 * the fields directly by name.
 */
public final class DtfResourceIds {
   /**
    * A static final int set from a literal is a constant expression, so javac copies its value
    * into every class that reads it; a changed number here reaches those classes only once they
    * are rebuilt.
    */
   public static final int dtf_action_next_step = 2131755342;
   public static final int dtf_bad_brightness = 2131755343;
   public static final int dtf_bad_eye_openness = 2131755344;
   public static final int dtf_bad_pitch = 2131755345;
   public static final int dtf_bad_quality = 2131755346;
   public static final int dtf_bad_yaw = 2131755347;
   public static final int dtf_blink_openness = 2131755348;
   public static final int dtf_distance_too_close = 2131755349;
   public static final int dtf_distance_too_far = 2131755350;
   public static final int dtf_face_comm_tips_text = 2131755351;
   public static final int dtf_face_init_text = 2131755352;
   public static final int dtf_face_message_box_title_failed = 2131755353;
   public static final int dtf_face_name = 2131755354;
   public static final int dtf_face_not_in_center = 2131755355;
   public static final int dtf_face_photinus_comm_tips_text = 2131755356;
   public static final int dtf_face_processing = 2131755357;
   public static final int dtf_face_too_more = 2131755358;
   public static final int dtf_is_blur = 2131755359;
   public static final int dtf_is_moving = 2131755360;
   public static final int dtf_left_yaw_guide = 2131755361;
   public static final int dtf_message_box_btn_cancel_tip = 2131755362;
   public static final int dtf_message_box_btn_confirm = 2131755363;
   public static final int dtf_message_box_btn_exit = 2131755364;
   public static final int dtf_message_box_btn_i_know = 2131755365;
   public static final int dtf_message_box_btn_ok_tip = 2131755366;
   public static final int dtf_message_box_btn_retry = 2131755367;
   public static final int dtf_message_box_btn_retry_exit = 2131755368;
   public static final int dtf_message_box_btn_retry_ok = 2131755369;
   public static final int dtf_message_box_message_btn_retry_ok_time_out = 2131755370;
   public static final int dtf_message_box_message_exit_tip = 2131755371;
   public static final int dtf_message_box_message_network = 2131755372;
   public static final int dtf_message_box_message_not_support = 2131755373;
   public static final int dtf_message_box_message_operation_fail = 2131755374;
   public static final int dtf_message_box_message_operation_time_out = 2131755375;
   public static final int dtf_message_box_message_reopen = 2131755376;
   public static final int dtf_message_box_message_retry_face_scan = 2131755377;
   public static final int dtf_message_box_message_retry_face_scan_time_out = 2131755378;
   public static final int dtf_message_box_message_sys_error = 2131755379;
   public static final int dtf_message_box_message_verify = 2131755380;
   public static final int dtf_message_box_title_camera_open_fail = 2131755381;
   public static final int dtf_message_box_title_exit_tip = 2131755382;
   public static final int dtf_message_box_title_network = 2131755383;
   public static final int dtf_message_box_title_not_support = 2131755384;
   public static final int dtf_message_box_title_operation_fail = 2131755385;
   public static final int dtf_message_box_title_operation_time_out = 2131755386;
   public static final int dtf_message_box_title_retry_face_scan = 2131755387;
   public static final int dtf_message_box_title_retry_face_scan_time_out = 2131755388;
   public static final int dtf_message_box_title_sys_error = 2131755389;
   public static final int dtf_message_box_title_verify = 2131755390;
   public static final int dtf_multi_lan_download_url = 2131755391;
   /**
    * The sequence jumps here from 2131755391 to 2131755425, so a new entry cannot assume the
    * numbers in this class are contiguous.
    */
   public static final int dtf_no_face = 2131755425;
   public static final int dtf_permission_audio = 2131755426;
   public static final int dtf_permission_camera = 2131755427;
   public static final int dtf_permission_content = 2131755428;
   public static final int dtf_permission_screen_record = 2131755429;
   public static final int dtf_permission_sdk_name = 2131755430;
   public static final int dtf_permission_title = 2131755431;
   public static final int dtf_right_yaw_guide = 2131755432;
   public static final int dtf_stack_time = 2131755433;
   public static final int dtf_static_message_left_yaw_liveness = 2131755434;
   public static final int dtf_static_message_right_yaw_liveness = 2131755435;
   /**
    * Declared without an initializer, so it is a blank final that the static block must assign
    * exactly once. It is therefore not a constant expression: it is read from this class at run
    * time, its first access triggers class initialization, and unlike its neighbours it cannot be
    * used as a switch case label.
    */
   public static final int dtf_tantan_top_tip_text;
   /**
    * Continues the run after 2131755436, the value the static block gives the field above, so the
    * numbering is unbroken here.
    */
   public static final int dtf_topText_do_photinus = 2131755437;
   public static final int dtf_wish_dlg_exit = 2131755441;
   public static final int dtf_wish_dlg_exit_cancel = 2131755442;
   public static final int dtf_wish_dlg_exit_msg = 2131755443;
   public static final int dtf_wish_dlg_exit_title = 2131755444;
   public static final int dtf_wish_message_box_message_permission_not_granted = 2131755455;
   public static final int dtf_wish_message_box_message_screen_not_support = 2131755456;
   public static final int dtf_wish_message_box_message_space_not_enough = 2131755457;
   public static final int dtf_wish_message_box_message_system_not_support = 2131755458;
   public static final int dtf_wish_message_box_title_failed = 2131755459;
   public static final int dtf_wish_message_box_title_sys_not_support = 2131755460;
   /**
    * The largest value, 2131755480, comes well after the preceding 2131755460.
    */
   public static final int face_guide_url = 2131755480;

   static {
      // Runs once when the class is initialised, before any code can read dtf_tantan_top_tip_text;
      // without this assignment the class would not compile, since a blank static final must be
      // definitely assigned.
      dtf_tantan_top_tip_text = 2131755436;
   }

}
