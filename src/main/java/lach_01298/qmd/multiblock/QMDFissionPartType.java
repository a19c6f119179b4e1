/*
 * Adds one hafnium shield part type to the fission reactor's part types, built on ZeroCore
 * multiblock part properties.
 */
package lach_01298.qmd.multiblock;

import com.nred.nuclearcraft.block.fission.FissionShieldBlock;
import com.nred.nuclearcraft.multiblock.fisson.FissionReactor;
import com.nred.nuclearcraft.multiblock.fisson.IFissionPartType;

import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartTypeProperties;

import lach_01298.qmd.registry.QMDBlockEntities;

public enum QMDFissionPartType implements IFissionPartType {

    SHIELD;

    /**
     * The hafnium shield block entity type is supplied lazily and paired with the
     * FissionShieldBlock constructor. Both mapping lambdas return their input unchanged.
     */
    private final MultiblockPartTypeProperties<FissionReactor, IFissionPartType> properties
            = new MultiblockPartTypeProperties<>(() -> QMDBlockEntities.HAFNIUM_SHIELD::get, FissionShieldBlock::new, "", b ->b, b-> b);

    @Override
    public MultiblockPartTypeProperties<FissionReactor, IFissionPartType> getPartTypeProperties() { return properties; }

    @Override
    public String getSerializedName() { return "hafnium_shield"; }
}
