package unnamed;

import java.lang.reflect.AccessibleObject;

/**
 * Makes fields and constructors accessible for reflective JSON binding.
 */
public abstract class ReflectionHelper {
    private static final ReflectionHelper INSTANCE = new ReflectionAccessHelper();

    public static ReflectionHelper getInstance() {
        return INSTANCE;
    }

    public abstract void makeAccessible(AccessibleObject ao);
}
