// Stand-in for Minecraft's DyedItemColor: a stack's dye colour, and the dye-mixing rule used by dyeing recipes.
package net.minecraft.world.item.component;

import java.util.List;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;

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

	/**
	 * Mixes the stack's current colour (if any) with the dyes: channel averages rescaled so the brightest channel keeps
	 * the average brightness. Returns a one-item copy, or EMPTY when the stack isn't in #minecraft:dyeable.
	 */
	public static ItemStack applyDyes(ItemStack stack, List<DyeItem> dyes) {
		if (!stack.is(ItemTags.DYEABLE)) return ItemStack.EMPTY;
		ItemStack result = stack.copyWithCount(1);
		int red = 0, green = 0, blue = 0, brightness = 0, count = 0;
		DyedItemColor current = result.get(DataComponents.DYED_COLOR);
		if (current != null) {
			int r = current.rgb() >> 16 & 255, g = current.rgb() >> 8 & 255, b = current.rgb() & 255;
			brightness += Math.max(r, Math.max(g, b));
			red += r;
			green += g;
			blue += b;
			count++;
		}
		for (DyeItem dye : dyes) {
			int color = dye.getDyeColor().getTextureDiffuseColor();
			int r = color >> 16 & 255, g = color >> 8 & 255, b = color & 255;
			brightness += Math.max(r, Math.max(g, b));
			red += r;
			green += g;
			blue += b;
			count++;
		}
		if (count == 0) return result;
		int r = red / count, g = green / count, b = blue / count;
		float average = (float) brightness / count;
		float max = Math.max(r, Math.max(g, b));
		if (max > 0) {
			r = (int) (r * average / max);
			g = (int) (g * average / max);
			b = (int) (b * average / max);
		}
		result.set(DataComponents.DYED_COLOR, new DyedItemColor(r << 16 | g << 8 | b, current == null || current.showInTooltip()));
		return result;
	}
}
