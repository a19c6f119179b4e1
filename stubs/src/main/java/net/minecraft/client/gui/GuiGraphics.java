// Stand-in for Minecraft's GuiGraphics: records what a screen draws (text with its screen position, textures, sprites, fills, items, tooltips) instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

/**
 * Nothing is drawn; a draw that is not clipped away appends a line to drawn or tooltips. Text
 * ignores the scissor and the colour tint, and § codes in it stay as characters instead of
 * styling.
 */
public class GuiGraphics {
	/** One line per draw call, in order: "text (x, y): ...", "blit <texture> (x, y, w x h) uv (u, v)", "fill ...", "item ...". */
	public final List<String> drawn = new ArrayList<>();
	/** Tooltip lines drawn this frame. */
	public final List<String> tooltips = new ArrayList<>();
	private final PoseStack pose = new PoseStack();
	private final Deque<int[]> scissors = new ArrayDeque<>();
	private String tint = "";

	public PoseStack pose() { return pose; }

	private int[] at(float x, float y) {
		Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
		return new int[] {Math.round(p.x), Math.round(p.y)};
	}

	private void record(String kind, int x, int y, int w, int h, String rest) {
		int[] a = at(x, y), b = at(x + w, y + h);
		int x0 = a[0], y0 = a[1], x1 = b[0], y1 = b[1];
		int[] clip = scissors.peek();
		if (clip != null) {
			x0 = Math.max(x0, clip[0]); y0 = Math.max(y0, clip[1]); x1 = Math.min(x1, clip[2]); y1 = Math.min(y1, clip[3]);
			if (x0 >= x1 || y0 >= y1) return;
		}
		drawn.add(kind + " (" + x0 + ", " + y0 + ", " + (x1 - x0) + "x" + (y1 - y0) + ")" + rest + tint);
	}

	public int drawString(Font font, String text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

	public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
		int[] p = at(x, y);
		float scale = pose.last().pose().m00();
		drawn.add("text (" + p[0] + ", " + p[1] + ")" + (scale != 1 ? String.format(Locale.ROOT, " x%.2f", scale) : "")
				+ String.format(Locale.ROOT, " #%06X: ", color & 0xFFFFFF) + text);
		return x + font.width(text);
	}

	public int drawString(Font font, Component text, int x, int y, int color) { return drawString(font, text.getString(), x, y, color, true); }

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) { return drawString(font, text.getString(), x, y, color, dropShadow); }

	public void drawCenteredString(Font font, String text, int x, int y, int color) { drawString(font, text, x - font.width(text) / 2, y, color); }

	public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawCenteredString(font, text.getString(), x, y, color); }

	/** Breaks the text into lines of at most the width, at spaces where it can. */
	public void drawWordWrap(Font font, FormattedText text, int x, int y, int width, int color) {
		for (String line : wrap(font, text.getString(), width)) {
			drawString(font, line, x, y, color, false);
			y += font.lineHeight;
		}
	}

	/**
	 * Minecraft splits by glyph width; here each line is cut at the last space among the
	 * characters that fit, else mid-word: at width 30, "hello world" becomes "hello" and "world".
	 */
	private static List<String> wrap(Font font, String text, int width) {
		List<String> lines = new ArrayList<>();
		while (font.width(text) > width) {
			String fit = font.plainSubstrByWidth(text, width);
			int space = fit.lastIndexOf(' ');
			int cut = space > 0 ? space : Math.max(1, fit.length());
			lines.add(text.substring(0, cut));
			text = text.substring(cut).stripLeading();
		}
		lines.add(text);
		return lines;
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
		record("fill", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), String.format(Locale.ROOT, " #%08X", color));
	}

	public void renderOutline(int x, int y, int width, int height, int color) {
		record("outline", x, y, width, height, String.format(Locale.ROOT, " #%08X", color));
	}

	public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
		record("blit " + texture, x, y, width, height, " uv (" + u + ", " + v + ")");
	}

	public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		record("blit " + texture, x, y, width, height, " uv (" + (int) u + ", " + (int) v + ") of " + textureWidth + "x" + textureHeight);
	}

	public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
		record("sprite " + sprite.name(), x, y, width, height, "");
	}

	public void blitSprite(ResourceLocation sprite, int textureWidth, int textureHeight, int u, int v, int x, int y, int width, int height) {
		record("sprite " + sprite, x, y, width, height, " uv (" + u + ", " + v + ") of " + textureWidth + "x" + textureHeight);
	}

	/**
	 * Minecraft intersects a new scissor with the enclosing one; here the pushed rectangle alone
	 * clips until popped, so an inner scissor can widen the area.
	 */
	public void enableScissor(int x1, int y1, int x2, int y2) {
		int[] a = at(x1, y1), b = at(x2, y2);
		scissors.push(new int[] {a[0], a[1], b[0], b[1]});
	}

	public void disableScissor() { scissors.pop(); }

	public void setColor(float red, float green, float blue, float alpha) {
		tint = red == 1 && green == 1 && blue == 1 && alpha == 1 ? "" : String.format(Locale.ROOT, " tint (%.2f, %.2f, %.2f, %.2f)", red, green, blue, alpha);
	}

	/** The item, with the tints of its first two model layers where one is tinted (-1, white, is none). */
	public void renderItem(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) return;
		ItemColors colors = Minecraft.getInstance().getItemColors();
		int first = colors.getColor(stack, 0), second = colors.getColor(stack, 1);
		record("item " + stack.getCount() + " " + stack.getHoverName().getString(), x, y, 16, 16,
				first == -1 && second == -1 ? "" : String.format(Locale.ROOT, " tints #%08X #%08X", first, second));
	}

	public void renderTooltip(Font font, Component text, int mouseX, int mouseY) { tooltips.add(text.getString()); }

	public void renderTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
		for (Component line : lines) tooltips.add(line.getString());
	}
}
