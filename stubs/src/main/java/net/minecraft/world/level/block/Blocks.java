// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and its tests name, registered under minecraft ids.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
	public static final Block AIR = register("air", new Block(Properties.of().noCollission().air().replaceable()));
	public static final Block STONE = register("stone", new Block(Properties.of().mapColor(MapColor.STONE).strength(1.5F, 6.0F).requiresCorrectToolForDrops()));
	public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50.0F, 1200.0F).requiresCorrectToolForDrops()));
	public static final Block GLASS = register("glass", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion().isRedstoneConductor((s, l, p) -> false)));
	/** A full-strength redstone power source, as vanilla's block of redstone. */
	public static final Block REDSTONE_BLOCK = register("redstone_block", new Block(Properties.of().strength(5.0F, 6.0F).requiresCorrectToolForDrops().isRedstoneConductor((s, l, p) -> false)) {
		@Override
		protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
			return 15;
		}
	});
	public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER).noCollission().replaceable().strength(100.0F)));
	public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().noCollission().replaceable().strength(100.0F).lightLevel(s -> 15)));
	public static final Block PUMPKIN = register("pumpkin", new Block(Properties.of().strength(1.0F)));
	/**
	 * This and the jack o'lantern are plain blocks here, without the game's facing property or
	 * golem building.
	 */
	public static final Block CARVED_PUMPKIN = register("carved_pumpkin", new Block(Properties.of().strength(1.0F)));
	public static final Block JACK_O_LANTERN = register("jack_o_lantern", new Block(Properties.of().strength(1.0F).lightLevel(s -> 15)));
	public static final Block MELON = register("melon", new Block(Properties.of().strength(1.0F)));
	/**
	 * Unlike the game's dragon egg, it neither falls nor teleports when used.
	 */
	public static final Block DRAGON_EGG = register("dragon_egg", new Block(Properties.of().strength(3.0F, 9.0F).lightLevel(s -> 1).noOcclusion()));
	/**
	 * These chorus blocks lack the game's connection and age properties.
	 */
	public static final Block CHORUS_PLANT = register("chorus_plant", new Block(Properties.of().mapColor(MapColor.PLANT).strength(0.4F).noOcclusion()));
	public static final Block CHORUS_FLOWER = register("chorus_flower", new Block(Properties.of().mapColor(MapColor.PLANT).strength(0.4F).noOcclusion()));
	public static final Block STRUCTURE_VOID = register("structure_void", new Block(Properties.of().replaceable().noCollission()));
	/**
	 * Neither ice is slippery here, while the game gives both a friction of 0.98.
	 */
	public static final Block ICE = register("ice", new Block(Properties.of().mapColor(MapColor.ICE).strength(0.5F).noOcclusion()));
	public static final Block FROSTED_ICE = register("frosted_ice", new Block(Properties.of().mapColor(MapColor.ICE).strength(0.5F).noOcclusion()));

	private Blocks() {
	}

	private static Block register(String id, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), block);
	}
}
