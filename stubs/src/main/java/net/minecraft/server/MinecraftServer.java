// Stand-in for Minecraft's MinecraftServer: owns the registries, the recipe manager, the player list and the one level.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

public class MinecraftServer {
	private final RegistryAccess.Frozen registryAccess;
	private final RecipeManager recipeManager;
	private final PlayerList playerList = new PlayerList();
	private final ServerLevel overworld;
	private int tickCount;

	/** The static registries plus the data-pack registries (damage types, biomes with plains, the vanilla enchantments the mod names) for the launcher to fill. */
	public MinecraftServer() {
		List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.REGISTRIES.values());
		MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
		biomes.register(Biomes.PLAINS.location(), new Biome());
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
		task.run();
	}

	/** One server tick: the level ticks (with its players). */
	public void tickServer() {
		tickCount++;
		overworld.tick();
	}
}
