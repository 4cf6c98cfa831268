// Stand-in for Forge's ObfuscationReflectionHelper (not served by any registry here).
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public final class ObfuscationReflectionHelper {
    private ObfuscationReflectionHelper() {}

    /** The stand-in runs with the host's runtime field names, as a production game does, so no name is remapped. */
    public static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        // A missing field throws NoSuchFieldException here. Forge throws its unchecked
        // UnableToFindFieldException.
        Field f = clazz.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
