/*
 * Adds one super alloy rotor blade part type to the turbine's part types, built on ZeroCore
 * multiblock part properties.
 */
package lach_01298.qmd.multiblock;

import com.nred.nuclearcraft.block.turbine.TurbineRotorBladeBlock;
import com.nred.nuclearcraft.multiblock.turbine.ITurbinePartType;
import com.nred.nuclearcraft.multiblock.turbine.Turbine;

import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartTypeProperties;

import lach_01298.qmd.registry.QMDBlockEntities;

public enum QMDTurbinePartType implements ITurbinePartType {

    ROTOR_BLADE;

    /**
     * The super alloy blade block entity type is supplied lazily and paired with the
     * TurbineRotorBladeBlock constructor. Both mapping lambdas return their input unchanged.
     */
    private final MultiblockPartTypeProperties<Turbine, ITurbinePartType> properties = new MultiblockPartTypeProperties<>(
            () -> QMDBlockEntities.SUPER_ALLOY_TURBINE_BLADE::get, TurbineRotorBladeBlock::new, "", b -> b, b -> b);

    @Override
    public MultiblockPartTypeProperties<Turbine, ITurbinePartType> getPartTypeProperties() { return properties; }

    @Override
    public String getSerializedName() { return "super_alloy_rotor_blade"; }
}
