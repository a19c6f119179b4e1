/*
 * Block type with hardness 1.0 whose every state emits light level 15, so its colour never changes
 * its light.
 */
package lach_01298.qmd.item.player;

import net.minecraft.world.level.block.Block;

/**
 * A block coated in radioluminescent paint, placed by LuminousPaintItem. It glows at full light
 * level; its radiation is registered with NuclearCraft in QMDItems. One class serves every
 * colour.
 */
public final class LuminousPaintBlock extends Block {
    public LuminousPaintBlock() {
        super(Properties.of().strength(1.0F).lightLevel(state -> 15));
    }
}
