/*
 * Immutable pair of namespace URI and local name, used as a value key for BOSH body attributes.
 * equals and hashCode both work on the two parts. A null namespace is stored as the empty string,
 * so comparing it is always possible.
 */
package unnamed;

/**
 * Qualified name (namespace URI + local name) of a BOSH body attribute.
 */
public final class MapKey {
    public static final String BOSH_NS_URI = "http://jabber.org/protocol/httpbind";

    private final String namespace;
    private final String localName;

    public MapKey(final String namespace, final String localName) {
        this.namespace = namespace == null ? "" : namespace;
        this.localName = localName;
    }

    /** An attribute in the BOSH namespace. */
    public static MapKey create(final String localName) {
        return new MapKey(BOSH_NS_URI, localName);
    }

    public String getNamespaceURI() {
        return namespace;
    }

    public String getLocalPart() {
        return localName;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof MapKey)) {
            return false;
        }
        MapKey that = (MapKey) other;
        return namespace.equals(that.namespace) && localName.equals(that.localName);
    }

    @Override
    public int hashCode() {
        // Mixes the two hashes with factor 31 over the same two fields equals compares, so equal
        // keys hash alike.
        return namespace.hashCode() * 31 + localName.hashCode();
    }

    @Override
    public String toString() {
        // No namespace prints the bare local name; otherwise the form is {namespace}local, e.g.
        // create("type") gives "{" + BOSH_NS_URI + "}type".
        return namespace.length() == 0 ? localName : "{" + namespace + "}" + localName;
    }
}
