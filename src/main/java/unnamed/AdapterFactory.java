/*
 * Resolves the adapter that a SerializerBinding annotation names. The annotated class is built
 * through the creator registry passed in as an argument. A JsonAdapter instance is used as it is,
 * and a TypeAdapterFactory instance is asked to create an adapter for the requested type. The
 * result is wrapped null-safe when the annotation asks for it.
 */
package unnamed;

/**
 * Makes the adapter named by a {@link SerializerBinding} annotation: a JsonAdapter class is
 * instantiated, a TypeAdapterFactory class is asked for the type.
 */
public final class AdapterFactory {
    private final InstanceCreatorRegistry registry;

    public AdapterFactory(InstanceCreatorRegistry registry) {
        this.registry = registry;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public JsonAdapter<?> getTypeAdapter(InstanceCreatorRegistry creators, JsonParser context,
                                         TypeToken<?> type, SerializerBinding annotation) {
        // The instance comes from the creators argument, not from the registry stored by the
        // constructor.
        Object instance = creators.get(TypeToken.get(annotation.value())).get();
        JsonAdapter<?> adapter;
        if (instance instanceof JsonAdapter) {
            adapter = (JsonAdapter<?>) instance;
        } else if (instance instanceof TypeAdapterFactory) {
            // A factory may return null for a type it does not handle; no null-safe wrapping
            // happens then, and null is returned.
            adapter = ((TypeAdapterFactory) instance).create(context, (TypeToken) type);
        } else {
            throw new IllegalArgumentException("Invalid attempt to bind an instance of "
                    + instance.getClass().getName() + " as a @SerializerBinding for " + type.getType()
                    + ". @SerializerBinding value must be a JsonAdapter or TypeAdapterFactory.");
        }
        if (adapter != null && annotation.nullSafe()) {
            adapter = adapter.nullSafe();
        }
        return adapter;
    }
}
