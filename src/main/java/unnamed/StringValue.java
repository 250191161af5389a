/*
 * String-typed BaseValue. of maps a null input to null, while a non-null value goes through the
 * constructor, which may throw BOSHException.
 */
package unnamed;

import org.igniterealtime.jbosh.BOSHException;

public final class StringValue extends BaseValue<String> {

    public StringValue(String val) throws BOSHException {
        super(val);
    }

    public static StringValue of(String val) throws BOSHException {
        if (val == null) {
            return null;
        } else {
            return new StringValue(val);
        }
    }
}
