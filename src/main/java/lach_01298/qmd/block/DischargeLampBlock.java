/*
 * A plain glass block that gives light level 15 in every state, with glass sounds; the caller's
 * properties supply everything else.
 */
package lach_01298.qmd.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

/**
 * A gas discharge lamp: a glass tube that gives full light. The gas only changes its look, so
 * every lamp, including the empty tube, is this one block class.
 */
public final class DischargeLampBlock extends Block {
    public DischargeLampBlock(Properties properties) {
        super(properties.lightLevel(state -> 15).sound(SoundType.GLASS));
    }
}
