// Stand-in for NuclearCraft's RadiationResistanceItem: the item component giving worn armour its radiation resistance.
package com.nred.nuclearcraft.capability.radiation.resistance;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record RadiationResistanceItem(double radResistance) {
	public static final Codec<RadiationResistanceItem> CODEC = Codec.DOUBLE.xmap(RadiationResistanceItem::new, RadiationResistanceItem::radResistance);
	public static final StreamCodec<RegistryFriendlyByteBuf, RadiationResistanceItem> STREAM_CODEC =
			ByteBufCodecs.DOUBLE.<RegistryFriendlyByteBuf>cast().map(RadiationResistanceItem::new, RadiationResistanceItem::radResistance);
}
