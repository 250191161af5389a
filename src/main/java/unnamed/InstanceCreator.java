/*
 * Declares a factory that builds an object of T for a reflected Type.
 */
package unnamed;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {

    T createInstance(Type type);

}
