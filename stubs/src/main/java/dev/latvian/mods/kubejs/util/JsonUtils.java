// Stand-in for KubeJS's JsonUtils: copies and prints JSON, and turns script values (objects, arrays, strings, numbers) into JSON.
package dev.latvian.mods.kubejs.util;

import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

import dev.latvian.mods.rhino.Context;

public final class JsonUtils {
	private JsonUtils() {
	}

	public static JsonElement copy(JsonElement element) {
		return element == null ? JsonNull.INSTANCE : element.deepCopy();
	}

	public static String toString(JsonElement element) {
		return element.toString();
	}

	/** The script value as a JSON object, or null when it is not an object. */
	public static JsonObject objectOf(Context cx, Object from) {
		return of(from) instanceof JsonObject object ? object : null;
	}

	private static JsonElement of(Object value) {
		if (value instanceof Wrapper wrapper) value = wrapper.unwrap();
		if (value == null || Undefined.isUndefined(value)) return JsonNull.INSTANCE;
		if (value instanceof JsonElement element) return element;
		if (value instanceof CharSequence text) return new JsonPrimitive(text.toString());
		if (value instanceof Boolean bool) return new JsonPrimitive(bool);
		// JavaScript numbers are doubles: a whole one is written as an integer, as JSON files have it
		if (value instanceof Number number) {
			double d = number.doubleValue();
			return d == Math.rint(d) && Math.abs(d) < 0x1p53 ? new JsonPrimitive((long) d) : new JsonPrimitive(number);
		}
		if (value instanceof Map<?, ?> map) {
			JsonObject object = new JsonObject();
			map.forEach((key, entry) -> object.add(String.valueOf(key), of(entry)));
			return object;
		}
		if (value instanceof List<?> list) {
			JsonArray array = new JsonArray();
			list.forEach(entry -> array.add(of(entry)));
			return array;
		}
		return new JsonPrimitive(value.toString());
	}
}
