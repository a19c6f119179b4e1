// Stand-in for Minecraft's DamageTypes: keys of the vanilla damage types used here, and their definitions.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
	public static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
	public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
	public static final ResourceKey<DamageType> LAVA = key("lava");
	public static final ResourceKey<DamageType> FALL = key("fall");
	public static final ResourceKey<DamageType> GENERIC = key("generic");
	public static final ResourceKey<DamageType> MAGIC = key("magic");
	public static final ResourceKey<DamageType> WITHER = key("wither");
	public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
	public static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");

	private DamageTypes() {}

	private static ResourceKey<DamageType> key(String name) { return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name)); }

	/** Puts the vanilla types above into the damage type registry (the game has them from its built-in data pack). */
	public static void bootstrap(Registry<DamageType> registry) {
		// Only these nine types exist here; any other vanilla key makes DamageSources.source
		// throw.
		register(registry, IN_FIRE, new DamageType("inFire", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING));
		register(registry, ON_FIRE, new DamageType("onFire", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.BURNING));
		register(registry, LAVA, new DamageType("lava", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING));
		register(registry, FALL, new DamageType("fall", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.FALL_VARIANTS));
		register(registry, GENERIC, new DamageType("generic", 0.0F));
		register(registry, MAGIC, new DamageType("magic", 0.0F));
		register(registry, WITHER, new DamageType("wither", 0.0F));
		register(registry, EXPLOSION, new DamageType("explosion", DamageScaling.ALWAYS, 0.1F));
		register(registry, PLAYER_EXPLOSION, new DamageType("explosion.player", DamageScaling.ALWAYS, 0.1F));
	}

	private static void register(Registry<DamageType> registry, ResourceKey<DamageType> key, DamageType type) {
		Registry.register(registry, key.location(), type);
	}
}
