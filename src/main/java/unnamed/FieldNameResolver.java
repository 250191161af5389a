/*
 * Strategy that turns a reflected Field into a name; each implementation decides the text.
 */
package unnamed;

import java.lang.reflect.Field;

public interface FieldNameResolver {
    String resolveName(Field field);
}
