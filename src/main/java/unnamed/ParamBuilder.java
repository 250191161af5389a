package unnamed;

import java.io.File;

/**
 * Adds request parameters; each call returns the builder.
 */
public interface ParamBuilder {
    ParamBuilder add(String key, String value);

    ParamBuilder add(String key, File file);

    ParamBuilder addParam(String key, Object value);
}
