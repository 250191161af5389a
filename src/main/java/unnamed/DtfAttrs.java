/*
 * Pairs two int arrays with named index constants. Each DtfCircleHoleView_* constant is a position
 * from 0 to 6 in the seven-entry DtfCircleHoleView array, and each dtf_face_round_progressBar_*
 * constant is a position from 0 to 15 in the sixteen-entry dtf_face_round_progressBar array. Index
 * order follows the alphabetical order of the name suffixes, and the array values rise in that
 * same order. A constant and the array slot it names must therefore change together.
 */
package unnamed;

public final class DtfAttrs {
  /**
   * The indices start at 0 and have no gaps, so each one is a direct array subscript, not an
   * offset.
   */
  public static final int DtfCircleHoleView_holeHCenter = 0;
  public static final int DtfCircleHoleView_holeHeight = 1;
  public static final int DtfCircleHoleView_holeLeft = 2;
  public static final int DtfCircleHoleView_holeTop = 3;
  public static final int DtfCircleHoleView_holeVCenter = 4;
  public static final int DtfCircleHoleView_holeWidth = 5;
  public static final int DtfCircleHoleView_useXml = 6;
  public static final int dtf_face_round_progressBar_dtf_face_background_color = 0;
  public static final int dtf_face_round_progressBar_dtf_face_color_bg_width = 1;
  public static final int dtf_face_round_progressBar_dtf_face_end_angle = 2;
  public static final int dtf_face_round_progressBar_dtf_face_gradient_color_end = 3;
  public static final int dtf_face_round_progressBar_dtf_face_gradient_color_start = 4;
  public static final int dtf_face_round_progressBar_dtf_face_max = 5;
  public static final int dtf_face_round_progressBar_dtf_face_progress_shader = 6;
  public static final int dtf_face_round_progressBar_dtf_face_round_color = 7;
  public static final int dtf_face_round_progressBar_dtf_face_round_progress_color = 8;
  public static final int dtf_face_round_progressBar_dtf_face_round_width = 9;
  public static final int dtf_face_round_progressBar_dtf_face_start_angle = 10;
  public static final int dtf_face_round_progressBar_dtf_face_style = 11;
  public static final int dtf_face_round_progressBar_dtf_face_text_color = 12;
  public static final int dtf_face_round_progressBar_dtf_face_text_is_displayable = 13;
  public static final int dtf_face_round_progressBar_dtf_face_text_size = 14;
  public static final int dtf_face_round_progressBar_dtf_face_use_xml = 15;
  /**
   * Seven entries, one for each DtfCircleHoleView_* index; for example, DtfCircleHoleView_useXml =
   * 6 selects the last entry.
   */
  public static final int[] DtfCircleHoleView = {
    0x7f040194, 0x7f040195, 0x7f040196, 0x7f040197, 0x7f040198,
    0x7f040199, 0x7f0403cd
  };
  /**
   * Sixteen entries matched by the constants 0 to 15, so dtf_face_use_xml = 15 reads the last
   * slot; adding an entry needs a new constant at 16.
   */
  public static final int[] dtf_face_round_progressBar = {
    0x7f040121, 0x7f040122, 0x7f040123, 0x7f040124, 0x7f040125,
    0x7f040126, 0x7f040127, 0x7f040128, 0x7f040129, 0x7f04012a,
    0x7f04012b, 0x7f04012c, 0x7f04012d, 0x7f04012e, 0x7f04012f,
    0x7f040130
  };
}
