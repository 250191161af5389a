/*
 * Converts enums to and from their constant names. supports accepts any enum class, serialize
 * returns name(), and deserialize looks the text up with Enum.valueOf, so Color.RED round-trips
 * through "RED".
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * 枚举类适配器
 */
public final class EnumAdapter implements Serializer, Deserializer {

    @Override
    public final boolean supports(final Class<?> pClazz) {
        return Enum.class.isAssignableFrom(pClazz);
    }

    @Override
    public final Object serialize(final Object pValue) {
        return ((Enum<?>) pValue).name();
    }

    @Override
    public final Object deserialize(final Object pValue, final Type pType) {
        return Enum.valueOf((Class) pType, pValue.toString());
    }
}
