package com.taldanix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a packet field to a key of the message JSON.
 * value is the key; type is "" for a plain value, "object" for a nested bean and "list" for a
 * list of beans; name is the element class name of a "list" field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Mapping {
    String value();

    String type() default "";

    String name() default "";
}
