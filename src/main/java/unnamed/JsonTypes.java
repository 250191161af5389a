/*
 * Builds parameterized Type objects through Gson's internal type helper, for use with
 * fromJson(String, Type).
 */
package unnamed;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Builds generic types for parsing, e.g. GameResponse&lt;UserBean&gt;.
 */
public final class JsonTypes {
    private JsonTypes() {
    }

    public static ParameterizedType newParameterizedType(Type rawType, Type... typeArguments) {
        // No owner type is given; the type arguments are used in the order passed.
        return $Gson$Types.newParameterizedTypeWithOwner(null, rawType, typeArguments);
    }
}
