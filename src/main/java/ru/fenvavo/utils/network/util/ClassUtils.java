/*
 * Collects declared fields by reflection along a class's superclass chain.
 */
package ru.fenvavo.utils.network.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassUtils {

    /**
     * Declared fields of the class and of all its superclasses, the class's own first.
     */
    public static List<Field> getAllFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        // Object.class itself yields an empty list. For an interface the superclass is null, so
        // only its own constants are returned.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            // getDeclaredFields includes private and static fields but not inherited ones; the
            // walk up the chain adds those.
            fields.addAll(Arrays.asList(c.getDeclaredFields()));
        }
        return fields;
    }
}
