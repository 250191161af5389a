package unnamed;

/** The signed-in account. */
public final class AccountUtil {

    private AccountUtil() {
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public static String getUid() {
        String id = AccountHelper.getUserId();
        return id == null ? "" : id;
    }
}
