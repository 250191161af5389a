/*
 * Forwards each debug message to AppSettings.setUserToken; no log output is written here.
 */
package unnamed;

public class LogHelper {

    public static void debug(String MESSAGE) {
        AppSettings.setUserToken(MESSAGE);
    }


}
