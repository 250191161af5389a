package unnamed;

import com.ixraro.sharefunc.ConstantValue;

/**
 * The app's addresses: those of the environment config in ConstantValue, which the environment
 * setting selects.
 */
public class IxraroUrls extends ServerConfig {

    @Override
    public BaseEnvConfig getEnv() {
        return ConstantValue.getProvider();
    }
}
