// Stand-in for Minecraft's DamageSource: a damage type (the direct and causing entities given are not needed here).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
	private final Holder<DamageType> type;

	public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
		// Both entities are discarded; the game keeps them as the source's attacker and
		// projectile.
		this.type = type;
	}

	public DamageSource(Holder<DamageType> type) { this(type, null, null); }

	public String getMsgId() { return type.value().msgId(); }
	public DamageType type() { return type.value(); }
	public boolean is(ResourceKey<DamageType> key) { return type.is(key); }
	public boolean is(net.minecraft.tags.TagKey<DamageType> tag) { return type.is(tag); }

	@Override public String toString() { return "DamageSource (" + type().msgId() + ")"; }
}
