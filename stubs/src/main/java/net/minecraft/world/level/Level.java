// Stand-in for Minecraft's Level: one world kept in maps (block states, block entities, entities), with updates, redstone, ticking and capability queries.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import it.zerono.mods.zerocore.lib.multiblock.MultiblockRegistry;

import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelReader, SignalGetter {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
	/**
	 * These bounds hold for every dimension here, whereas the game takes build limits from the
	 * dimension type, such as 0 to 256 in the nether.
	 */
	public static final int MIN_Y = -64, MAX_Y = 320;

	public final boolean isClientSide;
	public final RandomSource random = RandomSource.create();
	/** What was "drawn" or "played": one line per explosion and per sound. */
	public final List<String> explosions = new ArrayList<>(), sounds = new ArrayList<>();
	private ResourceKey<Level> dimension;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final Map<BlockPos, Runnable> tickers = new LinkedHashMap<>();
	private final List<BlockEntity> freshBlockEntities = new ArrayList<>();
	private final List<Entity> entities = new ArrayList<>();
	private long gameTime;
	/** Biomes by 4x4x4 cell, as chunks keep them. */
	private final Map<BlockPos, Holder<Biome>> biomes = new HashMap<>();
	private DamageSources damageSources;

	protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
		this.dimension = dimension;
		this.isClientSide = isClientSide;
	}

	public abstract RegistryAccess registryAccess();

	public abstract RecipeManager getRecipeManager();

	public abstract List<? extends Player> players();

	public boolean isClientSide() {
		return isClientSide;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	/** The biome of the position's 4x4x4 cell (the game's fuzzy pick near cell edges is not modelled): plains unless set. */
	public Holder<Biome> getBiome(BlockPos pos) {
		Holder<Biome> biome = biomes.get(new BlockPos(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2));
		return biome != null ? biome : registryAccess().registryOrThrow(Registries.BIOME).getHolderOrThrow(net.minecraft.world.level.biome.Biomes.PLAINS);
	}

	/** As the game's /fillbiome: every 4x4x4 cell the box reaches gets the biome; gives the number of cells. */
	public int fillBiome(BlockPos from, BlockPos to, Holder<Biome> biome) {
		int cells = 0;
		for (BlockPos cell : BlockPos.betweenClosed(new BlockPos(from.getX() >> 2, from.getY() >> 2, from.getZ() >> 2), new BlockPos(to.getX() >> 2, to.getY() >> 2, to.getZ() >> 2))) {
			biomes.put(cell.immutable(), biome);
			cells++;
		}
		return cells;
	}

	public long getGameTime() {
		return gameTime;
	}

	public DamageSources damageSources() {
		if (damageSources == null) damageSources = new DamageSources(registryAccess());
		return damageSources;
	}

	// Blocks

	public boolean isOutsideBuildHeight(BlockPos pos) {
		return pos.getY() < MIN_Y || pos.getY() >= MAX_Y;
	}

	/** Every chunk is loaded; only the build height bounds the world. */
	public boolean hasChunkAt(BlockPos pos) {
		return !isOutsideBuildHeight(pos);
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		BlockState state = blocks.get(pos);
		// Beyond the build height this gives plain air, where the game gives void air.
		return state == null ? Blocks.AIR.defaultBlockState() : state;
	}

	@Override
	public FluidState getFluidState(BlockPos pos) {
		return getBlockState(pos).getFluidState();
	}

	@Override
	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, Block.UPDATE_ALL);
	}

	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		return setBlock(pos, state, flags, 512);
	}

	/**
	 * Stores the state; the old state's onRemove runs (its default drops the block entity when the block changes), then the new
	 * state's onPlace; a block entity is created through the block (EntityBlock.newBlockEntity) or given the new state; with
	 * UPDATE_NEIGHBORS the six neighbours get neighborChanged.
	 */
	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		if (isOutsideBuildHeight(pos)) return false;
		pos = pos.immutable();
		BlockState old = getBlockState(pos);
		if (old == state) return false;
		boolean moving = (flags & Block.UPDATE_MOVE_BY_PISTON) != 0;
		if (state.isAir()) blocks.remove(pos);
		else blocks.put(pos, state);
		if (!isClientSide) old.onRemove(this, pos, state, moving);
		else if (!old.is(state.getBlock()) && old.hasBlockEntity()) removeBlockEntity(pos);
		if (getBlockState(pos) != state) return false;
		if (!isClientSide && (flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
		if (!isClientSide) state.onPlace(this, pos, old, moving);
		if (state.hasBlockEntity()) {
			BlockEntity be = getBlockEntity(pos);
			if (be != null && !be.getType().isValid(state)) {
				removeBlockEntity(pos);
				be = null;
			}
			if (be == null) {
				be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
				if (be != null) setBlockEntity(be);
			} else {
				be.setBlockState(state);
				bindTicker(be);
			}
		}
		// Shape updates never run and recursionLeft is ignored, whereas the game updates neighbour
		// shapes unless UPDATE_KNOWN_SHAPE is set.
		if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
			updateNeighborsAt(pos, old.getBlock());
			if (!isClientSide && state.hasAnalogOutputSignal()) updateNeighbourForOutputSignal(pos, state.getBlock());
		}
		return true;
	}

	/** Replaces the block with its fluid's block (air when dry). */
	public boolean removeBlock(BlockPos pos, boolean isMoving) {
		return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
	}

	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		return destroyBlock(pos, dropBlock, null);
	}

	public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
		return destroyBlock(pos, dropBlock, entity, 512);
	}

	public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity, int recursionLeft) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		FluidState fluid = getFluidState(pos);
		if (dropBlock) Block.dropResources(state, this, pos, state.hasBlockEntity() ? getBlockEntity(pos) : null, entity, net.minecraft.world.item.ItemStack.EMPTY);
		// Unlike the game, no breaking particles, sound or block-destroy game event come with
		// this.
		return setBlock(pos, fluid.createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
	}

	/** Puts the block entity at its position; its onLoad runs at the start of the next tick. */
	public void setBlockEntity(BlockEntity blockEntity) {
		BlockPos pos = blockEntity.getBlockPos();
		if (!getBlockState(pos).hasBlockEntity()) return;
		blockEntity.setLevel(this);
		blockEntity.clearRemoved();
		BlockEntity old = blockEntities.put(pos, blockEntity);
		if (old != null && old != blockEntity) old.setRemoved();
		freshBlockEntities.add(blockEntity);
		bindTicker(blockEntity);
	}

	public void removeBlockEntity(BlockPos pos) {
		BlockEntity be = blockEntities.remove(pos);
		tickers.remove(pos);
		if (be != null) be.setRemoved();
	}

	@SuppressWarnings("unchecked")
	private void bindTicker(BlockEntity be) {
		BlockPos pos = be.getBlockPos();
		BlockState state = be.getBlockState();
		BlockEntityTicker<BlockEntity> ticker = state.getBlock() instanceof EntityBlock block
				? block.getTicker(this, state, (BlockEntityType<BlockEntity>) be.getType()) : null;
		if (ticker == null) tickers.remove(pos);
		else tickers.put(pos, () -> {
			if (!be.isRemoved() && be.getType().isValid(getBlockState(pos))) ticker.tick(this, pos, be.getBlockState(), be);
		});
	}

	/** The server sends the block, and what its block entity sends with it, to the clients; a client has none to tell. */
	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	/** The game marks the chunk unsaved; nothing is saved to disk here. */
	public void blockEntityChanged(BlockPos pos) {
	}

	public void updateNeighborsAt(BlockPos pos, Block block) {
		for (Direction d : Direction.values()) neighborChanged(pos.relative(d), block, pos);
	}

	public void neighborChanged(BlockPos pos, Block neighborBlock, BlockPos neighborPos) {
		if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, neighborBlock, neighborPos, false);
	}

	/** The game tells comparators; this world has none, so there is no one to tell. */
	public void updateNeighbourForOutputSignal(BlockPos pos, Block block) {
	}

	// Capabilities (NeoForge ILevelExtension)

	@Nullable
	public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
		BlockState state = getBlockState(pos);
		return capability.getCapability(this, pos, state, state.hasBlockEntity() ? getBlockEntity(pos) : null, context);
	}

	/** No capability cache is kept, so there is nothing to invalidate. */
	public void invalidateCapabilities(BlockPos pos) {
	}

	// Entities

	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || entities.contains(entity)) return false;
		if (NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
		entities.add(entity);
		return true;
	}

	public List<Entity> getAllEntities() {
		return List.copyOf(entities);
	}

	@Nullable
	public Entity getEntity(int id) {
		for (Entity e : entities) if (e.getId() == id) return e;
		for (Player p : players()) if (p.getId() == id) return p;
		return null;
	}

	private List<Entity> everyEntity() {
		List<Entity> all = new ArrayList<>(entities);
		all.addAll(players());
		return all;
	}

	public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate) {
		return everyEntity().stream().filter(e -> e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && predicate.test(e)).toList();
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate) {
		return everyEntity().stream().filter(type::isInstance).map(type::cast).filter(e -> !e.isRemoved() && e.getBoundingBox().intersects(area) && predicate.test(e)).toList();
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
		return getEntitiesOfClass(type, area, e -> true);
	}

	public boolean mayInteract(Player player, BlockPos pos) {
		return true;
	}

	// Effects

	/** Records the explosion; with a block interaction it also removes the blocks its strength breaks (see Explosion.explode). */
	public Explosion explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		Explosion.BlockInteraction blocks = interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP
				: interaction == ExplosionInteraction.TRIGGER ? Explosion.BlockInteraction.TRIGGER_BLOCK : Explosion.BlockInteraction.DESTROY;
		Explosion explosion = new Explosion(this, source, x, y, z, radius, blocks);
		explosions.add(String.format(java.util.Locale.ROOT, "explosion at (%.2f, %.2f, %.2f) radius %.2f %s", x, y, z, radius, interaction));
		if (!isClientSide) {
			explosion.explode();
			explosion.finalizeExplosion();
		}
		return explosion;
	}

	public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.add(String.format(java.util.Locale.ROOT, "%s at (%.2f, %.2f, %.2f) %s volume %.2f pitch %.2f", sound.getLocation(), x, y, z, source, volume, pitch));
	}

	// Ticking

	/** One game tick: time advances, entities tick (removed ones are dropped), then fresh block entities load and tickers run. */
	public void tick() {
		gameTime++;
		for (Entity entity : List.copyOf(entities)) {
			if (entity.isRemoved()) continue;
			entity.tick();
			// Only the Post event is posted, while NeoForge also posts a cancellable Pre event
			// before the entity ticks.
			NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
		}
		entities.removeIf(Entity::isRemoved);
		// ZeroCore's per-level tick (it hooks the level tick in the game): merge parts, re-check machines, tick assembled ones.
		MultiblockRegistry.tickAll(this);
		List<BlockEntity> fresh = List.copyOf(freshBlockEntities);
		freshBlockEntities.clear();
		for (BlockEntity be : fresh) if (!be.isRemoved()) be.onLoad();
		for (Runnable ticker : List.copyOf(tickers.values())) ticker.run();
	}

	/**
	 * The game also has MOB and TNT, whose block damage and drop decay follow game rules.
	 */
	public enum ExplosionInteraction {
		NONE, BLOCK, TRIGGER
	}
}
