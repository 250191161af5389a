/*
 * Runtime-visible annotation for types and fields that names a class through value and carries a
 * nullSafe flag that defaults to true.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *   指定类型或字段所用的序列化类
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.TYPE,
        ElementType.FIELD
        })
public @interface SerializerBinding {
    Class<?> value();
    boolean nullSafe() default true;
}
