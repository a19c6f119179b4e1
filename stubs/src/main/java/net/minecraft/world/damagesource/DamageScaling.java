// Stand-in for Minecraft's DamageScaling: whether a damage type scales with difficulty.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public enum DamageScaling {
	NEVER("never"), WHEN_CAUSED_BY_LIVING_NON_PLAYER("when_caused_by_living_non_player"), ALWAYS("always");

	public static final Codec<DamageScaling> CODEC = Codec.STRING.comapFlatMap(name -> {
		for (DamageScaling v : values()) if (v.name.equals(name)) return DataResult.success(v);
		return DataResult.error(() -> "Unknown damage scaling: " + name);
	}, v -> v.name);

	private final String name;

	DamageScaling(String name) { this.name = name; }
}
