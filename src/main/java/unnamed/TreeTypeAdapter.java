/*
 * Adapts a tree-based ValueSerializer and TypedDeserializer to a streaming JsonAdapter for one
 * type. Each direction uses its tree callback when one is present and otherwise defers to a
 * delegate adapter that is looked up once and cached. SingleTypeFactory decides which requested
 * types receive this adapter.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class TreeTypeAdapter<T> extends JsonAdapter<T> {
    public final ValueSerializer<T> serializer;
    public final TypedDeserializer<T> deserializer;
    public final JsonParser gson;
    public final TypeToken<T> typeToken;
    public final TypeAdapterFactory factory;
    public final TreeTypeAdapter<T>.TreeAdapterHandler handler = new TreeAdapterHandler();
    public JsonAdapter<T> cachedDelegate;

    public TreeTypeAdapter(ValueSerializer<T> serializer, TypedDeserializer<T> deserializer, JsonParser gson, TypeToken<T> typeToken, TypeAdapterFactory factory) {
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.gson = gson;
        this.typeToken = typeToken;
        this.factory = factory;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (this.deserializer == null) {
            return this.getDelegate().read(in);
        } else {
            ElementBase value = JsonStreams.read(in);
            // A JSON null returns null without calling the deserializer.
            return value.isJsonNull() ? null : this.deserializer.deserialize(value, this.typeToken.getType(), this.handler);
        }
    }

    public final JsonAdapter<T> getDelegate() {
        JsonAdapter d = this.cachedDelegate;
        // The delegate lookup runs only while cachedDelegate is null; after that, reads and writes
        // reuse the stored adapter.
        return d != null ? d : (this.cachedDelegate = this.gson.getAdapter(this.factory, this.typeToken));
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        if (this.serializer == null) {
            this.getDelegate().write(out, value);
        } else if (value == null) {
            // Nulls are written here, so the serializer is only ever called with non-null values.
            out.nullValue();
        } else {
            ElementBase tree = this.serializer.serialize(value, this.typeToken.getType(), this.handler);
            JsonStreams.write2(tree, out);
        }
    }

    public static TypeAdapterFactory newFactory(TypeToken<?> exactType, Object typeAdapter) {
        // True only when the type equals its raw class: a plain String gives true, while
        // List<String> gives false.
        boolean matchRawType = exactType.getType() == exactType.getRawType();
        return new TreeTypeAdapter.SingleTypeFactory(typeAdapter, exactType, matchRawType, null);
    }

    /**
     * Passed as the context to both tree callbacks; it declares no members of its own.
     */
    public final class TreeAdapterHandler implements SerializationContext, DeserializationContext {
        public TreeAdapterHandler() {
        }
    }

    public static final class SingleTypeFactory implements TypeAdapterFactory {
        public final TypeToken<?> typeToken;
        public final boolean matchRawType;
        public final Class<?> hierarchyType;
        public final ValueSerializer<?> serializer;
        public final TypedDeserializer<?> deserializer;

        public SingleTypeFactory(Object typeAdapter, TypeToken<?> typeToken, boolean matchRawType, Class<?> hierarchyType) {
            this.serializer = typeAdapter instanceof ValueSerializer ? (ValueSerializer) typeAdapter : null;
            this.deserializer = typeAdapter instanceof TypedDeserializer ? (TypedDeserializer) typeAdapter : null;
            // The adapter object must implement at least one of the two interfaces; the side it
            // lacks stays null and uses the delegate.
            Preconditions2.checkArgument(this.serializer != null || this.deserializer != null);
            this.typeToken = typeToken;
            this.matchRawType = matchRawType;
            this.hierarchyType = hierarchyType;
        }

        @Override
        public <T> JsonAdapter<T> create(JsonParser gson, TypeToken<T> type) {
            // With a typeToken, a type matches when it is equal to the token, or when raw matching
            // is on and the token's type is the requested raw class. For example, a raw List token
            // also serves List<String>. Without a typeToken, any subtype of hierarchyType matches.
            // A null return means this factory does not handle the type.
            boolean matches = this.typeToken != null ? this.typeToken.equals(type) || this.matchRawType && this.typeToken.getType() == type.getRawType() : this.hierarchyType.isAssignableFrom(type.getRawType());
            return matches ? new TreeTypeAdapter(this.serializer, this.deserializer, gson, type, this) : null;
        }
    }
}
