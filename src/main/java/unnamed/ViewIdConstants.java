/*
 * Maps names to fixed int values as public static final fields, read elsewhere as
 * ViewIdConstants.name. The values rise in the same order as the names sorted by character code,
 * with gaps between some neighbours. All but three are compile-time constants. Those three are set
 * in a static initializer, so they behave differently for code compiled against them.
 */
package unnamed;

/**
 * final blocks subclassing. The implicit public constructor still allows instances, which hold no
 * state since every field is static.
 */
public final class ViewIdConstants {
    /**
     * Constant fields like this are copied into callers at compile time, so a changed value here
     * reaches other classes only after they are recompiled. They may also serve as switch case
     * labels.
     */
    public static final int action_bar = 2131296329;
    public static final int action_bar_activity_content = 2131296330;
    public static final int action_bar_container = 2131296331;
    public static final int action_bar_root = 2131296332;
    public static final int action_bar_spinner = 2131296333;
    public static final int action_bar_subtitle = 2131296334;
    public static final int action_bar_title = 2131296335;
    public static final int action_container = 2131296336;
    public static final int action_context_bar = 2131296337;
    public static final int action_divider = 2131296338;
    public static final int action_image = 2131296339;
    public static final int action_menu_divider = 2131296340;
    public static final int action_menu_presenter = 2131296341;
    public static final int action_mode_bar = 2131296342;
    public static final int action_mode_bar_stub = 2131296343;
    public static final int action_mode_close_button = 2131296344;
    public static final int action_text = 2131296345;
    public static final int actions = 2131296346;
    public static final int activity_chooser_view_content = 2131296347;
    /**
     * Values are not contiguous: activity_chooser_view_content is 2131296347 and add jumps to
     * 2131296357, so no id can be found by adding an offset to another.
     */
    public static final int add = 2131296357;
    public static final int alertTitle = 2131296365;
    public static final int async = 2131296383;
    public static final int blocking = 2131296424;
    public static final int buttonPanel = 2131296534;
    public static final int checkbox = 2131296580;
    public static final int chronometer = 2131296582;
    public static final int contentPanel = 2131296630;
    public static final int custom = 2131296665;
    /**
     * Sits below the customactivityoncrash ids (2131296667 to 2131296669) because uppercase P
     * sorts before lowercase a.
     */
    public static final int customPanel = 2131296666;
    /**
     * These blank finals must each be assigned exactly once in the static block below, or
     * compilation fails. They are not constant variables, so every read happens at run time and
     * first triggers initialization of this class. They cannot be switch case labels.
     */
    public static final int customactivityoncrash_error_activity_image;
    public static final int customactivityoncrash_error_activity_more_info_button;
    public static final int customactivityoncrash_error_activity_restart_button;
    /**
     * Inline initialization resumes here.
     */
    public static final int decor_content_parent = 2131296681;
    public static final int default_activity_button = 2131296682;
    public static final int edit_query = 2131296733;
    public static final int expand_activities_button = 2131296809;
    public static final int expanded_menu = 2131296816;
    public static final int forever = 2131296885;
    public static final int home = 2131296986;
    public static final int icon = 2131297001;
    public static final int icon_group = 2131297009;
    public static final int image = 2131297023;
    public static final int info = 2131297078;
    public static final int italic = 2131297089;
    public static final int line1 = 2131297275;
    public static final int line3 = 2131297277;
    public static final int listMode = 2131297289;
    /**
     * list_item follows listMode because underscore sorts after uppercase M.
     */
    public static final int list_item = 2131297295;
    public static final int message = 2131297558;
    public static final int multiply = 2131297583;
    public static final int none = 2131297605;
    public static final int normal = 2131297606;
    public static final int notification_background = 2131297614;
    public static final int notification_main_column = 2131297615;
    public static final int notification_main_column_container = 2131297616;
    public static final int parentPanel = 2131297643;
    public static final int progress_circular = 2131297720;
    public static final int progress_horizontal = 2131297721;
    public static final int radio = 2131297750;
    public static final int right_icon = 2131297832;
    public static final int right_side = 2131297833;
    public static final int screen = 2131297955;
    public static final int scrollIndicatorDown = 2131297958;
    public static final int scrollIndicatorUp = 2131297959;
    public static final int scrollView = 2131297960;
    public static final int search_badge = 2131297963;
    public static final int search_bar = 2131297964;
    public static final int search_button = 2131297965;
    public static final int search_close_btn = 2131297966;
    public static final int search_edit_frame = 2131297968;
    public static final int search_go_btn = 2131297970;
    public static final int search_mag_icon = 2131297971;
    public static final int search_plate = 2131297972;
    public static final int search_src_text = 2131297973;
    public static final int search_voice_btn = 2131297974;
    public static final int select_dialog_listview = 2131297980;
    public static final int shortcut = 2131298017;
    public static final int spacer = 2131298061;
    public static final int split_action_bar = 2131298063;
    public static final int src_atop = 2131298067;
    public static final int src_in = 2131298068;
    public static final int src_over = 2131298069;
    public static final int submenuarrow = 2131298109;
    public static final int submit_area = 2131298110;
    public static final int tabMode = 2131298133;
    public static final int tag_transition_group = 2131298145;
    public static final int text = 2131298183;
    public static final int text2 = 2131298184;
    public static final int textSpacerNoButtons = 2131298185;
    public static final int textSpacerNoTitle = 2131298186;
    public static final int time = 2131298195;
    public static final int title = 2131298205;
    public static final int titleDividerNoCustom = 2131298208;
    public static final int title_template = 2131298215;
    public static final int topPanel = 2131298228;
    /**
     * uniform (2131298717) sits 489 above topPanel (2131298228), the widest gap in this class.
     */
    public static final int uniform = 2131298717;
    public static final int up = 2131298719;
    /**
     * wrap_content holds the highest value, 2131298819.
     */
    public static final int wrap_content = 2131298819;

    static {
        // Runs once when the class is initialized. Each blank final above gets its value here,
        // continuing the sequence right after customPanel.
        customactivityoncrash_error_activity_image = 2131296667;
        customactivityoncrash_error_activity_more_info_button = 2131296668;
        customactivityoncrash_error_activity_restart_button = 2131296669;
    }
}
