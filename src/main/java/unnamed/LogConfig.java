/*
 * Static log server address and log path.
 */
package unnamed;

public class LogConfig {

	public static String logServerUrl = "https://pslog.umeng.com";
	public static String logPath = "explog";

	static {
		String SUBSTR = "SUB";

		String id = SUBSTR + System.currentTimeMillis();
		// "SUB" plus 13 millisecond digits gives 16 characters, so rest is 16 and the id is
		// zero-padded to 32.
		int rest = 32 - id.length();
		String addLen = "%0" + rest + "d";
		id = id + String.format(addLen, 0);
	}
}
