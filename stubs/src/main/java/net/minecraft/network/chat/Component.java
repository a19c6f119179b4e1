// Stand-in for Minecraft's Component: chat text (literal or translatable) with a style and siblings; getString renders without lang files.
package net.minecraft.network.chat;

import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.core.HolderLookup;

import org.jetbrains.annotations.Nullable;

public interface Component extends FormattedText {
	static MutableComponent literal(String text) { return new MutableComponent(text, null, MutableComponent.NO_ARGS); }

	static MutableComponent translatable(String key) { return new MutableComponent(null, key, MutableComponent.NO_ARGS); }

	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args.clone()); }

	static MutableComponent empty() { return literal(""); }

	/** JSON form of components, as the game writes them: text/translate/with, style keys, extra. */
	final class Serializer {
		private static final Gson GSON = new Gson();

		private Serializer() {}

		/**
		 * The registries are ignored here, while Minecraft's serializer builds its codec context
		 * from them.
		 */
		public static String toJson(Component component, HolderLookup.Provider registries) { return GSON.toJson(serialize(component)); }

		@Nullable public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
			JsonElement element = JsonParser.parseString(json);
			return element == null || element.isJsonNull() ? null : deserialize(element);
		}

		private static JsonElement serialize(Component component) {
			MutableComponent c = (MutableComponent) component;
			JsonObject json = new JsonObject();
			if (c.key == null) json.addProperty("text", c.text);
			else {
				json.addProperty("translate", c.key);
				if (c.args.length > 0) {
					JsonArray with = new JsonArray();
					for (Object arg : c.args) {
						if (arg instanceof Component a) with.add(serialize(a));
						else if (arg instanceof Number n) with.add(n);
						else if (arg instanceof Boolean b) with.add(b);
						else with.add(String.valueOf(arg));
					}
					json.add("with", with);
				}
			}
			Style s = c.getStyle();
			if (s.color != null) json.addProperty("color", s.color.serialize());
			if (s.bold != null) json.addProperty("bold", s.bold);
			if (s.italic != null) json.addProperty("italic", s.italic);
			if (s.underlined != null) json.addProperty("underlined", s.underlined);
			if (s.strikethrough != null) json.addProperty("strikethrough", s.strikethrough);
			if (s.obfuscated != null) json.addProperty("obfuscated", s.obfuscated);
			if (!c.getSiblings().isEmpty()) {
				JsonArray extra = new JsonArray();
				for (Component sibling : c.getSiblings()) extra.add(serialize(sibling));
				json.add("extra", extra);
			}
			return json;
		}

		private static MutableComponent deserialize(JsonElement element) {
			if (element.isJsonPrimitive()) return literal(element.getAsString());
			if (element.isJsonArray()) {
				MutableComponent first = null;
				for (JsonElement e : element.getAsJsonArray()) {
					if (first == null) first = deserialize(e);
					else first.append(deserialize(e));
				}
				if (first == null) throw new IllegalArgumentException("Unexpected empty array of components");
				return first;
			}
			JsonObject json = element.getAsJsonObject();
			MutableComponent c;
			if (json.has("text")) c = literal(json.get("text").getAsString());
			else if (json.has("translate")) {
				JsonArray with = json.has("with") ? json.getAsJsonArray("with") : new JsonArray();
				Object[] args = new Object[with.size()];
				for (int i = 0; i < args.length; i++) {
					JsonElement arg = with.get(i);
					if (arg instanceof JsonPrimitive p) args[i] = p.isNumber() ? p.getAsNumber() : p.isBoolean() ? (Object) p.getAsBoolean() : p.getAsString();
					else args[i] = deserialize(arg);
				}
				c = translatable(json.get("translate").getAsString(), args);
			} else throw new IllegalArgumentException("Don't know how to turn " + json + " into a Component");
			Style style = Style.EMPTY;
			for (Map.Entry<String, JsonElement> e : json.entrySet()) {
				switch (e.getKey()) {
					case "color" -> style = style.withColor(TextColor.parseColor(e.getValue().getAsString()));
					case "bold" -> style = style.withBold(e.getValue().getAsBoolean());
					case "italic" -> style = style.withItalic(e.getValue().getAsBoolean());
					case "underlined" -> style = style.withUnderlined(e.getValue().getAsBoolean());
					case "strikethrough" -> style = style.withStrikethrough(e.getValue().getAsBoolean());
					case "obfuscated" -> style = style.withObfuscated(e.getValue().getAsBoolean());
					// Click, hover, insertion, font and other style keys are dropped here, while
					// Minecraft reads them into the style.
					default -> { }
				}
			}
			c.setStyle(style);
			if (json.has("extra")) for (JsonElement e : json.getAsJsonArray("extra")) c.append(deserialize(e));
			return c;
		}
	}
}
