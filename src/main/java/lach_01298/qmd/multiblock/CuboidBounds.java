/*
 * Integer box geometry with both corners inclusive: per-axis sizes, membership, shell and edge
 * tests by counting the boundary planes a position lies on, an inner box and a loaded-chunk check.
 * interior can give a box whose min is above its max, and positions and contains both treat such a
 * box as empty.
 */
package lach_01298.qmd.multiblock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * An axis-aligned box of blocks between two corners, both inclusive. A 5 × 5 × 5 box from (0, 0,
 * 0) has max (4, 4, 4) and sizes of 5.
 */
public record CuboidBounds(BlockPos min, BlockPos max) {
    /**
     * The corners are stored immutable, so a mutable position passed in cannot move the box later.
     */
    public CuboidBounds { min = min.immutable(); max = max.immutable(); }

    /**
     * Inclusive size: min 2 and max 6 give 5, and min equal to max gives 1.
     */
    public int sizeX() { return max.getX() - min.getX() + 1; }
    public int sizeY() { return max.getY() - min.getY() + 1; }
    public int sizeZ() { return max.getZ() - min.getZ() + 1; }

    /**
     * Every position of the box. The iterator reuses one mutable position, so callers keep a
     * position only through immutable(). An empty box (see interior) has no positions.
     */
    public Iterable<BlockPos> positions() { return sizeX() <= 0 || sizeY() <= 0 || sizeZ() <= 0 ? List.of() : BlockPos.betweenClosed(min, max); }

    /**
     * For an empty box from interior, min is above max on some axis, so no position passes and
     * contains is always false.
     */
    public boolean contains(BlockPos pos) {
        return pos.getX() >= min.getX() && pos.getX() <= max.getX() && pos.getY() >= min.getY() && pos.getY() <= max.getY()
                && pos.getZ() >= min.getZ() && pos.getZ() <= max.getZ();
    }

    /**
     * The number of boundary planes a position lies on: 0 inside, 1 on a face, 2 on an edge and 3
     * on a corner.
     */
    private int planes(BlockPos pos) {
        // Min and max are tested on each axis but counted once, so in a box one block thick every
        // position lies on that axis's plane.
        return (pos.getX() == min.getX() || pos.getX() == max.getX() ? 1 : 0)
                + (pos.getY() == min.getY() || pos.getY() == max.getY() ? 1 : 0)
                + (pos.getZ() == min.getZ() || pos.getZ() == max.getZ() ? 1 : 0);
    }

    /** On the outer wall of the box: a face, an edge or a corner. */
    public boolean isShell(BlockPos pos) { return contains(pos) && planes(pos) >= 1; }

    /** On the frame of the box: an edge or a corner. */
    public boolean isEdge(BlockPos pos) { return contains(pos) && planes(pos) >= 2; }

    /**
     * The box one block in from every face. A box 2 or less across on some axis gives an empty
     * box, with a size of 0 or less on that axis, containing nothing.
     */
    public CuboidBounds interior() { return new CuboidBounds(min.offset(1, 1, 1), max.offset(-1, -1, -1)); }

    /**
     * True when every chunk the box touches is loaded, so validation and ticking never load or
     * read unloaded chunks.
     */
    public boolean chunksLoaded(Level level) {
        // A right shift by 4 turns a block coordinate into a chunk coordinate, flooring negatives
        // so x = -1 lies in chunk -1. One probe per chunk column at min's y is checked, covering
        // the x and z grid only.
        for (int cx = min.getX() >> 4; cx <= max.getX() >> 4; cx++)
            for (int cz = min.getZ() >> 4; cz <= max.getZ() >> 4; cz++)
                if (!level.hasChunkAt(new BlockPos(cx << 4, min.getY(), cz << 4))) return false;
        return true;
    }
}
