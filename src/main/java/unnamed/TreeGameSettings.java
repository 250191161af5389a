package unnamed;

/**
 * Choices of the tree game kept between dialogs: the last currency used to pay for an operation
 * (1 xingzuan, 2 yuanbao, 3 points) and, per operation type, whether its "don't ask again" box
 * was checked.
 */
public class TreeGameSettings {

    public static final String PREFS = "tree_game";
    public static final String KEY_CURRENCY = "cultivate_currency";
    public static final String KEY_TIP_CHECKED = "cultivate_tip_checked_";

    /** The last saved currency; 1 (xingzuan) before any was saved. */
    public static int getCurrency() {
        return PrefsUtil.getInt3(PREFS, KEY_CURRENCY, 1);
    }

    public static void saveCurrency(int currency) {
        PrefsUtil.putInt2(PREFS, KEY_CURRENCY, currency);
    }

    public static void saveTipChecked(int type, boolean checked) {
        setSkipConfirm(type, checked);
    }

    /** Whether the confirm dialog of this operation type was asked not to show again. */
    public static boolean isSkipConfirm(int type) {
        return PrefsUtil.getBoolean3(PREFS, KEY_TIP_CHECKED + type, false);
    }

    public static void setSkipConfirm(int type, boolean skip) {
        PrefsUtil.putBoolean2(PREFS, KEY_TIP_CHECKED + type, skip);
    }
}
