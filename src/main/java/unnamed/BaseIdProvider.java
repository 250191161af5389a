package unnamed;

/**
 * A named source of one device id; each subclass answers the getter of its kind, the others
 * give null.
 */
public abstract class BaseIdProvider {
    public final String name;

    protected BaseIdProvider(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getSerial() {
        return null;
    }

    public String getIdfa() {
        return null;
    }

    public String getOaid() {
        return null;
    }
}
