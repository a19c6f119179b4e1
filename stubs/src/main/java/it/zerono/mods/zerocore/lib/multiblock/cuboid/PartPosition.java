// Stand-in for ZeroCore's PartPosition: where a part sits in a cuboid machine (interior, frame edge/corner, or a face).
package it.zerono.mods.zerocore.lib.multiblock.cuboid;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.jetbrains.annotations.Nullable;

public enum PartPosition {
    Unknown(null, false), Interior(null, false),
    FrameCorner(null, false), FrameEastWest(null, false), FrameSouthNorth(null, false), FrameUpDown(null, false),
    TopFace(Direction.UP, true), BottomFace(Direction.DOWN, true), NorthFace(Direction.NORTH, true),
    SouthFace(Direction.SOUTH, true), EastFace(Direction.EAST, true), WestFace(Direction.WEST, true);

    @Nullable private final Direction direction;
    private final boolean face;

    PartPosition(@Nullable Direction direction, boolean face) { this.direction = direction; this.face = face; }

    public boolean isFace() { return face; }
    /** The outward direction of a face position; empty for interior and frame positions. */
    public Optional<Direction> getDirection() { return Optional.ofNullable(direction); }

    /** Position of {@code pos} in the box {@code min..max}. */
    public static PartPosition of(BlockPos pos, BlockPos min, BlockPos max) {
        boolean x = pos.getX() == min.getX() || pos.getX() == max.getX();
        boolean y = pos.getY() == min.getY() || pos.getY() == max.getY();
        boolean z = pos.getZ() == min.getZ() || pos.getZ() == max.getZ();
        int boundaries = (x ? 1 : 0) + (y ? 1 : 0) + (z ? 1 : 0);
        if (boundaries == 0) return Interior;
        if (boundaries == 3) return FrameCorner;
        if (boundaries == 2) return !x ? FrameEastWest : !y ? FrameUpDown : FrameSouthNorth;
        if (y) return pos.getY() == max.getY() ? TopFace : BottomFace;
        if (z) return pos.getZ() == min.getZ() ? NorthFace : SouthFace;
        return pos.getX() == max.getX() ? EastFace : WestFace;
    }
}
