package unnamed;

import com.google.gson.reflect.TypeToken;

/** The full generic type of T for JSON parsing: {@code new TypeHolder<List<X>>(){}.getType()}. */
public class TypeHolder<T> extends TypeToken<T> {

    protected TypeHolder() {
        super();
    }
}
