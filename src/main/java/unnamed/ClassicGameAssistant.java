package unnamed;

/**
 * The nostalgic (怀旧) game assistant: whether a game role is logged in to it, and logging that role
 * out when the account logs out.
 */
public class ClassicGameAssistant {

    /** Whether a game role is logged in to the assistant. */
    public static boolean isEnabled() {
        return GameSettings.isRoleLogin();
    }

    /** Logs the role out of the assistant; the stored role is forgotten when it is the given one. */
    public static void logout(String role) {
        GameSettings.setRoleLogin(false);
        String current = GameSettings.getLoginRole();
        if (current == null || current.isEmpty() || current.equals(role)) {
            GameSettings.setRoleYuanBaoLogin("");
        }
    }
}
