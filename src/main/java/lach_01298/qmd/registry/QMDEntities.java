/*
 * Declares the mod's four entity types in one deferred register: two weapon beams, the antimatter
 * projectile and the gamma flash. Each is a MISC entity with a fixed box, a client tracking range
 * of 16 chunks and, except the flash, per-tick position updates.
 */
package lach_01298.qmd.registry;

import lach_01298.qmd.entity.AntimatterProjectileEntity;
import lach_01298.qmd.entity.GammaFlashEntity;
import lach_01298.qmd.entity.GluonBeamEntity;
import lach_01298.qmd.entity.LeptonBeamEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Entity types of the particle weapons and of antimatter blasts. The beams and the flash render
 * out to 256 blocks, so clients track them over 16 chunks.
 */
public final class QMDEntities {
    /**
     * The holders below resolve only once this register is attached to the mod event bus, and no
     * type exists before that.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, "qmd");

    /**
     * Beams are drawn from the owner's eyes along their length, so the entity itself is a point.
     * They follow their owner on both sides, so position updates are sent every tick.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<LeptonBeamEntity>> LEPTON_BEAM = ENTITIES.register("lepton_beam",
            () -> EntityType.Builder.<LeptonBeamEntity>of(LeptonBeamEntity::new, MobCategory.MISC)
                    .sized(0.1F, 0.1F).clientTrackingRange(16).updateInterval(1).build("lepton_beam"));
    /**
     * Uses the same point size, range and per-tick updates as the lepton beam, for the same
     * reason.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<GluonBeamEntity>> GLUON_BEAM = ENTITIES.register("gluon_beam",
            () -> EntityType.Builder.<GluonBeamEntity>of(GluonBeamEntity::new, MobCategory.MISC)
                    .sized(0.1F, 0.1F).clientTrackingRange(16).updateInterval(1).build("gluon_beam"));
    /**
     * A half-block box, the size the projectile is drawn at. Fast shots are resent every tick so
     * the client copy does not lag behind the hit.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AntimatterProjectileEntity>> ANTIMATTER_PROJECTILE = ENTITIES.register("antimatter_projectile",
            () -> EntityType.Builder.<AntimatterProjectileEntity>of(AntimatterProjectileEntity::new, MobCategory.MISC)
                    .sized(0.5F, 0.5F).clientTrackingRange(16).updateInterval(1).build("antimatter_projectile"));
    /** The flash does not move, so the default update interval is enough. */
    public static final DeferredHolder<EntityType<?>, EntityType<GammaFlashEntity>> GAMMA_FLASH = ENTITIES.register("gamma_flash",
            () -> EntityType.Builder.<GammaFlashEntity>of(GammaFlashEntity::new, MobCategory.MISC)
                    .sized(1.0F, 1.0F).clientTrackingRange(16).build("gamma_flash"));

    /**
     * Holds only static registrations.
     */
    private QMDEntities() {}
}
