// Stand-in for Minecraft's ClientboundBlockUpdatePacket: a changed block's state, with its block entity's update tag when it has one.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Minecraft's packet carries only the position and the state; this stub also carries the block
 * entity's update tag.
 */
public record ClientboundBlockUpdatePacket(BlockPos pos, BlockState blockState, @Nullable CompoundTag updateTag) implements Packet<ClientGamePacketListener> {
	public ClientboundBlockUpdatePacket(Level level, BlockPos pos) {
		this(pos, level.getBlockState(pos), updateTag(level.getBlockEntity(pos)));
	}

	@Nullable
	private static CompoundTag updateTag(@Nullable BlockEntity blockEntity) {
		return blockEntity == null ? null : blockEntity.getUpdateTag(blockEntity.getLevel().registryAccess());
	}

	@Override public void handle(ClientGamePacketListener listener) { listener.handleBlockUpdate(this); }
}
