/*
 * Wraps a declared-type adapter for one JSON value. Reading always goes straight to that adapter.
 * Writing looks at the value's actual class and may switch to the adapter for that class, which it
 * gets from the parser context. A declared custom adapter beats a reflective adapter for the
 * runtime class.
 */
package unnamed;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Writes a value with the adapter of its runtime class when that class is more specific than the
 * declared type (e.g. a field declared Object holding a String); reads with the declared adapter.
 */
public final class RuntimeTypeAdapter<T> extends JsonAdapter<T> {
    /**
     * The parser is used to look up the adapter for the runtime class each time a value is
     * written.
     */
    private final JsonParser context;
    private final JsonAdapter<T> delegate;
    private final Type type;

    @SuppressWarnings("unchecked")
    public RuntimeTypeAdapter(JsonParser context, JsonAdapter<?> delegate, Type type) {
        this.context = context;
        this.delegate = (JsonAdapter<T>) delegate;
        this.type = type;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return delegate.read(in);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter out, T value) throws IOException {
        // When the runtime type differs, the runtime adapter is chosen unless it is the reflective
        // ObjectAdapter and the declared one is not. For example, a declared type with a custom
        // adapter holding a subclass with no custom adapter keeps the custom one. When both
        // adapters are reflective, the runtime one wins, so the subclass's own fields are written.
        JsonAdapter chosen = delegate;
        Type runtimeType = runtimeTypeIfMoreSpecific(type, value);
        // The check is by identity, so a value whose class is exactly the declared class keeps the
        // delegate with no lookup.
        if (runtimeType != type) {
            JsonAdapter runtimeAdapter = context.getAdapter(TypeToken.get(runtimeType));
            if (!(runtimeAdapter instanceof ReflectiveAdapterFactory.ObjectAdapter)) {
                chosen = runtimeAdapter;
            } else if (!(delegate instanceof ReflectiveAdapterFactory.ObjectAdapter)) {
                chosen = delegate;
            } else {
                chosen = runtimeAdapter;
            }
        }
        chosen.write(out, value);
    }

    private static Type runtimeTypeIfMoreSpecific(Type type, Object value) {
        // A null value, or a declared type that is neither Object, a type variable nor a Class
        // (such as a parameterized type), keeps the declared type. For example, a List<String>
        // field always uses its declared adapter.
        if (value != null && (type == Object.class || type instanceof TypeVariable<?> || type instanceof Class<?>)) {
            return value.getClass();
        }
        return type;
    }
}
