package unnamed;

import java.lang.reflect.Type;

/**
 * The type tokens the JSON helpers create; see {@link TypeToken}.
 */
public class TypeToken2<T> extends TypeToken<T> {

    protected TypeToken2() {
        super();
    }

    public TypeToken2(Type type) {
        super(type);
    }

    public static TypeToken2<?> get(Type type) {
        return new TypeToken2<Object>(type);
    }

    public static <T> TypeToken2<T> get(Class<T> type) {
        return new TypeToken2<T>(type);
    }
}
