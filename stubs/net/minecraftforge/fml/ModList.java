// Stand-in for Forge's ModList (not served by any registry here).
package net.minecraftforge.fml;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public void forEachModContainer(BiConsumer<String, ModContainer> action) {
        mods.forEach(action);
    }

    /** Called by the loader for each mod it loads; a new boot starts from an empty list. */
    public void set(ModContainer... containers) {
        mods.clear();
        for (ModContainer c : containers) mods.put(c.getModId(), c);
    }
}
