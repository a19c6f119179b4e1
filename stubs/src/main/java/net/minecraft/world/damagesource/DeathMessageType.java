// Stand-in for Minecraft's DeathMessageType: how a damage type's death message is built.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public enum DeathMessageType {
	DEFAULT("default"), FALL_VARIANTS("fall_variants"), INTENTIONAL_GAME_DESIGN("intentional_game_design");

	public static final Codec<DeathMessageType> CODEC = Codec.STRING.comapFlatMap(name -> {
		for (DeathMessageType v : values()) if (v.name.equals(name)) return DataResult.success(v);
		return DataResult.error(() -> "Unknown death message type: " + name);
	}, v -> v.name);

	private final String name;

	DeathMessageType(String name) { this.name = name; }
}
