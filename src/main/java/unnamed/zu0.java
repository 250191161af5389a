package unnamed;

import java.lang.reflect.Type;

/**
 * Older name of {@link TypeToken}; subclass anonymously to capture a generic type.
 */
public class zu0<T> extends TypeToken<T> {

    protected zu0() {
        super();
    }

    public zu0(Type type) {
        super(type);
    }
}
