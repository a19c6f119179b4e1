/*
 * Registers the ore leacher with NuclearCraft once, through a processor menu info builder keyed by
 * KEY. The builder ties the block entity class and constructor to a menu factory, and sets the
 * recipe handler name, textures, default time and power from QMDConfig, and the tank capacity. It
 * also fixes the slot layout: one item input, three fluid inputs, three item outputs, a progress
 * bar and speed and energy upgrade slots.
 */
package lach_01298.qmd.block.entity;

import com.nred.nuclearcraft.block_entity.processor.info.builder.ProcessorMenuInfoBuilderImpl;
import com.nred.nuclearcraft.handler.BlockEntityInfoHandler;
import com.nred.nuclearcraft.util.ContainerInfoHelper;

import lach_01298.qmd.block.menu.OreLeacherMenu;
import lach_01298.qmd.config.QMDConfig;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.resources.ResourceLocation;

/** Registers the ore leacher's processor info and menu layout with NuclearCraft. */
public final class OreLeacherMachineInfo {
    public static final String KEY = "qmd:ore_leacher";
    /**
     * Guarded by the synchronized initialize, so registration happens only once across threads.
     */
    private static boolean initialized;

    private OreLeacherMachineInfo() {}

    public static synchronized void initialize() {
        if (initialized) return;
        // Recipes are initialized first, before the info names KEY as its recipe handler.
        QMDRecipes.initialize();
        // The menu factory casts the tile, so it must only receive ore leacher entities.
        BlockEntityInfoHandler.registerProcessorInfo(new ProcessorMenuInfoBuilderImpl.BasicUpgradableProcessorMenuInfoBuilder(
                KEY, OreLeacherBlockEntity.class, OreLeacherBlockEntity::new,
                (id, playerInventory, tile) -> new OreLeacherMenu(id, playerInventory, (OreLeacherBlockEntity) tile))
                .setRecipeHandlerName(KEY).setScreenTexture("qmd:screen/ore_leacher")
                .setRecipeViewerTexture("qmd:textures/gui/sprites/screen/ore_leacher.png")
                .setFrontTexture(ResourceLocation.parse("qmd:block/machine/ore_leacher_front"))
                .setDefaultProcessTime(QMDConfig.ORE_LEACHER_TIME::get)
                .setDefaultProcessPower(QMDConfig.ORE_LEACHER_POWER::get)
                .setLosesProgress(true)
                .setInputTankCapacity(16_000)
                .setItemInputSlots(new int[][]{ContainerInfoHelper.standardSlot(36, 11)})
                .setFluidInputSlots(new int[][]{
                        ContainerInfoHelper.standardSlot(36, 42),
                        ContainerInfoHelper.standardSlot(56, 42),
                        ContainerInfoHelper.standardSlot(76, 42)})
                .setItemOutputSlots(new int[][]{
                        ContainerInfoHelper.standardSlot(112, 42),
                        ContainerInfoHelper.standardSlot(132, 42),
                        ContainerInfoHelper.standardSlot(152, 42)})
                .setProgressBarGuiXYWHUV(40, 29, 48, 11, 176, 0)
                .setSpeedUpgradeSlot(132, 64, 16, 16)
                .setEnergyUpgradeSlot(152, 64, 16, 16));
        // Set only after registration returns, so a throw during registration leaves the flag
        // false and a later call retries.
        initialized = true;
    }
}
