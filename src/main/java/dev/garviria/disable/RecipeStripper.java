/*
 * Once the server has started, reads RecipeManager's two recipe maps by reflection, drops every
 * recipe whose result item is obliterated, and writes new maps back. strip filters the id map
 * first and stops if nothing was removed; only then does it rebuild the per-type map. findField
 * locates each field under either of two names. Any exception ends the pass with a warning.
 */
package dev.garviria.disable;

import dev.garviria.GarviriaMod;
import dev.garviria.config.GarviriaConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * Removes any recipe whose result is an obliterated item. Runs once after
 * {@link ServerStartedEvent}.
 * <p>
 * Reflection targets the two maps in {@link RecipeManager}:
 * <ul>
 *     <li>{@code byName}  : id → Recipe</li>
 *     <li>{@code recipes} : RecipeType → (id → Recipe)</li>
 * </ul>
 * If reflection fails a warning is logged and the recipes are left intact.
 */
public final class RecipeStripper {
    private RecipeStripper() {}

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        if (!GarviriaConfig.settingsStripRecipes()) return;
        strip(event.getServer());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void strip(MinecraftServer server) {
        RecipeManager manager = server.m_129894_();
        try {
            // Names are tried in the order given, and the first one that resolves is used.
            Field byNameField = findField(RecipeManager.class, "byName", "f_199900_");
            Map<ResourceLocation, Recipe<?>> byName = (Map<ResourceLocation, Recipe<?>>) byNameField.get(manager);
            Map<ResourceLocation, Recipe<?>> filtered = new HashMap<>();
            int removed = 0;
            for (Map.Entry<ResourceLocation, Recipe<?>> entry : byName.entrySet()) {
                Recipe<?> recipe = entry.getValue();
                // The result is taken from the recipe using the server's m_206579_ value and then
                // reduced to its item, so a recipe is removed for its output item regardless of
                // the result count.
                if (ObliterationSet.isObliterated(recipe.m_8043_(server.m_206579_()).m_41720_())) {
                    removed++;
                } else {
                    filtered.put(entry.getKey(), recipe);
                }
            }
            // With nothing to remove, both maps keep their existing instances and nothing is
            // logged.
            if (removed == 0) return;
            // Map.copyOf stores an unmodifiable copy and throws on a null key or value, which
            // lands in the catch below.
            byNameField.set(manager, Map.copyOf(filtered));

            Field recipesField = findField(RecipeManager.class, "recipes", "f_44007_");
            Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> byType =
                    (Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>>) recipesField.get(manager);
            Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> newByType = new HashMap<>();
            // Each type's inner map is filtered again on its own rather than reusing filtered, and
            // every type keeps an entry even when its inner map ends up empty.
            for (Map.Entry<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> typeEntry : byType.entrySet()) {
                Map<ResourceLocation, Recipe<?>> inner = new HashMap<>();
                for (Map.Entry<ResourceLocation, Recipe<?>> e : typeEntry.getValue().entrySet()) {
                    Recipe<?> r = e.getValue();
                    if (!ObliterationSet.isObliterated(r.m_8043_(server.m_206579_()).m_41720_())) {
                        inner.put(e.getKey(), r);
                    }
                }
                newByType.put(typeEntry.getKey(), Map.copyOf(inner));
            }
            recipesField.set(manager, Map.copyOf(newByType));
            if (GarviriaConfig.settingsLogRemovals()) {
                // The logged count comes from the id-map pass only.
                GarviriaMod.LOGGER.info("Stripped {} recipe(s) producing obliterated items", removed);
            }
        } catch (Exception e) {
            GarviriaMod.LOGGER.warn("Could not strip recipes (mapping/layout change?): {}", e.toString());
        }
    }

    /**
     * For each name, tries the Forge reflection helper first and then the class's own declared
     * field, forcing accessibility on whichever is found. If no name resolves it throws
     * NoSuchFieldException listing all candidates, which strip turns into its warning.
     */
    private static Field findField(Class<?> clazz, String... names) throws NoSuchFieldException {
        for (String name : names) {
            try {
                Field f = ObfuscationReflectionHelper.findField(clazz, name);
                f.setAccessible(true);
                return f;
            } catch (Exception ignored) {
                // fall back to the plain declared field
            }
            try {
                Field f = clazz.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {}
        }
        throw new NoSuchFieldException("None of " + String.join(",", names) + " on " + clazz.getName());
    }
}
