package unnamed;

import com.ixraro.sharefunc.ConstantValue;

/**
 * The API environment setting (index into {@link EnvConfig#getEnvNames()}), kept under
 * "setting"/"apiEnv". Index 0 is the production servers; every other environment is the server
 * on this machine ({@link LocalEnvConfig}). The base URLs of the app are read from the selected
 * environment through {@link ConstantValue#getProvider()}.
 */
public class ApiEnvConfig {

    public static final int ENV_ONLINE = 0;

    /**
     * Stores the environment and drops the addresses in use, so the next request reads the new
     * environment's.
     */
    public static void setApiEnv(int apiEnv) {
        PrefsUtil.putInt2("setting", "apiEnv", apiEnv);
        EnvConfig.envIndex = apiEnv;
        ConstantValue.provider = null;
        AppConfig.refresh();
        ApiUrls.refresh();
    }

    /** The stored environment; EnvConfig.envIndex until one has been chosen. */
    public static int getApiEnv() {
        try {
            return PrefsUtil.getInt3("setting", "apiEnv", EnvConfig.envIndex);
        } catch (RuntimeException e) {
            // no application context yet
            return EnvConfig.envIndex;
        }
    }

    /** The addresses of environment index. */
    public static BaseEnvConfig createEnvConfig(int index) {
        if (index == ENV_ONLINE) {
            return new AppServerConfig();
        }
        return new LocalEnvConfig();
    }
}
