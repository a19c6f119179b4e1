/*
 * Ore leacher built on NuclearCraft's upgradable energy processor. It passes
 * OreLeacherMachineInfo.KEY to the base class, the same key under which initialize registers its
 * processor info.
 */
package lach_01298.qmd.block.entity;

import com.nred.nuclearcraft.block_entity.processor.ProcessorEntityImpl;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;

import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.state.BlockState;

public final class OreLeacherBlockEntity
        extends ProcessorEntityImpl.BasicUpgradableEnergyProcessorEntity<ProcessorRecipe, OreLeacherBlockEntity> {
    public OreLeacherBlockEntity(BlockPos pos, BlockState state) {
        super(QMDBlockEntities.ORE_LEACHER.get(), pos, state, OreLeacherMachineInfo.KEY);
    }

    @Override
    public Component getDisplayName() {
        // Translation key for the machine's name and menu title.
        return Component.translatable("block.qmd.ore_leacher");
    }
}
