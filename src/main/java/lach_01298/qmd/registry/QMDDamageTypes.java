/*
 * Names the mod's damage types as registry keys under "qmd" and builds projectile damage sources
 * from them. The keys only point at damage types, which are looked up in the world's registry when
 * source is called.
 */
package lach_01298.qmd.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public final class QMDDamageTypes {
    /**
     * Built inline rather than through type(), with the same result: a key for
     * qmd:antimatter_annihilation.
     */
    public static final ResourceKey<DamageType> ANNIHILATION = ResourceKey.create(
            Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("qmd", "antimatter_annihilation"));
    public static final ResourceKey<DamageType> LEPTON = type("lepton_cannon");
    public static final ResourceKey<DamageType> GLUON = type("gluon_gun");
    public static final ResourceKey<DamageType> ANTIMATTER = type("antimatter_launcher");

    private static ResourceKey<DamageType> type(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("qmd", name));
    }

    /** A projectile source bound to its datapack damage type. */
    public static DamageSource source(
            ResourceKey<DamageType> type,
            Entity projectile, Entity owner) {
        // Both lookups throw if the registry or the key is absent, so each key used here needs a
        // matching damage type entry in the loaded data.
        var holder = projectile.level().registryAccess()
                .registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(type);
        // The projectile is the direct entity and owner is the entity that caused the damage.
        return new DamageSource(holder, projectile, owner);
    }

    private QMDDamageTypes() {}
}
