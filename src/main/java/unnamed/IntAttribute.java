package unnamed;

import org.igniterealtime.jbosh.BOSHException;

/**
 * The <code>IntAttribute</code> class provides a base-class for attributes which
 * have an <code>Integer</code> value.  When extending this class ensure that
 * your implementation verifies the value of the attribute as expected.
 *
 */
public abstract class IntAttribute extends Attribute<Integer> {

    /**
     * Creates a new <code>IntAttribute</code>.
     *
     * @param rawValue The raw string value of the attribute.
     * @throws BOSHException On parsing exception.
     */
    public IntAttribute(final String rawValue) throws BOSHException {
        // Parsing runs before the superclass constructor, so an unparsable value throws and no
        // attribute is created.
        super(parseInt(rawValue));
    }

    /**
     * Ensure that the integer value of this object is at least {@code min}.
     * Throws an {@link BOSHException} if the value is smaller.
     *
     * @param min minimum value
     * @throws BOSHException when value is < min
     */
    public final void checkMin(final int min) throws BOSHException {
        // Construction does no range check; subclasses call this themselves, e.g. checkMin(0)
        // rejects -1.
        int value = getValue();
        if(value < min) {
            throw(new BOSHException("Illegal attribute value '" + value +
                "' provided.  Must be >= " + min));
        }
    }

    /**
     * Returns the integer value of this attribute.
     *
     * @return int value
     */
    public int getIntValue() {
        return getValue();
    }

    /**
     * Parse an integer from the String provided.
     * @param rawValue value to parse
     * @return integer value
     * @throws BOSHException on parsing failure
     */
    public static int parseInt(final String rawValue)
            throws BOSHException {
        int value;
        try {
            // Decimal with optional sign only; null, empty, whitespace or values beyond the int
            // range raise NumberFormatException, rethrown with the raw value.
            value = Integer.parseInt(rawValue);
        } catch(NumberFormatException ex) {
            throw(new BOSHException("Could not parse an integer from the " +
                "value provided: " + rawValue, ex));
        }
        return(value);
    }

}
