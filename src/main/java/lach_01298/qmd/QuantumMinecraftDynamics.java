/*
 * Bootstraps the mod when the loader constructs it with the mod event bus and its container. It
 * fills the particle definitions, then queues every content registry on the mod bus so entries are
 * created when registry events fire. It subscribes listeners for config loads and network
 * payloads, and one game-bus listener for datapack sync. Last it attaches thirteen common config
 * files and logs how many particle definitions exist. Everything runs once, inside the
 * constructor, so the order of these calls is the order of setup.
 */
package lach_01298.qmd;

import com.mojang.logging.LogUtils;

import lach_01298.qmd.compat.kubejs.QMDStartupTables;
import lach_01298.qmd.config.AcceleratorConfig;
import lach_01298.qmd.config.ChamberConfig;
import lach_01298.qmd.config.EquipmentConfig;
import lach_01298.qmd.config.FissionConfig;
import lach_01298.qmd.config.IrradiatorConfig;
import lach_01298.qmd.config.LiquefierConfig;
import lach_01298.qmd.config.MaterialRecipeConfig;
import lach_01298.qmd.config.ParticleCellConfig;
import lach_01298.qmd.config.QMDConfig;
import lach_01298.qmd.config.TurbineConfig;
import lach_01298.qmd.config.VacuumConfig;
import lach_01298.qmd.config.WeaponConfig;
import lach_01298.qmd.item.player.BeamMeterStatePayload;
import lach_01298.qmd.item.player.PlayerContentConfig;
import lach_01298.qmd.network.AcceleratorStatePayload;
import lach_01298.qmd.network.ConfigureParticleSourcePayload;
import lach_01298.qmd.network.LiquefierStatePayload;
import lach_01298.qmd.network.MachineViewerStatsPayload;
import lach_01298.qmd.particle.Particles;
import lach_01298.qmd.registry.QMDArmorMaterials;
import lach_01298.qmd.registry.QMDBlockEntities;
import lach_01298.qmd.registry.QMDBlocks;
import lach_01298.qmd.registry.QMDCreativeTabs;
import lach_01298.qmd.registry.QMDDataComponents;
import lach_01298.qmd.registry.QMDEntities;
import lach_01298.qmd.registry.QMDFluids;
import lach_01298.qmd.registry.QMDItems;
import lach_01298.qmd.registry.QMDMenus;
import lach_01298.qmd.registry.QMDRecipes;
import lach_01298.qmd.registry.QMDSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

/**
 * The annotation value must equal the mod id the loader reads from the mod's metadata, so MODID is
 * the single place to change it.
 */
@Mod(QuantumMinecraftDynamics.MODID)
public final class QuantumMinecraftDynamics
{
    /**
     * Used as the namespace for registry names and as the prefix of each config file name below.
     */
    public static final String MODID = "qmd";
    /**
     * Shared logger that any class in the mod can write to.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Both arguments are supplied by the loader, so this constructor must keep exactly this
     * parameter list.
     */
    public QuantumMinecraftDynamics(IEventBus modEventBus, ModContainer modContainer)
    {
        // Build the particle definitions first
        Particles.initialize();

        // These calls only hand each register to the bus; the entries are built later during
        // registry events, so they must run here at construction, before those events fire.
        QMDDataComponents.COMPONENTS.register(modEventBus);
        QMDArmorMaterials.ARMOR_MATERIALS.register(modEventBus);
        QMDFluids.register(modEventBus);
        QMDBlocks.BLOCKS.register(modEventBus);
        QMDItems.register(modEventBus);
        QMDEntities.ENTITIES.register(modEventBus);
        QMDBlockEntities.register(modEventBus);
        QMDMenus.MENUS.register(modEventBus);
        QMDRecipes.register(modEventBus);
        QMDSounds.SOUNDS.register(modEventBus);
        QMDCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        // The values of KubeJS startup components are set again over each load of their configs, before
        // the listeners below read them.
        modEventBus.addListener(ModConfigEvent.Loading.class, QMDStartupTables::onConfigLoad);
        // Routing Reloading to the same handler keeps the startup tables current when a config
        // file is edited while the game runs.
        modEventBus.addListener(ModConfigEvent.Reloading.class, QMDStartupTables::onConfigLoad);
        // Each payload's register method is subscribed by method reference, so the bus picks the
        // event type from that method's parameter.
        modEventBus.addListener(AcceleratorStatePayload::register);
        modEventBus.addListener(BeamMeterStatePayload::register);
        modEventBus.addListener(LiquefierStatePayload::register);
        modEventBus.addListener(ConfigureParticleSourcePayload::register);
        modEventBus.addListener(MachineViewerStatsPayload::register);
        // The machine viewer payload also listens for config reloads, which lets its stats follow
        // config changes.
        modEventBus.addListener(MachineViewerStatsPayload::onConfigReload);
        // Datapack sync fires on the game bus, not the mod bus, so this one listener goes to
        // NeoForge.EVENT_BUS.
        NeoForge.EVENT_BUS.addListener(MachineViewerStatsPayload::onDatapackSync);

        // With no file name given, the main config uses the container's default name for a common
        // config; the others each get an explicit qmd- file.
        modContainer.registerConfig(ModConfig.Type.COMMON, QMDConfig.SPEC);
        modContainer.registerConfig(ModConfig.Type.COMMON, VacuumConfig.SPEC, "qmd-vacuum.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, ChamberConfig.SPEC, "qmd-chambers.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, TurbineConfig.SPEC, "qmd-turbine.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, IrradiatorConfig.SPEC, "qmd-irradiator.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, LiquefierConfig.SPEC, "qmd-liquefier.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, AcceleratorConfig.SPEC, "qmd-accelerator.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, FissionConfig.SPEC, "qmd-fission.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, ParticleCellConfig.SPEC, "qmd-particle-cells.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, EquipmentConfig.SPEC, "qmd-equipment.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, WeaponConfig.SPEC,    "qmd-weapons.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, MaterialRecipeConfig.SPEC, "qmd-material-recipes.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, PlayerContentConfig.SPEC, "qmd-player.toml");

        // Runs after Particles.initialize above, so the count shows the definitions built in this
        // constructor.
        LOGGER.info("Quantum Minecraft Dynamics: {} particle definitions initialized",
                Particles.getRegisteredParticles().size());
    }

}
