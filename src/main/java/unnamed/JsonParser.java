/*
 * Turns the app's JSON settings into one Gson instance and then passes parsing and writing to it.
 * The constructor builds a GsonBuilder from the flags and registers the instance creators. It
 * wraps each app TypeAdapterFactory in a Gson factory and records that wrapper in bridges. The
 * getAdapter methods go the other way and expose Gson's adapters as the app's JsonAdapter type.
 * toGson and fromGson are the two thin wrappers that move adapters between the two adapter types.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's JSON converter, configured by {@link JsonConfigBuilder} and run by Gson: the app's
 * adapter factories are consulted first, field names follow the app's annotations, and the
 * exclusion rules and instance creators are applied. Lenient: unquoted names and values are read.
 */
public final class JsonParser {

    /**
     * Built once in the constructor; every conversion and adapter lookup goes through it.
     */
    public final Gson gson;
    public final FieldNameResolver fieldNamingPolicy;
    public final Excluder excluder;
    /**
     * The app's factories in priority order, so index 0 is consulted before the rest.
     */
    public final List<TypeAdapterFactory> factories;
    /** The Gson factory standing for each of the app's factories (for delegate lookups). */
    public final Map<TypeAdapterFactory, com.google.gson.TypeAdapterFactory> bridges = new IdentityHashMap<>();

    public JsonParser() {
        // Defaults: no instance creators, nulls left out, simple map keys, HTML escaping on, no
        // pretty printing, default long policy, and no app factories.
        this(Excluder.DEFAULT, JsonNames.INSTANCE, Collections.emptyMap(), false, false, false, true,
                false, true, false, LongSerializationPolicy.DEFAULT, null, java.text.DateFormat.DEFAULT,
                java.text.DateFormat.DEFAULT, Collections.emptyList(), Collections.emptyList(),
                Collections.emptyList());
    }

    public JsonParser(Excluder excluder, FieldNameResolver fieldNamingPolicy,
                      Map<Type, InstanceCreator<?>> instanceCreators, boolean serializeNulls,
                      boolean complexMapKeySerialization, boolean generateNonExecutableJson,
                      boolean htmlSafe, boolean prettyPrinting, boolean lenient, boolean escapeHtmlChars,
                      LongSerializationPolicy longSerializationPolicy, String datePattern, int dateStyle,
                      int timeStyle, List<TypeAdapterFactory> builderFactories,
                      List<TypeAdapterFactory> builderHierarchyFactories,
                      List<TypeAdapterFactory> factoriesToBeAdded) {
        this.excluder = excluder;
        this.fieldNamingPolicy = fieldNamingPolicy;
        this.factories = factoriesToBeAdded;
        final FieldNameResolver naming = fieldNamingPolicy;
        // Gson's FieldNamingStrategy is adapted from resolveName. A null naming policy fails here
        // when the method reference is created. The excluder supplies separate strategies for
        // writing (true) and reading (false).
        GsonBuilder builder = new GsonBuilder()
                .setFieldNamingStrategy(naming::resolveName)
                .setLongSerializationPolicy(longSerializationPolicy)
                .addSerializationExclusionStrategy(excluder.forGson(true))
                .addDeserializationExclusionStrategy(excluder.forGson(false));
        if (serializeNulls) builder.serializeNulls();
        if (complexMapKeySerialization) builder.enableComplexMapKeySerialization();
        if (generateNonExecutableJson) builder.generateNonExecutableJson();
        // Gson escapes characters such as < > & by default; passing htmlSafe false writes them as
        // they are.
        if (!htmlSafe) builder.disableHtmlEscaping();
        if (prettyPrinting) builder.setPrettyPrinting();
        // The app's servers send loosely formed JSON; reading is always lenient.
        builder.setLenient();
        // Gson then asks the app creator for a new object whenever it must build an instance of
        // that exact key type.
        for (Map.Entry<Type, InstanceCreator<?>> entry : instanceCreators.entrySet()) {
            final InstanceCreator<?> creator = entry.getValue();
            builder.registerTypeAdapter(entry.getKey(), (com.google.gson.InstanceCreator<Object>) creator::createInstance);
        }
        // GsonBuilder gives priority to the factories registered last, so the ordered list is registered in reverse.
        for (int i = factoriesToBeAdded.size() - 1; i >= 0; i--) {
            final TypeAdapterFactory factory = factoriesToBeAdded.get(i);
            com.google.gson.TypeAdapterFactory bridge = new com.google.gson.TypeAdapterFactory() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> TypeAdapter<T> create(Gson g, com.google.gson.reflect.TypeToken<T> type) {
                    // Calls the app factory with this parser, so the factory can look up other
                    // adapters through getAdapter, including getAdapter(skipPast, type). A null
                    // result means the factory does not handle this type, and Gson moves on to its
                    // next factory.
                    JsonAdapter<T> adapter = factory.create(JsonParser.this,
                            (TypeToken<T>) TypeToken.get(type.getType()));
                    return adapter == null ? null : toGson(adapter);
                }
            };
            // Must be recorded so that getAdapter(skipPast, type) can pass Gson the exact bridge
            // instance to skip past.
            bridges.put(factory, bridge);
            builder.registerTypeAdapterFactory(bridge);
        }
        // Gson looks adapters up only when a type is first converted, and that is when the bridges
        // call the app factories back with this parser.
        this.gson = builder.create();
    }

    /**
     * Gson returns null for a null or empty json string, and throws a JsonSyntaxException for text
     * it cannot read.
     */
    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /**
     * Uses src.getClass(), so the type arguments of a generic object are lost; use toJson(src,
     * typeOfSrc) for those. A null src gives the text "null".
     */
    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }

    @SuppressWarnings("unchecked")
    public <T> JsonAdapter<T> getAdapter(TypeToken<T> type) {
        // The app TypeToken is converted through its Type. The cast is unchecked because
        // TypeToken.get(Type) has a wildcard type.
        return fromGson((TypeAdapter<T>) gson.getAdapter(com.google.gson.reflect.TypeToken.get(type.getType())));
    }

    public <T> JsonAdapter<T> getAdapter(Class<T> type) {
        return fromGson(gson.getAdapter(type));
    }

    /** The adapter the factories after skipPast would give (for adapters that wrap another one). */
    @SuppressWarnings("unchecked")
    public <T> JsonAdapter<T> getAdapter(TypeAdapterFactory skipPast, TypeToken<T> type) {
        com.google.gson.reflect.TypeToken<T> token =
                (com.google.gson.reflect.TypeToken<T>) com.google.gson.reflect.TypeToken.get(type.getType());
        // If skipPast is not one of this parser's factories, there is no bridge, and the plain
        // lookup runs through every factory. Example: with factories [A, B] and skipPast A, Gson's
        // getDelegateAdapter returns B's adapter, or a built-in one if B returns null.
        com.google.gson.TypeAdapterFactory bridge = bridges.get(skipPast);
        return fromGson(bridge == null ? gson.getAdapter(token) : gson.getDelegateAdapter(bridge, token));
    }

    /**
     * Each call adds a new wrapper layer, so toGson(fromGson(x)) is two nested wrappers around x
     * rather than x itself.
     */
    public static <T> TypeAdapter<T> toGson(final JsonAdapter<T> adapter) {
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                adapter.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                return adapter.read(in);
            }
        };
    }

    /**
     * The reverse of toGson: read and write are passed straight through, and IOExceptions from
     * Gson propagate to the caller.
     */
    public static <T> JsonAdapter<T> fromGson(final TypeAdapter<T> adapter) {
        return new JsonAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                adapter.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                return adapter.read(in);
            }
        };
    }
}
