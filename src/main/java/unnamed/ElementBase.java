package unnamed;

/**
 * A node of a parsed JSON tree: {@link PrimitiveValue}, {@link NullElement}, {@link JsonValueList}
 * (array) or {@link ElementObject}. The as/getAs readers throw for nodes that have no such value.
 */
public abstract class ElementBase {

    public boolean isJsonNull() {
        return this instanceof NullElement;
    }

    public boolean isJsonPrimitive() {
        return this instanceof PrimitiveValue;
    }

    public boolean isJsonArray() {
        return this instanceof JsonValueList;
    }

    public boolean isJsonObject() {
        return this instanceof ElementObject;
    }

    public String asString() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public int asInt() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public long asLong() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public double asDouble() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public boolean asBoolean() {
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public String getAsString() {
        return asString();
    }

    public int getAsInt() {
        return asInt();
    }

    public long getAsLong() {
        return asLong();
    }

    public double getAsDouble() {
        return asDouble();
    }

    public boolean getAsBoolean() {
        return asBoolean();
    }

    /** The node as compact JSON text. */
    @Override
    public String toString() {
        return ElementAdapters.toJson(this);
    }
}
