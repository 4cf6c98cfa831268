// Stand-in for Minecraft's Language (not served by any registry here): en_us.json of the loaded mods.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.ModList;

public final class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    /** getInstance */
    @SuppressWarnings("unchecked")
    public static Language m_128107_() {
        if (instance == null) {
            instance = new Language();
            ModList.get().forEachModContainer((modId, mod) -> {
                var in = Language.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json");
                if (in == null) return;
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    instance.table.putAll(new Gson().fromJson(r, Map.class));
                } catch (Exception e) {
                    throw new IllegalStateException("Bad language file of " + modId, e);
                }
            });
        }
        return instance;
    }

    /** Drops the loaded table, so the next use reads the loaded mods' files again. */
    public static void reset() {
        instance = null;
    }

    /** has */
    public boolean m_6722_(String key) {
        return table.containsKey(key);
    }

    public String getOrDefault(String key) {
        return table.getOrDefault(key, key);
    }
}
