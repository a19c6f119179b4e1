/*
 * Places its block like any other block item and adds one public constant, RADIATION, for other
 * code to read.
 */
package lach_01298.qmd.item.player;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Placeable luminous paint. */
public final class LuminousPaintItem extends BlockItem {
    public static final double RADIATION = 0.00003906250d;

    public LuminousPaintItem(Block block, Properties properties) {
        super(block, properties);
    }
}
