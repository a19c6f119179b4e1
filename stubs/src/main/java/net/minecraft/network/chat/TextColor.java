// Stand-in for Minecraft's TextColor: an RGB text colour, named when it is a chat colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public final class TextColor {
	private final int value;
	@Nullable private final String name;

	private TextColor(int value, @Nullable String name) {
		this.value = value & 0xFFFFFF;
		this.name = name;
	}

	@Nullable public static TextColor fromLegacyFormat(ChatFormatting format) { return format.isColor() ? new TextColor(format.getColor(), format.getName()) : null; }

	/** A chat colour name or "#RRGGBB"; null if neither. */
	@Nullable public static TextColor parseColor(String text) {
		// A "#" text that is not valid hex throws NumberFormatException in this stub; Minecraft's
		// parseColor does not throw there.
		if (text.startsWith("#")) return new TextColor(Integer.parseInt(text.substring(1), 16), null);
		ChatFormatting f = ChatFormatting.getByName(text);
		return f == null ? null : fromLegacyFormat(f);
	}

	public String serialize() { return name != null ? name : String.format("#%06X", value); }

	@Override public boolean equals(Object o) { return o instanceof TextColor c && c.value == value && java.util.Objects.equals(c.name, name); }
	@Override public int hashCode() { return value; }
	@Override public String toString() { return serialize(); }
}
