/*
 * Registers the mod's block entity types in the "qmd" namespace, binding each type to the block or
 * blocks that may host it, then attaches NeoForge capabilities (items, fluids, energy, particle
 * beams, radiation) to those types. register(bus) is the single entry point. It prepares ore
 * leacher machine info, hooks the deferred register to the bus so the builder suppliers run during
 * registry creation, and subscribes the capability listener. Holders only resolve after that
 * registration, so every get() sits inside a supplier or the capability event rather than running
 * at class load.
 */
package lach_01298.qmd.registry;

import com.nred.nuclearcraft.capability.radiation.resistance.IRadiationResistance;
import com.nred.nuclearcraft.capability.radiation.source.IRadiationSource;
import com.nred.nuclearcraft.registration.CapabilityRegistration;

import lach_01298.qmd.block.chamber.AbstractChamberBlock;
import lach_01298.qmd.block.entity.AtmosphereCollectorBlockEntity;
import lach_01298.qmd.block.entity.BeamlineBlockEntity;
import lach_01298.qmd.block.entity.CreativeParticleSourceBlockEntity;
import lach_01298.qmd.block.entity.HafniumShieldBlockEntity;
import lach_01298.qmd.block.entity.IrradiatorBlockEntity;
import lach_01298.qmd.block.entity.LiquidCollectorBlockEntity;
import lach_01298.qmd.block.entity.OreLeacherBlockEntity;
import lach_01298.qmd.block.entity.OreLeacherMachineInfo;
import lach_01298.qmd.block.entity.StrontiumRtgBlockEntity;
import lach_01298.qmd.block.entity.SuperAlloyBladeBlockEntity;
import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.block.entity.liquefier.LiquefierCompressorBlockEntity;
import lach_01298.qmd.block.entity.liquefier.LiquefierControllerBlockEntity;
import lach_01298.qmd.block.entity.liquefier.LiquefierEnergyPortBlockEntity;
import lach_01298.qmd.block.entity.liquefier.LiquefierFluidPortBlockEntity;
import lach_01298.qmd.block.entity.liquefier.LiquefierNozzleBlockEntity;
import lach_01298.qmd.capability.QMDParticleCapabilities;
import lach_01298.qmd.multiblock.accelerator.AcceleratorPartType;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Static-only holder: all state is the deferred register and the holders it hands out, created
 * once when the class is initialized.
 */
public final class QMDBlockEntities {

    /**
     * Entries here do not exist in the game registry until register(bus) attaches this register to
     * the mod event bus, so calling get() on any holder before then fails.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "qmd");

    /**
     * Each supplier runs lazily during registration and calls the block holder's get(), which only
     * works because blocks are registered before block entity types. Passing null to build means
     * no data-fixer type is attached.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<OreLeacherBlockEntity>> ORE_LEACHER =
            BLOCK_ENTITIES.register("ore_leacher", () ->
                    BlockEntityType.Builder.of(OreLeacherBlockEntity::new, QMDBlocks.ORE_LEACHER.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LiquidCollectorBlockEntity>> LIQUID_COLLECTOR =
            BLOCK_ENTITIES.register("liquid_collector", () ->
                    BlockEntityType.Builder.of(LiquidCollectorBlockEntity::new, QMDBlocks.LIQUID_COLLECTOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AtmosphereCollectorBlockEntity>> ATMOSPHERE_COLLECTOR =
            BLOCK_ENTITIES.register("atmosphere_collector", () ->
                    BlockEntityType.Builder.of(AtmosphereCollectorBlockEntity::new, QMDBlocks.ATMOSPHERE_COLLECTOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CreativeParticleSourceBlockEntity>> CREATIVE_PARTICLE_SOURCE =
            BLOCK_ENTITIES.register("creative_particle_source", () ->
                    BlockEntityType.Builder.of(CreativeParticleSourceBlockEntity::new, QMDBlocks.CREATIVE_PARTICLE_SOURCE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LiquefierControllerBlockEntity>> LIQUEFIER_CONTROLLER =
            BLOCK_ENTITIES.register("liquefier_controller", () ->
                    BlockEntityType.Builder.of(LiquefierControllerBlockEntity::new, QMDBlocks.LIQUEFIER_CONTROLLER.get()).build(null));

    /**
     * One compressor type is shared by the three compressor block variants, so any of them can
     * host this entity. A block left out of the list cannot have this block entity placed in it.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LiquefierCompressorBlockEntity>> LIQUEFIER_COMPRESSOR =
            BLOCK_ENTITIES.register("liquefier_compressor", () ->
                    BlockEntityType.Builder.of(LiquefierCompressorBlockEntity::new,                            QMDBlocks.LIQUEFIER_COPPER_COMPRESSOR.get(),
                            QMDBlocks.LIQUEFIER_NEODYMIUM_COMPRESSOR.get(),
                            QMDBlocks.LIQUEFIER_SAMARIUM_COBALT_COMPRESSOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LiquefierNozzleBlockEntity>> LIQUEFIER_NOZZLE =
            BLOCK_ENTITIES.register("liquefier_nozzle", () ->
                    BlockEntityType.Builder.of(LiquefierNozzleBlockEntity::new, QMDBlocks.LIQUEFIER_NOZZLE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LiquefierFluidPortBlockEntity>> LIQUEFIER_FLUID_PORT =
            BLOCK_ENTITIES.register("liquefier_fluid_port", () ->
                    BlockEntityType.Builder.of(LiquefierFluidPortBlockEntity::new, QMDBlocks.LIQUEFIER_FLUID_PORT.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LiquefierEnergyPortBlockEntity>> LIQUEFIER_ENERGY_PORT =
            BLOCK_ENTITIES.register("liquefier_energy_port", () ->
                    BlockEntityType.Builder.of(LiquefierEnergyPortBlockEntity::new, QMDBlocks.LIQUEFIER_ENERGY_PORT.get()).build(null));

    /**
     * A single type covers every block in ACCELERATOR_BLOCKS, and entities are built through the
     * static create factory rather than a constructor. The block array is a snapshot of the map
     * values taken when the supplier runs, so blocks added to the map afterwards are not valid
     * hosts.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AbstractAcceleratorBlockEntity>> ACCELERATOR_PART =
            BLOCK_ENTITIES.register("accelerator_part", () ->
                    BlockEntityType.Builder.of(
                                    AbstractAcceleratorBlockEntity::create,
                                    QMDBlocks.ACCELERATOR_BLOCKS.values().stream()
                                            .map(DeferredHolder::get)
                                            .toArray(Block[]::new))
                            .build(null));

    /**
     * Same pattern as the accelerator part, but the array is typed AbstractChamberBlock[]. Every
     * value in CHAMBER_PARTS must therefore resolve to an AbstractChamberBlock, or toArray throws
     * ArrayStoreException during registration.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AbstractChamberBlockEntity>> PARTICLE_CHAMBER =
            BLOCK_ENTITIES.register("particle_chamber", () ->
                    BlockEntityType.Builder.of(
                                    AbstractChamberBlockEntity::create,
                                    QMDBlocks.CHAMBER_PARTS.values().stream()
                                            .map(DeferredHolder::get)
                                            .toArray(AbstractChamberBlock[]::new)
                            ).build(null)
            );

    /**
     * The registry id differs from the field name. Saved worlds store block entities by this id,
     * so changing the string orphans existing blocks while the field name can change freely.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HafniumShieldBlockEntity>> HAFNIUM_SHIELD =
            BLOCK_ENTITIES.register("neutron_shield_hafnium", () ->
                    BlockEntityType.Builder.of(HafniumShieldBlockEntity::new, QMDBlocks.HAFNIUM_SHIELD.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<StrontiumRtgBlockEntity>> STRONTIUM_RTG =
            BLOCK_ENTITIES.register("rtg_strontium", () ->
                    BlockEntityType.Builder.of(StrontiumRtgBlockEntity::new, QMDBlocks.STRONTIUM_RTG.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<IrradiatorBlockEntity>> IRRADIATOR =
            BLOCK_ENTITIES.register("irradiator", () ->
                    BlockEntityType.Builder.of(IrradiatorBlockEntity::new, QMDBlocks.IRRADIATOR.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BeamlineBlockEntity>> BEAMLINE =
            BLOCK_ENTITIES.register("beamline", () ->
                    BlockEntityType.Builder.of(BeamlineBlockEntity::new, QMDBlocks.BEAMLINE.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SuperAlloyBladeBlockEntity>> SUPER_ALLOY_TURBINE_BLADE =
            BLOCK_ENTITIES.register("turbine_blade_super_alloy", () ->
                    BlockEntityType.Builder.of(SuperAlloyBladeBlockEntity::new, QMDBlocks.SUPER_ALLOY_TURBINE_BLADE.get()).build(null));

    /**
     * Must be given the mod event bus. The three steps below are the only setup this class needs.
     */
    public static void register(IEventBus bus) {
        // Runs before the deferred register is attached, so the machine info is set up before any
        // ore leacher block entity type or instance is created.
        OreLeacherMachineInfo.initialize();
        // Without this call none of the holders above ever resolve.
        BLOCK_ENTITIES.register(bus);
        // The listener fires after registries are populated, which is why registerCapabilities can
        // safely call get() on every holder.
        bus.addListener(QMDBlockEntities::registerCapabilities);
    }

    /**
     * Each provider lambda receives the block entity and the queried side, which can be null for
     * side-less queries. Returning null tells NeoForge the capability is absent, which the role
     * checks below rely on.
     */
    @SuppressWarnings("null")
    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Creative particle source: exposes the first beam capability.
        event.registerBlockEntity(QMDParticleCapabilities.BLOCK, CREATIVE_PARTICLE_SOURCE.get(),
                (be, side) -> be.getParticleBeams().getFirst());

        // The ore leacher delegates item, fluid and energy lookups to its own per-side methods, so
        // which faces expose what is decided in the block entity, not here.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ORE_LEACHER.get(),
                (be, side) -> be.getItemSideCapability(side));
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ORE_LEACHER.get(),
                (be, side) -> be.getFluidSideCapability(side));
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ORE_LEACHER.get(),
                (be, side) -> be.getEnergySideCapability(side));

        // Liquid collector
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, LIQUID_COLLECTOR.get(),
                (be, side) -> be.getFluidSideCapability(side));
        // As with fluids, the collector chooses per side whether energy is exposed.
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, LIQUID_COLLECTOR.get(),
                (be, side) -> be.getEnergySideCapability(side));

        // Atmosphere collector
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ATMOSPHERE_COLLECTOR.get(),
                (be, side) -> be.getFluidSideCapability(side));
        // Same per-side delegation as the liquid collector.
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ATMOSPHERE_COLLECTOR.get(),
                (be, side) -> be.getEnergySideCapability(side));

        // Liquefier fluid port
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, LIQUEFIER_FLUID_PORT.get(),
                (be, side) -> be.fluidHandler());

        // Liquefier energy port
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, LIQUEFIER_ENERGY_PORT.get(),
                (be, side) -> be.energyInput());

        // Accelerator part: energy is only exposed by energy ports.
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, ACCELERATOR_PART.get(),
                (be, side) -> be.partType().role == AcceleratorPartType.Role.ENERGY_PORT
                        ? be.energyCapability() : null);
        // Unlike energy and particles, item and fluid handlers are offered for every accelerator
        // part regardless of role. The part's own method decides what to return, possibly null.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, ACCELERATOR_PART.get(),
                (be, side) -> be.itemCapability());
        // Fluid lookup ignores the side, so a part exposes the same handler on all faces.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, ACCELERATOR_PART.get(),
                (be, side) -> be.fluidCapability());
        
        // Particle I/O is only exposed by beam ports and synchrotron ports.
        event.registerBlockEntity(QMDParticleCapabilities.BLOCK, ACCELERATOR_PART.get(),
                (be, side) -> (be.partType().role == AcceleratorPartType.Role.BEAM_PORT || be.partType().role == AcceleratorPartType.Role.SYNCHROTRON_PORT) 
                ? be.particleCapability(side) : null);

        // Particle chamber
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, PARTICLE_CHAMBER.get(),
                (part, side) -> part.energyCapability());
        // Chamber parts get energy, item and fluid capabilities with no role filter. Whatever the
        // part returns, including null, is passed straight through.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, PARTICLE_CHAMBER.get(),
                (part, side) -> part.itemCapability());
        // Side is ignored for fluids, just as for energy and items on chamber parts.
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, PARTICLE_CHAMBER.get(),
                (part, side) -> part.fluidCapability());
        // Particle access is the only side-aware capability on chamber parts, so beam direction
        // can be decided per face.
        event.registerBlockEntity(QMDParticleCapabilities.BLOCK, PARTICLE_CHAMBER.get(),
                (part, side) -> part.particleCapability(side));

        // Strontium RTG
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, STRONTIUM_RTG.get(),
                (be, side) -> be.getEnergySideCapability(side));
        
        // The irradiator exposes items per side. Its radiation capabilities below ignore the side
        // and return the same objects on every face.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, IRRADIATOR.get(),
                (be, side) -> be.itemCapability(side));
        // These register NuclearCraft's radiation capability keys, so that mod's radiation system
        // can read this block's resistance.
        event.registerBlockEntity(CapabilityRegistration.CAPABILITY_RADIATION_RESISTANCE, IRRADIATOR.get(),
                (be, side) -> be.resistance());
        // Exposes the irradiator as a radiation source to NuclearCraft's radiation capability,
        // identical on all sides.
        event.registerBlockEntity(CapabilityRegistration.CAPABILITY_RADIATION_SOURCE, IRRADIATOR.get(),
                (be, side) -> be.radiationSource());

        // Beamline particle access depends on the side, so the entity can accept or pass beams
        // only along certain faces.
        event.registerBlockEntity(QMDParticleCapabilities.BLOCK, BEAMLINE.get(),
                (be, side) -> be.capability(side));
    }

    /**
     * Private constructor keeps this registration holder from being instantiated.
     */
    private QMDBlockEntities() {}
}
