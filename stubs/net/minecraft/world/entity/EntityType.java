// Stand-in for Minecraft's EntityType (not served by any registry here).
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.Util;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /**
     * Has no factory here, so create throws NullPointerException, where the real ITEM type creates
     * an ItemEntity.
     */
    public static final EntityType<Entity> ITEM = register("minecraft:item", null, MobCategory.MISC);
    public static final EntityType<Entity> PLAYER = register("minecraft:player", null, MobCategory.MISC);
    /**
     * ZOMBIE, CREEPER and COW build a plain Mob here; the real types build their own mob classes.
     */
    public static final EntityType<Mob> ZOMBIE = register("minecraft:zombie", Mob::new, MobCategory.MONSTER);
    public static final EntityType<Mob> CREEPER = register("minecraft:creeper", Mob::new, MobCategory.MONSTER);
    public static final EntityType<Mob> COW = register("minecraft:cow", Mob::new, MobCategory.CREATURE);

    private final BiFunction<EntityType<T>, Level, T> factory;
    private final MobCategory category;

    private EntityType(BiFunction<EntityType<T>, Level, T> factory, MobCategory category) {
        this.factory = factory;
        this.category = category;
    }

    public static <T extends Entity> EntityType<T> register(String id, BiFunction<EntityType<T>, Level, T> factory,
                                                            MobCategory category) {
        EntityType<T> type = new EntityType<>(factory, category);
        BuiltInRegistries.ENTITY_TYPE.register(id, type);
        return type;
    }

    public T create(Level level) {
        return factory.apply(this, level);
    }

    /** getCategory */
    public MobCategory m_20674_() {
        return category;
    }

    /** getDescription */
    public Component m_20676_() {
        return Component.m_237115_(Util.m_137492_("entity", BuiltInRegistries.ENTITY_TYPE.getKey(this)));
    }
}
