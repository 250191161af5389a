package unnamed;

import org.igniterealtime.jbosh.BOSHException;

/**
 * Integer attribute value with a minimum of 1.
 */
public final class BoshBodyWrapper extends IntAttribute {



    /**
     * Create a new instance from the given String.
     *
     * @param value String value to create the instance from.
     * @throws BOSHException If the given value cannot be interpreted as a
     *  valid value.
     */
    public BoshBodyWrapper(String value) throws BOSHException {
        // The string is parsed by IntAttribute. Values below 1 are then rejected with a
        // BOSHException.
        super(value);
        checkMin(1);
    }

    /**
     * Creates an instance for the given String value or {@code null} if the
     * value is {@code null}.
     *
     * @param value String value for the instance.
     * @return New instance, or {@code null} if value is {@code null}.
     * @throws BOSHException If the given value cannot be interpreted as a
     *  valid value.
     */
    public static BoshBodyWrapper createOrNull(String value) throws BOSHException {
        // A null value yields null without throwing. Any other string goes through the constructor
        // and can still throw.
        if (value == null) {
            return null;
        }
        return new BoshBodyWrapper(value);
    }
}
