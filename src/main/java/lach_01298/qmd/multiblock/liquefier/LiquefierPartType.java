/*
 * Lists the five liquefier multiblock part types, each tied to its block entity type through a
 * supplier. The registry entry is looked up only when that supplier is called. Every type's part
 * properties use LiquefierPartBlock as the block factory.
 */
package lach_01298.qmd.multiblock.liquefier;

import com.nred.nuclearcraft.multiblock.hx.HeatExchanger;
import com.nred.nuclearcraft.multiblock.hx.IHeatExchangerPartType;

import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartTypeProperties;

import java.util.Locale;
import java.util.function.Supplier;

import lach_01298.qmd.block.LiquefierPartBlock;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.world.level.block.entity.BlockEntityType;

public enum LiquefierPartType implements IHeatExchangerPartType {
    CONTROLLER(() -> QMDBlockEntities.LIQUEFIER_CONTROLLER.get()),
    COMPRESSOR(() -> QMDBlockEntities.LIQUEFIER_COMPRESSOR.get()),
    NOZZLE(() -> QMDBlockEntities.LIQUEFIER_NOZZLE.get()),
    FLUID_PORT(() -> QMDBlockEntities.LIQUEFIER_FLUID_PORT.get()),
    ENERGY_PORT(() -> QMDBlockEntities.LIQUEFIER_ENERGY_PORT.get());

    private final MultiblockPartTypeProperties<HeatExchanger, IHeatExchangerPartType> properties;

    LiquefierPartType(Supplier<BlockEntityType<?>> entity) {
        // All types share the same block factory, an empty string argument and identity functions;
        // only the block entity supplier differs.
        this.properties = new MultiblockPartTypeProperties<>(() -> entity, LiquefierPartBlock::new, "", p -> p, p -> p);
    }

    @Override
    public MultiblockPartTypeProperties<HeatExchanger, IHeatExchangerPartType> getPartTypeProperties() {
        return this.properties;
    }

    @Override
    public String getSerializedName() {
        // Gives the constant name in lower case, so FLUID_PORT becomes fluid_port; Locale.ROOT
        // keeps the result independent of the system locale.
        return this.name().toLowerCase(Locale.ROOT);
    }
}
