// Stand-in for Minecraft's DamageEffects: the hurt sound family of a damage type.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public enum DamageEffects {
	HURT("hurt"), THORNS("thorns"), DROWNING("drowning"), BURNING("burning"), POKING("poking"), FREEZING("freezing");

	public static final Codec<DamageEffects> CODEC = Codec.STRING.comapFlatMap(name -> {
		for (DamageEffects v : values()) if (v.name.equals(name)) return DataResult.success(v);
		return DataResult.error(() -> "Unknown damage effects: " + name);
	}, v -> v.name);

	private final String name;

	DamageEffects(String name) { this.name = name; }
}
