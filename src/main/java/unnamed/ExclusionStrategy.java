package unnamed;

import com.google.gson.FieldAttributes;

/**
 * Decides which fields and classes the JSON conversion leaves out.
 */
public interface ExclusionStrategy {

    boolean shouldSkipField(FieldAttributes f);

    boolean shouldSkipClass(Class<?> clazz);
}
