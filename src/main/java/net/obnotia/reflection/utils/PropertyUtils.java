package net.obnotia.reflection.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class PropertyUtils {

    /**
     * Sets the field's value through its public setter, named as ReflUtils.setterName gives it and
     * taking the field's type.
     */
    public static void setProperty(Object bean, Field field, Object value)
            throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        bean.getClass().getMethod(ReflUtils.setterName(field.getName()), field.getType()).invoke(bean, value);
    }
}
