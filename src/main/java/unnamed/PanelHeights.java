package unnamed;

/**
 * Heights (px) of the soft keyboard and of the panels under the chat input bar. The keyboard heights
 * are updated when the keyboard is measured; until then typical heights are used.
 */
public class PanelHeights {

    public static int keyboardHeight = ScreenUtil.dp(260f);
    public static int keyboardHeightLandscape = ScreenUtil.dp(200f);
    public static int expressionHeight = ScreenUtil.dp(220f);
    public static int danMuColorHeight = ScreenUtil.dp(140f);
    public static int broadcastHeight = ScreenUtil.dp(160f);
    public static int flyScreenHeight = ScreenUtil.dp(160f);

    /** The same heights under the names the HJ input bar uses. */
    public static int landscapeKeyboardHeight = keyboardHeightLandscape;
    public static int expressionPanelHeight = expressionHeight;
    public static int colorPanelHeight = danMuColorHeight;
}
