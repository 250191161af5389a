/*
 * Named int constants for picker view text sizes, top bar height, padding and title size, used by
 * name rather than value.
 */
package unnamed;

public final class PickerViewDimens {

    public static final int pickerview_textsize = 2131165577;
    public static final int pickerview_topbar_btn_textsize = 2131165578;
    public static final int pickerview_topbar_height = 2131165579;
    public static final int pickerview_topbar_padding = 2131165580;
    public static final int pickerview_topbar_title_textsize = 2131165581;

}
