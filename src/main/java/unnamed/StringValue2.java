package unnamed;

/**
 * An {@link Attribute} holding a <code>String</code> value.
 */
final public class StringValue2 extends Attribute<String> {

    public StringValue2(final String value) {
        super(value);
    }

    /**
     * Returns a {@link StringValue2} with value.
     *
     * @param value String to encapsulate
     * @return {@link StringValue2}
     */
    public static StringValue2 of(final String value) {
        // Each call creates a new instance, and the value goes to Attribute unchanged.
        return new StringValue2(value);
    }

}
