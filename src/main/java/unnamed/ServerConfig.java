package unnamed;

/**
 * The server addresses in use; {@link EnvConfig#getConfig()} hands out the app's one instance.
 */
public abstract class ServerConfig {

    /** The environment whose addresses are used. */
    public abstract BaseEnvConfig getEnv();

    public String getApiBaseUrl() {
        return getEnv().getApiBaseUrl();
    }

    public String getAppBaseUrl() {
        return getEnv().getAppBaseUrl();
    }

    public String getWebUrl() {
        return getEnv().getWebUrl();
    }

    public String getImHost() {
        return getEnv().getImHost();
    }
}
