/*
 * Holds attribute id tables for four custom views, each paired with index constants that give the
 * position of one attribute inside its table. A view reads its attributes by position, so each
 * index constant must equal the offset of the matching id in its array; when an array like this is
 * passed to obtainStyledAttributes, the returned TypedArray keeps that same order. The indexes are
 * fixed numbers, so adding, removing or reordering an id in an array requires renumbering every
 * index after it.
 */
package unnamed;

/**
 * Styleable attribute ids and their indexes for the Dtf views.
 */
  public final class DtfAttrIds {
  /**
   * Seven ids, addressed by DtfCircleHoleView_holeHCenter through DtfCircleHoleView_useXml at
   * positions 0 to 6.
   */
  public static final int[] DtfCircleHoleView = {
      0x7f040194, 0x7f040195, 0x7f040196, 0x7f040197,
      0x7f040198, 0x7f040199, 0x7f0403cd
  };
   /**
    * Sixteen ids; the index constants 0 to 15 follow the attribute names in alphabetical order,
    * from background_color to use_xml.
    */
   public static final int dtf_face_round_progressBar[] = {
      0x7f040121, 0x7f040122, 0x7f040123, 0x7f040124,
      0x7f040125, 0x7f040126, 0x7f040127, 0x7f040128,
      0x7f040129, 0x7f04012a, 0x7f04012b, 0x7f04012c,
      0x7f04012d, 0x7f04012e, 0x7f04012f, 0x7f040130
  };
   /**
    * Twenty-one ids, addressed by DtfWheelPicker_wheel_atmospheric at 0 through
    * DtfWheelPicker_wheel_visible_item_count at 20.
    */
   public static final int DtfWheelPicker[] = {
      0x7f0403de, 0x7f0403df, 0x7f0403e0, 0x7f0403e1,
      0x7f0403e2, 0x7f0403e3, 0x7f0403e4, 0x7f0403e5,
      0x7f0403e6, 0x7f0403e7, 0x7f0403e8, 0x7f0403e9,
      0x7f0403ea, 0x7f0403eb, 0x7f0403ec, 0x7f0403ed,
      0x7f0403ee, 0x7f0403ef, 0x7f0403f0, 0x7f0403f1,
      0x7f0403f2
  };
  /**
   * Five ids; positions 0 and 1 are named for layout width and height, and 2 to 4 for the gray
   * color, the offset and the stroke width.
   */
  public static final int[] DtfSignalView = {
          0x010100f4, 0x010100f5, 0x7f0402ce, 0x7f0402cf,
          0x7f0402d0
  };

  /**
   * Each value here is a position in dtf_face_round_progressBar, so the text size, for example, is
   * read from entry 14, the fifteenth id.
   */
  public  static final int dtf_face_round_progressBar_dtf_face_background_color = 0;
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
   public static final int DtfCircleHoleView_holeHCenter = 0;
   public static final int DtfCircleHoleView_holeHeight = 1;
   public static final int DtfCircleHoleView_holeLeft = 2;
   public static final int DtfCircleHoleView_holeTop = 3;
   public static final int DtfCircleHoleView_holeVCenter = 4;
   public static final int DtfCircleHoleView_holeWidth = 5;
   public static final int DtfCircleHoleView_useXml = 6;
   /**
    * Only the numeric value matters: height is declared first but sits at position 1, and width at
    * position 0.
    */
   public static final int DtfSignalView_android_layout_height = 1;
   public static final int DtfSignalView_android_layout_width = 0;
   public static final int DtfSignalView_sign_view_gray_color = 2;
   public static final int DtfSignalView_sign_view_offset = 3;
   public static final int DtfSignalView_sign_view_strock_width = 4;
   /**
    * Wheel indexes run without gaps from 0 to 20, so the last valid position in DtfWheelPicker is
    * 20 and an index of 21 would be out of range.
    */
   public static final int DtfWheelPicker_wheel_atmospheric = 0;
   public static final int DtfWheelPicker_wheel_curtain = 1;
   public static final int DtfWheelPicker_wheel_curtain_color = 2;
   public static final int DtfWheelPicker_wheel_curved = 3;
   public static final int DtfWheelPicker_wheel_cyclic = 4;
   public static final int DtfWheelPicker_wheel_data = 5;
   public static final int DtfWheelPicker_wheel_font_path = 6;
   public static final int DtfWheelPicker_wheel_indicator = 7;
   public static final int DtfWheelPicker_wheel_indicator_color = 8;
   public static final int DtfWheelPicker_wheel_indicator_size = 9;
   public static final int DtfWheelPicker_wheel_item_align = 10;
   public static final int DtfWheelPicker_wheel_item_space = 11;
   public static final int DtfWheelPicker_wheel_item_text_color = 12;
   public static final int DtfWheelPicker_wheel_item_text_size = 13;
   public static final int DtfWheelPicker_wheel_maximum_width_text = 14;
   public static final int DtfWheelPicker_wheel_maximum_width_text_position = 15;
   public static final int DtfWheelPicker_wheel_same_width = 16;
   public static final int DtfWheelPicker_wheel_selected_item_position = 17;
   public static final int DtfWheelPicker_wheel_selected_item_text_color = 18;
   public static final int DtfWheelPicker_wheel_selected_item_text_size = 19;
   public static final int DtfWheelPicker_wheel_visible_item_count = 20;
}
