package unnamed;

import org.igniterealtime.jbosh.BOSHException;

import java.util.Collections;
import java.util.Map;

/**
 * A BOSH body parsed from a String, keeping its attributes and the original text.
 */
public final class ParsedBoshBody extends Session {

    public static final SessionFactory factory = new DefaultSessionFactory();

    public final Map<MapKey, String> attributes;
    public final String body;

    /**
     * Constructor.
     *
     * @param attributesIn BOSH attributes
     * @param bodyIn original body
     */
    public ParsedBoshBody(
            final Map<MapKey, String> attributesIn,
            final String bodyIn) {
        // The map is stored by reference, not copied.
        attributes = attributesIn;
        body = bodyIn;
    }

    /**
     * Parses a given String as a BOSH body.
     *
     * @param body A String that contains a BOSH body
     * @return A parsed BOSH body
     * @throws BOSHException If the String cannot be parsed
     */
    public static ParsedBoshBody parse(final String body) throws BOSHException {
        // Attributes come from the factory's parse, and the original text is kept as given for
        // getBody.
        final StringMapHolder mh = factory.createSession(body);
        return new ParsedBoshBody(mh.getEntries(), body);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBody() {
        return body;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<MapKey, String> getAttributes() {
        // Returns a read-only view: callers cannot modify it, but later changes to the stored map
        // still show through.
        return Collections.unmodifiableMap(attributes);
    }

}
