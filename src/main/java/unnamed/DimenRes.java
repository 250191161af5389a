/*
 * Holds named int constants in a final class with no methods, and nothing in the file reads them.
 * Most fields are compile-time constants, so the compiler copies their values into every class
 * that uses them, and a changed value here reaches those callers only after they are recompiled.
 * Two fields, tab_layout_height and title_bar_height, are instead assigned in the static block, so
 * they are read at run time from this class.
 */
package unnamed;

/**
 * Only its static fields are used; this code never creates an instance.
 */
public final class DimenRes {
    /**
     * Names are in alphabetical order and values rise with them, one apart within a run. A gap,
     * such as 2131165236 to 2131165240 below, means no name here holds the values in between.
     */
    public static final int abc_action_bar_content_inset_material = 2131165189;
    public static final int abc_action_bar_content_inset_with_nav = 2131165190;
    public static final int abc_action_bar_default_height_material = 2131165191;
    public static final int abc_action_bar_default_padding_end_material = 2131165192;
    public static final int abc_action_bar_default_padding_start_material = 2131165193;
    public static final int abc_action_bar_elevation_material = 2131165194;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165195;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165196;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165197;
    public static final int abc_action_bar_stacked_max_height = 2131165198;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165199;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165200;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165201;
    public static final int abc_action_button_min_height_material = 2131165202;
    public static final int abc_action_button_min_width_material = 2131165203;
    public static final int abc_action_button_min_width_overflow_material = 2131165204;
    public static final int abc_alert_dialog_button_bar_height = 2131165205;
    public static final int abc_alert_dialog_button_dimen = 2131165206;
    public static final int abc_button_inset_horizontal_material = 2131165207;
    public static final int abc_button_inset_vertical_material = 2131165208;
    public static final int abc_button_padding_horizontal_material = 2131165209;
    public static final int abc_button_padding_vertical_material = 2131165210;
    public static final int abc_cascading_menus_min_smallest_width = 2131165211;
    public static final int abc_config_prefDialogWidth = 2131165212;
    public static final int abc_control_corner_material = 2131165213;
    public static final int abc_control_inset_material = 2131165214;
    public static final int abc_control_padding_material = 2131165215;
    public static final int abc_dialog_corner_radius_material = 2131165216;
    public static final int abc_dialog_fixed_height_major = 2131165217;
    public static final int abc_dialog_fixed_height_minor = 2131165218;
    public static final int abc_dialog_fixed_width_major = 2131165219;
    public static final int abc_dialog_fixed_width_minor = 2131165220;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165221;
    public static final int abc_dialog_list_padding_top_no_title = 2131165222;
    public static final int abc_dialog_min_width_major = 2131165223;
    public static final int abc_dialog_min_width_minor = 2131165224;
    public static final int abc_dialog_padding_material = 2131165225;
    public static final int abc_dialog_padding_top_material = 2131165226;
    public static final int abc_dialog_title_divider_material = 2131165227;
    public static final int abc_disabled_alpha_material_dark = 2131165228;
    public static final int abc_disabled_alpha_material_light = 2131165229;
    public static final int abc_dropdownitem_icon_width = 2131165230;
    public static final int abc_dropdownitem_text_padding_left = 2131165231;
    public static final int abc_dropdownitem_text_padding_right = 2131165232;
    public static final int abc_edit_text_inset_bottom_material = 2131165233;
    public static final int abc_edit_text_inset_horizontal_material = 2131165234;
    public static final int abc_edit_text_inset_top_material = 2131165235;
    public static final int abc_floating_window_z = 2131165236;
    public static final int abc_list_item_padding_horizontal_material = 2131165240;
    public static final int abc_panel_menu_list_width = 2131165241;
    public static final int abc_progress_bar_height_material = 2131165242;
    public static final int abc_search_view_preferred_height = 2131165243;
    public static final int abc_search_view_preferred_width = 2131165244;
    public static final int abc_seekbar_track_background_height_material = 2131165245;
    public static final int abc_seekbar_track_progress_height_material = 2131165246;
    public static final int abc_select_dialog_padding_start_material = 2131165247;
    public static final int abc_switch_padding = 2131165248;
    public static final int abc_text_size_body_1_material = 2131165249;
    public static final int abc_text_size_body_2_material = 2131165250;
    public static final int abc_text_size_button_material = 2131165251;
    public static final int abc_text_size_caption_material = 2131165252;
    public static final int abc_text_size_display_1_material = 2131165253;
    public static final int abc_text_size_display_2_material = 2131165254;
    public static final int abc_text_size_display_3_material = 2131165255;
    public static final int abc_text_size_display_4_material = 2131165256;
    public static final int abc_text_size_headline_material = 2131165257;
    public static final int abc_text_size_large_material = 2131165258;
    public static final int abc_text_size_medium_material = 2131165259;
    public static final int abc_text_size_menu_header_material = 2131165260;
    public static final int abc_text_size_menu_material = 2131165261;
    public static final int abc_text_size_small_material = 2131165262;
    public static final int abc_text_size_subhead_material = 2131165263;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165264;
    public static final int abc_text_size_title_material = 2131165265;
    public static final int abc_text_size_title_material_toolbar = 2131165266;
    /**
     * Values jump from 2131165266 above to 2131165273 here, and the skipped numbers have no name
     * in this class.
     */
    public static final int compat_button_inset_horizontal_material = 2131165273;
    public static final int compat_button_inset_vertical_material = 2131165274;
    public static final int compat_button_padding_horizontal_material = 2131165275;
    public static final int compat_button_padding_vertical_material = 2131165276;
    public static final int compat_control_corner_material = 2131165277;
    public static final int compat_notification_large_icon_max_height = 2131165278;
    public static final int compat_notification_large_icon_max_width = 2131165279;
    public static final int customactivityoncrash_activity_horizontal_margin = 2131165280;
    public static final int customactivityoncrash_activity_vertical_margin = 2131165281;
    public static final int customactivityoncrash_error_activity_error_details_text_size = 2131165282;
    public static final int def_height = 2131165283;
    /**
     * Another jump, from 2131165283 to 2131165449, with no names for the values in between.
     */
    public static final int disabled_alpha_material_dark = 2131165449;
    public static final int disabled_alpha_material_light = 2131165450;
    /**
     * The dp_ and sp_ names sort as text, not by number, so dp_2 follows dp_18 and dp_4 follows
     * dp_30. Their values follow that text order too.
     */
    public static final int dp_10 = 2131165451;
    public static final int dp_15 = 2131165452;
    public static final int dp_16 = 2131165453;
    public static final int dp_18 = 2131165454;
    public static final int dp_2 = 2131165455;
    public static final int dp_20 = 2131165456;
    public static final int dp_25 = 2131165457;
    public static final int dp_27 = 2131165458;
    public static final int dp_30 = 2131165459;
    public static final int dp_4 = 2131165460;
    public static final int dp_40 = 2131165461;
    public static final int dp_45 = 2131165462;
    public static final int dp_50 = 2131165463;
    public static final int dp_58 = 2131165464;
    public static final int dp_65 = 2131165465;
    public static final int dp_8 = 2131165466;
    public static final int highlight_alpha_material_colored = 2131165497;
    public static final int highlight_alpha_material_dark = 2131165498;
    public static final int highlight_alpha_material_light = 2131165499;
    public static final int hint_alpha_material_dark = 2131165500;
    public static final int hint_alpha_material_light = 2131165501;
    public static final int hint_pressed_alpha_material_dark = 2131165502;
    public static final int hint_pressed_alpha_material_light = 2131165503;
    public static final int notification_action_icon_size = 2131165562;
    public static final int notification_action_text_size = 2131165563;
    public static final int notification_big_circle_margin = 2131165564;
    public static final int notification_content_margin_start = 2131165565;
    public static final int notification_large_icon_height = 2131165566;
    public static final int notification_large_icon_width = 2131165567;
    public static final int notification_main_column_padding_top = 2131165568;
    public static final int notification_media_narrow_margin = 2131165569;
    public static final int notification_right_icon_size = 2131165570;
    public static final int notification_right_side_padding_top = 2131165571;
    public static final int notification_small_icon_background_padding = 2131165572;
    public static final int notification_small_icon_size_as_large = 2131165573;
    public static final int notification_subtext_size = 2131165574;
    public static final int notification_top_pad = 2131165575;
    public static final int notification_top_pad_large_text = 2131165576;
    /**
     * sp_14 is 2131165590 and sp_16 is 2131165592, so 2131165591 has no name here.
     */
    public static final int sp_14 = 2131165590;
    public static final int sp_16 = 2131165592;
    /**
     * A blank final with no initializer: the static block below must assign it exactly once or
     * compilation fails. Because it is not a constant expression, it is not inlined into callers
     * and cannot serve as a switch case label.
     */
    public static final int tab_layout_height;
    /**
     * 2131165606 sits between tab_layout_height at 2131165605 and tab_layout_height_hj at
     * 2131165607, so the ascending run holds even though the first is set in the static block.
     */
    public static final int tab_layout_height_activity = 2131165606;
    public static final int tab_layout_height_hj = 2131165607;
    /**
     * Assigned only in the static block, like tab_layout_height. Its value 2131165608 follows
     * tab_layout_height_hj.
     */
    public static final int title_bar_height;
    public static final int tooltip_corner_radius = 2131165610;
    public static final int tooltip_horizontal_padding = 2131165611;
    public static final int tooltip_margin = 2131165612;
    public static final int tooltip_precise_anchor_extra_offset = 2131165613;
    public static final int tooltip_precise_anchor_threshold = 2131165614;
    public static final int tooltip_vertical_padding = 2131165615;
    public static final int tooltip_y_offset_non_touch = 2131165616;
    /**
     * The highest value in the class.
     */
    public static final int tooltip_y_offset_touch = 2131165617;

    static {
        // Runs once, when the class is initialized. Reading one of these two fields triggers that,
        // but using the inlined constants does not, because their values are already copied into
        // the calling code.
        tab_layout_height = 2131165605;
        title_bar_height = 2131165608;
    }

}
