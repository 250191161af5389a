package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Objects stored in the preferences leave out their skin fields (marked {@link SkinField}).
 */
public class PrefsExclusionStrategy implements ExclusionStrategy {

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(SkinField.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
