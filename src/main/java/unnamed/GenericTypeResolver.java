package unnamed;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * Resolves generic arguments of collection types.
 */
public final class GenericTypeResolver {
    private GenericTypeResolver() {
    }

    /** Element type of the collection type (Object when not given). */
    public static Type resolveArgument(Type collectionType, Class<?> rawType) {
        return $Gson$Types.getCollectionElementType(collectionType, rawType);
    }
}
