// Stand-in for Minecraft's DyedItemColor: a stack's dye colour.
package net.minecraft.world.item.component;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike vanilla's record, this one adds no tooltip line and has no dye-mixing or tooltip-toggle
 * helpers; its codecs and getOrDefault act as vanilla's.
 */
public record DyedItemColor(int rgb, boolean showInTooltip) {
	private static final Codec<DyedItemColor> FULL_CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.INT.fieldOf("rgb").forGetter(DyedItemColor::rgb),
			Codec.BOOL.optionalFieldOf("show_in_tooltip", true).forGetter(DyedItemColor::showInTooltip)).apply(i, DyedItemColor::new));
	/** {"rgb": n, "show_in_tooltip": b} or a bare rgb number. */
	public static final Codec<DyedItemColor> CODEC = Codec.either(FULL_CODEC, Codec.INT)
			.xmap(either -> either.map(color -> color, rgb -> new DyedItemColor(rgb, true)), Either::left);
	public static final StreamCodec<ByteBuf, DyedItemColor> STREAM_CODEC = StreamCodec.composite(
			ByteBufCodecs.INT, DyedItemColor::rgb, ByteBufCodecs.BOOL, DyedItemColor::showInTooltip, DyedItemColor::new);

	/** Opaque ARGB of the stack's dye, or fallback when undyed. */
	public static int getOrDefault(ItemStack stack, int fallback) {
		DyedItemColor color = stack.get(DataComponents.DYED_COLOR);
		return color != null ? 0xFF000000 | color.rgb() : fallback;
	}
}
