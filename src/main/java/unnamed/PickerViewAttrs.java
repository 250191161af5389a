/*
 * Pairs a seven-entry attribute id array with named index constants into it. For example,
 * pickerview_wheelview_textSize is 6 and so picks the last element of pickerview.
 */
package unnamed;

/** Indices into the pickerview styleable attribute array. */
public final class PickerViewAttrs {
  public static final int[] pickerview = {
      2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593
  };
  /**
   * Each index must match its position in the array above. Reordering one without the other reads
   * the wrong attribute.
   */
  public static final int pickerview_wheelview_dividerColor = 0;
  public static final int pickerview_wheelview_dividerWidth = 1;
  public static final int pickerview_wheelview_gravity = 2;
  public static final int pickerview_wheelview_lineSpacingMultiplier = 3;
  public static final int pickerview_wheelview_textColorCenter = 4;
  public static final int pickerview_wheelview_textColorOut = 5;
  public static final int pickerview_wheelview_textSize = 6;
}
