package unnamed;

import android.text.TextUtils;

/**
 * Sign-in state of the Caicai game service, kept in {@link CaicaiConfig}.
 */
public final class CaicaiSession {

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(CaicaiConfig.getToken());
    }

    /** Ends the session of this token (no-op when another session is current). */
    public static void logout(String token) {
        if (TextUtils.equals(token, CaicaiConfig.getToken())) {
            CaicaiConfig.clear();
        }
    }
}
