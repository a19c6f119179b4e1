/*
 * Adds one strontium RTG part type to the RTG multiblock's part types, built on ZeroCore
 * multiblock part properties.
 */
package lach_01298.qmd.multiblock;

import com.nred.nuclearcraft.block.rtg.RTGBlock;
import com.nred.nuclearcraft.multiblock.rtg.IRTGPartType;
import com.nred.nuclearcraft.multiblock.rtg.RTGMultiblock;

import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartTypeProperties;

import lach_01298.qmd.registry.QMDBlockEntities;

public enum QMDRtgPartType implements IRTGPartType {

    STRONTIUM;

    /**
     * The strontium RTG block entity type is supplied lazily and paired with the RTGBlock
     * constructor. Both mapping lambdas return their input unchanged.
     */
    private final MultiblockPartTypeProperties<RTGMultiblock, IRTGPartType> properties = new MultiblockPartTypeProperties<>(
            () -> QMDBlockEntities.STRONTIUM_RTG::get, RTGBlock::new, "", b -> b, b -> b);

    @Override
    public MultiblockPartTypeProperties<RTGMultiblock, IRTGPartType> getPartTypeProperties() { return properties; }

    @Override
    public String getSerializedName() { return "strontium_rtg"; }
}
