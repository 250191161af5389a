package unnamed;

import java.util.Map;

/**
 * A BOSH &lt;body/&gt; element: its attributes and its XML text.
 */
public abstract class Session {

    public abstract Map<MapKey, String> getAttributes();

    public abstract String getBody();

    public final String getAttribute(final MapKey name) {
        return getAttributes().get(name);
    }
}
