package unnamed;

/**
 * GM session cookie of the current process (set by the rose/checkSnPw reply).
 */
public final class SessionStore {
    public static volatile String cookie;
}
