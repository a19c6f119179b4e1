// Stand-in for Minecraft's MinecraftServer: owns the registries, the recipe manager, the player list and the one level.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class MinecraftServer {
	private final RegistryAccess.Frozen registryAccess;
	private final RecipeManager recipeManager;
	private final PlayerList playerList = new PlayerList();
	private final ServerLevel overworld;
	private int tickCount;

	/** The static registries plus the data-pack registries (damage types, the overworld and nether biomes, the vanilla enchantments the mod names) for the launcher to fill. */
	public MinecraftServer() {
		List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRIES.values());
		MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
		// the vanilla biomes of the overworld and the nether (the game has them from its built-in data pack)
		for (String biome : ("mushroom_fields deep_frozen_ocean frozen_ocean deep_cold_ocean cold_ocean deep_ocean ocean deep_lukewarm_ocean lukewarm_ocean warm_ocean"
				+ " stony_shore swamp mangrove_swamp snowy_slopes snowy_plains snowy_beach windswept_gravelly_hills grove windswept_hills snowy_taiga windswept_forest"
				+ " taiga plains meadow beach forest old_growth_spruce_taiga flower_forest birch_forest dark_forest savanna_plateau savanna jungle badlands desert"
				+ " wooded_badlands jagged_peaks stony_peaks frozen_river river ice_spikes old_growth_pine_taiga sunflower_plains old_growth_birch_forest sparse_jungle"
				+ " bamboo_jungle eroded_badlands windswept_savanna cherry_grove frozen_peaks dripstone_caves lush_caves deep_dark"
				+ " nether_wastes soul_sand_valley crimson_forest warped_forest basalt_deltas").split(" ")) biomes.register(ResourceLocation.withDefaultNamespace(biome), new Biome());
		registries.add(biomes);
		MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
		DamageTypes.bootstrap(damageTypes);
		registries.add(damageTypes);
		MappedRegistry<net.minecraft.world.item.enchantment.Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
		enchantments.register(net.minecraft.world.item.enchantment.Enchantments.SILK_TOUCH.location(),
				new net.minecraft.world.item.enchantment.Enchantment(net.minecraft.network.chat.Component.translatable("enchantment.minecraft.silk_touch"), 1));
		enchantments.register(net.minecraft.world.item.enchantment.Enchantments.FORTUNE.location(),
				new net.minecraft.world.item.enchantment.Enchantment(net.minecraft.network.chat.Component.translatable("enchantment.minecraft.fortune"), 3));
		registries.add(enchantments);
		this.registryAccess = new RegistryAccess.ImmutableRegistryAccess(registries);
		this.recipeManager = new RecipeManager(registryAccess);
		this.overworld = new ServerLevel(this, Level.OVERWORLD);
	}

	public RegistryAccess.Frozen registryAccess() {
		return registryAccess;
	}

	public RecipeManager getRecipeManager() {
		return recipeManager;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public ServerLevel overworld() {
		return overworld;
	}

	/** Runs the task now: there is only the server thread. */
	public void execute(Runnable task) {
		// Minecraft runs the task at once only on the server thread and queues it from other
		// threads; here it always runs on the caller's thread.
		task.run();
	}

	/** One server tick: the level ticks (with its players). */
	public void tickServer() {
		// Minecraft's tick covers every level, the connections and much more; here it is the one
		// level.
		tickCount++;
		overworld.tick();
	}
}
