// Stand-in for Minecraft's MutableComponent: the one Component implementation; literal text or a translation key with args.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {
	static final Object[] NO_ARGS = new Object[0];
	final String text;
	@Nullable final String key;
	final Object[] args;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(String text, @Nullable String key, Object[] args) {
		this.text = text;
		this.key = key;
		this.args = args;
	}

	public Style getStyle() { return style; }
	public List<Component> getSiblings() { return siblings; }

	public MutableComponent setStyle(Style style) {
		this.style = style;
		return this;
	}

	public MutableComponent append(String text) { return append(Component.literal(text)); }

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }

	public MutableComponent plainCopy() { return new MutableComponent(text, key, args); }

	public MutableComponent copy() {
		MutableComponent c = plainCopy().setStyle(style);
		c.siblings.addAll(siblings);
		return c;
	}

	/** Literal text as is; a translatable as its key, followed by "[arg, arg]" when it has args; then the siblings. */
	@Override public String getString() {
		// No language is looked up here. Minecraft's class renders the translated text with the
		// args filled in, or the bare key when no translation exists, and never appends this
		// bracketed list.
		StringBuilder out = new StringBuilder();
		if (key == null) out.append(text);
		else {
			out.append(key);
			if (args.length > 0) {
				out.append('[');
				for (int i = 0; i < args.length; i++) {
					if (i > 0) out.append(", ");
					out.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
				}
				out.append(']');
			}
		}
		for (Component sibling : siblings) out.append(sibling.getString());
		return out.toString();
	}

	@Override public boolean equals(Object o) {
		return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
				&& Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
	}

	@Override public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }

	@Override public String toString() { return getString(); }
}
