// Stand-in for NeoForge's BlockCapability: a named, typed capability queried on blocks with a context, answered by registered providers.
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public final class BlockCapability<T, C> {
	private static final Map<ResourceLocation, BlockCapability<?, ?>> CAPABILITIES = new ConcurrentHashMap<>();
	private final ResourceLocation name;
	private final Map<BlockEntityType<?>, List<ICapabilityProvider<BlockEntity, C, T>>> blockEntityProviders = new IdentityHashMap<>();

	private BlockCapability(ResourceLocation name) {
		this.name = name;
	}

	@SuppressWarnings("unchecked")
	public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
		// typeClass and contextClass are not stored, unlike NeoForge's BlockCapability, which
		// exposes them.
		return (BlockCapability<T, C>) CAPABILITIES.computeIfAbsent(name, n -> new BlockCapability<>(n));
	}

	public static <T> BlockCapability<T, @Nullable Direction> createSided(ResourceLocation name, Class<T> typeClass) {
		return create(name, typeClass, Direction.class);
	}

	synchronized void addBlockEntityProvider(BlockEntityType<?> type, ICapabilityProvider<BlockEntity, C, T> provider) {
		blockEntityProviders.computeIfAbsent(type, t -> new ArrayList<>()).add(provider);
	}

	/** Asks the providers registered for the type of the block entity at pos; the first non-null answer wins. */
	@Nullable
	public T getCapability(Level level, BlockPos pos, @Nullable BlockState state, @Nullable BlockEntity blockEntity, C context) {
		// Only block-entity providers are asked and state is unused, whereas NeoForge also asks
		// providers registered per block, which can answer with no block entity.
		List<ICapabilityProvider<BlockEntity, C, T>> byType;
		if (blockEntity == null) blockEntity = level.getBlockEntity(pos);
		if (blockEntity == null || blockEntity.isRemoved()) return null;
		synchronized (this) {
			byType = List.copyOf(blockEntityProviders.getOrDefault(blockEntity.getType(), List.of()));
		}
		for (ICapabilityProvider<BlockEntity, C, T> provider : byType) {
			T result = provider.getCapability(blockEntity, context);
			if (result != null) return result;
		}
		return null;
	}

	@Override
	public String toString() {
		return "BlockCapability[" + name + "]";
	}
}
