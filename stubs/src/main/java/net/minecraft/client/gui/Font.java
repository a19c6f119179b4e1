// Stand-in for Minecraft's Font: text metrics of the default font, taken as 6 pixels a character and 9 a line (no glyphs are loaded).
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

/**
 * Every code point, formatting codes included, counts as 6 pixels.
 */
public class Font {
	public final int lineHeight = 9;

	public int width(String text) { return text.codePointCount(0, text.length()) * 6; }

	public int width(FormattedText text) { return width(text.getString()); }

	/** The longest start of the text that fits the width. */
	public String plainSubstrByWidth(String text, int maxWidth) {
		int chars = Math.min(text.codePointCount(0, text.length()), Math.max(0, maxWidth / 6));
		return text.substring(0, text.offsetByCodePoints(0, chars));
	}
}
