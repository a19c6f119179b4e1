// Stand-in for ZeroCore's AbstractCuboidMultiblockController: a machine whose parts must fill the shell of a box within size limits.
package it.zerono.mods.zerocore.lib.multiblock.cuboid;

import it.zerono.mods.zerocore.lib.multiblock.AbstractMultiblockController;
import it.zerono.mods.zerocore.lib.multiblock.AbstractMultiblockPart;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class AbstractCuboidMultiblockController<C extends AbstractCuboidMultiblockController<C>> extends AbstractMultiblockController<C> {

    protected AbstractCuboidMultiblockController(Level world) { super(world); }

    protected abstract int getMinimumXSize();
    protected abstract int getMinimumYSize();
    protected abstract int getMinimumZSize();
    protected abstract int getMaximumXSize();
    protected abstract int getMaximumYSize();
    protected abstract int getMaximumZSize();

    /** A non-part block inside the shell; by default only air is allowed. */
    protected boolean isBlockGoodForInterior(Level level, int x, int y, int z, IMultiblockValidator validator) {
        if (level.getBlockState(new BlockPos(x, y, z)).isAir()) return true;
        validator.setLastError(new BlockPos(x, y, z), "zerocore:api.multiblock.validation.invalid_block_for_interior", x, y, z);
        return false;
    }

    /** Size limits, then every position of the box: parts must accept their position, the shell must be all parts. */
    @Override protected boolean isMachineWhole(IMultiblockValidator validator) {
        if (!super.isMachineWhole(validator)) return false;
        BlockPos min = getMinimumCoord().orElse(null), max = getMaximumCoord().orElse(null);
        if (min == null || max == null) { validator.setLastError("zerocore:api.multiblock.validation.too_few_parts", 1); return false; }
        int[] size = {max.getX() - min.getX() + 1, max.getY() - min.getY() + 1, max.getZ() - min.getZ() + 1};
        int[] least = {getMinimumXSize(), getMinimumYSize(), getMinimumZSize()}, most = {getMaximumXSize(), getMaximumYSize(), getMaximumZSize()};
        String[] axis = {"X", "Y", "Z"};
        for (int i = 0; i < 3; i++) {
            if (size[i] < least[i]) { validator.setLastError("zerocore:api.multiblock.validation.machine_too_small", least[i], axis[i]); return false; }
            if (size[i] > most[i]) { validator.setLastError("zerocore:api.multiblock.validation.machine_too_large", most[i], axis[i]); return false; }
        }
        Map<BlockPos, AbstractCuboidMultiblockPart<C>> parts = new HashMap<>();
        for (AbstractMultiblockPart<C> part : getConnectedParts())
            if (part instanceof AbstractCuboidMultiblockPart<C> cuboid) parts.put(part.getBlockPos(), cuboid);
        Level level = getWorld();
        for (int y = min.getY(); y <= max.getY(); y++)
            for (int z = min.getZ(); z <= max.getZ(); z++)
                for (int x = min.getX(); x <= max.getX(); x++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    PartPosition position = PartPosition.of(pos, min, max);
                    AbstractCuboidMultiblockPart<C> part = parts.get(pos);
                    boolean good;
                    if (part != null) {
                        part.setPartPosition(position);
                        good = part.isGoodForPosition(position, validator);
                    } else if (position != PartPosition.Interior) {
                        validator.setLastError(pos, "zerocore:api.multiblock.validation.invalid_block", x, y, z);
                        return false;
                    } else good = isBlockGoodForInterior(level, x, y, z, validator);
                    if (!good) {
                        if (getLastError().isEmpty()) validator.setLastError(pos, "zerocore:api.multiblock.validation.invalid_part_for_position", x, y, z);
                        return false;
                    }
                }
        return true;
    }
}
