// Stand-in for NeoForge's EnumProxy: a value a mod adds to an extensible enum. The stand-in's extensible enums are
// classes, so the value is made once from the constructor that takes the given parameters.
package net.neoforged.fml.common.asm.enumextension;

import java.lang.reflect.Constructor;

import org.apache.commons.lang3.ClassUtils;

public class EnumProxy<T> {
    private final Class<T> enumClass;
    private final Object[] parameters;
    private T value;

    public EnumProxy(Class<T> enumClass, Object... parameters) {
        this.enumClass = enumClass;
        this.parameters = parameters;
    }

    public synchronized T getValue() {
        if (value == null) value = construct();
        return value;
    }

    private T construct() {
        Class<?>[] types = new Class<?>[parameters.length];
        for (int i = 0; i < parameters.length; i++) types[i] = parameters[i] == null ? null : parameters[i].getClass();
        for (Constructor<?> constructor : enumClass.getDeclaredConstructors()) {
            if (ClassUtils.isAssignable(types, constructor.getParameterTypes(), true)) {
                try {
                    constructor.setAccessible(true);
                    return enumClass.cast(constructor.newInstance(parameters));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Can't make the " + enumClass.getSimpleName() + " value", e);
                }
            }
        }
        throw new IllegalStateException(enumClass.getSimpleName() + " has no constructor for the parameters");
    }
}
