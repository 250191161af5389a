/*
 * ReflectionHelper subclass whose makeAccessible switches off Java language access checks on the
 * given field, method or constructor.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

/**
 * 继承helper实现类，辅助工具
 */
    public final class ReflectionAccessHelper extends ReflectionHelper {
        public ReflectionAccessHelper() {
        }

        @Override
        public void makeAccessible(AccessibleObject ao) {
            ao.setAccessible(true);
        }
    }
