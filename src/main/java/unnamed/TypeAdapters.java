package unnamed;

/**
 * Factories that hand out one given adapter for one type.
 */
public final class TypeAdapters {

    /** For exactly this type (generic arguments included). */
    public static <TT> TypeAdapterFactory newFactory(final TypeToken<TT> type, final JsonAdapter<TT> adapter) {
        return new TypeAdapterFactory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> JsonAdapter<T> create(JsonParser gson, TypeToken<T> typeToken) {
                return typeToken.equals(type) ? (JsonAdapter<T>) adapter : null;
            }
        };
    }

    /** For this class, whatever its type arguments. */
    public static <TT> TypeAdapterFactory newFactory(final Class<TT> type, final JsonAdapter<? super TT> adapter) {
        return new TypeAdapterFactory() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> JsonAdapter<T> create(JsonParser gson, TypeToken<T> typeToken) {
                return typeToken.getRawType() == type ? (JsonAdapter<T>) adapter : null;
            }
        };
    }
}
