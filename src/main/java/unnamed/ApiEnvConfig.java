package unnamed;

public class ApiEnvConfig {

    /**
     * This only stores the value under "setting"/"apiEnv"; nothing here applies it.
     */
    public static void setApiEnv(int apiEnv) {
        PrefsUtil.putInt("setting", "apiEnv", apiEnv);
    }
}
