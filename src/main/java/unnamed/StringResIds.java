/*
 * Maps names to fixed int constants. Every field is static final with a constant value, so Java
 * copies the numbers into each class that reads them, and a changed value takes effect there only
 * after those classes are recompiled.
 */
package unnamed;

public final class StringResIds {
   /**
    * The entries are in name order and their values rise in the same order, with gaps between
    * prefix groups and within the abc group, for example between abc_capital_on and
    * abc_search_hint.
    */
   public static final int abc_action_bar_home_description = 2131755183;
   public static final int abc_action_bar_up_description = 2131755184;
   public static final int abc_action_menu_overflow_description = 2131755185;
   public static final int abc_action_mode_done = 2131755186;
   public static final int abc_activity_chooser_view_see_all = 2131755187;
   public static final int abc_activitychooserview_choose_application = 2131755188;
   public static final int abc_capital_off = 2131755189;
   public static final int abc_capital_on = 2131755190;
   public static final int abc_search_hint = 2131755201;
   public static final int abc_searchview_description_clear = 2131755202;
   public static final int abc_searchview_description_query = 2131755203;
   public static final int abc_searchview_description_search = 2131755204;
   public static final int abc_searchview_description_submit = 2131755205;
   public static final int abc_searchview_description_voice = 2131755206;
   public static final int abc_shareactionprovider_share_with = 2131755207;
   public static final int abc_shareactionprovider_share_with_application = 2131755208;
   public static final int abc_toolbar_collapse_description = 2131755209;
   /**
    * The nine customactivityoncrash entries take consecutive values with no gaps.
    */
   public static final int customactivityoncrash_error_activity_close_app = 2131755323;
   public static final int customactivityoncrash_error_activity_error_details = 2131755324;
   public static final int customactivityoncrash_error_activity_error_details_clipboard_label = 2131755325;
   public static final int customactivityoncrash_error_activity_error_details_close = 2131755326;
   public static final int customactivityoncrash_error_activity_error_details_copied = 2131755327;
   public static final int customactivityoncrash_error_activity_error_details_copy = 2131755328;
   public static final int customactivityoncrash_error_activity_error_details_title = 2131755329;
   public static final int customactivityoncrash_error_activity_error_occurred_explanation = 2131755330;
   public static final int customactivityoncrash_error_activity_restart_app = 2131755331;
   /**
    * The last two constants stand apart from both prefix groups, each separated by a gap.
    */
   public static final int search_menu_title = 2131755682;
   public static final int status_bar_notification_info_overflow = 2131755737;
}
