/*
 * Holds integer resource IDs for four picker-view animations: slide in and out at the bottom, and
 * dialog scale in and out.
 */
package unnamed;

public final class PickerViewResources {
	public static final int pickerview_slide_in_bottom = 0x7f010023;
	public static final int pickerview_slide_out_bottom = 0x7f010024;
	public static final int pickerview_dialog_scale_in = 0x7f010021;
	public static final int pickerview_dialog_scale_out = 0x7f010022;
}
