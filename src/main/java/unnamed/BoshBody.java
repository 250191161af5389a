package unnamed;

import org.igniterealtime.jbosh.BOSHException;

/**
 * A well-formed integer BOSH attribute value.
 * The minimum value for this attribute is zero.
 */
public final class BoshBody extends IntAttribute {

    public BoshBody(final String valueIn) throws BOSHException {
        super(valueIn);
        // Rejects values below zero, following the class rule. Parsing happens in the superclass
        // constructor.
        checkMin(0);
    }

    /**
     * Factory method that converts from a {@code String} value to an instance of
     * this class.
     *
     * @param valueIn string value to convert
     * @return converted value
     * @throws BOSHException on illegal input
     */
    public static BoshBody fromString(final String valueIn)
            throws BOSHException {
        // An absent attribute maps to null rather than an exception.
        if (valueIn == null) {
            return null;
        } else {
            return new BoshBody(valueIn);
        }
    }
}
