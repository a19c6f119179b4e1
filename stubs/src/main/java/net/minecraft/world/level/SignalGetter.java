// Stand-in for Minecraft's SignalGetter: redstone power queries computed from the blocks' signals.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public interface SignalGetter extends BlockGetter {
	/** Strong power the block at pos gives towards direction's opposite. */
	default int getDirectSignal(BlockPos pos, Direction direction) {
		return getBlockState(pos).getDirectSignal(this, pos, direction);
	}

	/** The strongest strong power reaching pos from its six neighbours. */
	default int getDirectSignalTo(BlockPos pos) {
		int best = 0;
		for (Direction d : Direction.values()) {
			best = Math.max(best, getDirectSignal(pos.relative(d), d));
			if (best >= 15) break;
		}
		return best;
	}

	/** Power from the block at pos in direction; a conducting block passes on the strong power it receives. */
	default int getSignal(BlockPos pos, Direction direction) {
		BlockState state = getBlockState(pos);
		int signal = state.getSignal(this, pos, direction);
		return state.shouldCheckWeakPower(this, pos, direction) ? Math.max(signal, getDirectSignalTo(pos)) : signal;
	}

	default boolean hasNeighborSignal(BlockPos pos) {
		for (Direction d : Direction.values()) if (getSignal(pos.relative(d), d) > 0) return true;
		return false;
	}

	default int getBestNeighborSignal(BlockPos pos) {
		int best = 0;
		for (Direction d : Direction.values()) {
			best = Math.max(best, getSignal(pos.relative(d), d));
			if (best >= 15) return 15;
		}
		return best;
	}
}
