package unnamed;

/**
 * One name=value directive of a SASL DIGEST-MD5 challenge or response.
 */
public class SaslDirective {
    private final String name;
    private final String value;

    public SaslDirective(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
