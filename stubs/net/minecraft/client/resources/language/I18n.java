// Stand-in for Minecraft's I18n (not served by any registry here).
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public final class I18n {
    private I18n() {}

    /** get: the translated pattern with its arguments. */
    public static String m_118938_(String key, Object... args) {
        String pattern = Language.m_128107_().getOrDefault(key);
        // Format errors throw here; Minecraft returns "Format error".
        return args.length == 0 ? pattern : String.format(pattern, args);
    }
}
