// Stand-in for Minecraft's PatchedDataComponentMap: a stack's components, kept as changes against its item's defaults.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public final class PatchedDataComponentMap implements DataComponentMap {
	private final DataComponentMap prototype;
	/** Present value = set, empty = removed from the prototype. Never holds a value equal to the prototype's. */
	private final Map<DataComponentType<?>, Optional<?>> patch;

	public PatchedDataComponentMap(DataComponentMap prototype) {
		this(prototype, new LinkedHashMap<>());
	}

	private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Optional<?>> patch) {
		this.prototype = prototype;
		this.patch = patch;
	}

	public static PatchedDataComponentMap fromPatch(DataComponentMap prototype, DataComponentPatch patch) {
		PatchedDataComponentMap map = new PatchedDataComponentMap(prototype);
		map.applyPatch(patch);
		return map;
	}

	@Override
	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		Optional<?> changed = patch.get(type);
		return changed != null ? (T) changed.orElse(null) : prototype.get(type);
	}

	@Nullable
	@SuppressWarnings("unchecked")
	public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
		if (value == null) return (T) remove(type);
		Object old = get(type);
		if (Objects.equals(value, prototype.get(type))) patch.remove(type);
		else patch.put(type, Optional.of(value));
		return (T) old;
	}

	@Nullable
	public <T> T remove(DataComponentType<? extends T> type) {
		T old = get(type);
		if (prototype.has(type)) patch.put(type, Optional.empty());
		else patch.remove(type);
		return old;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void applyPatch(DataComponentPatch other) {
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : other.entrySet()) {
			if (entry.getValue().isPresent()) set((DataComponentType) entry.getKey(), entry.getValue().get());
			else remove(entry.getKey());
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public DataComponentPatch asPatch() {
		DataComponentPatch.Builder builder = DataComponentPatch.builder();
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.entrySet()) {
			if (entry.getValue().isPresent()) builder.set((DataComponentType) entry.getKey(), entry.getValue().get());
			else builder.remove(entry.getKey());
		}
		return builder.build();
	}

	public PatchedDataComponentMap copy() {
		return new PatchedDataComponentMap(prototype, new LinkedHashMap<>(patch));
	}

	@Override
	public Set<DataComponentType<?>> keySet() {
		Set<DataComponentType<?>> keys = new LinkedHashSet<>(prototype.keySet());
		patch.forEach((type, value) -> {
			if (value.isPresent()) keys.add(type);
			else keys.remove(type);
		});
		return keys;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PatchedDataComponentMap other && prototype.equals(other.prototype) && patch.equals(other.patch);
	}

	@Override
	public int hashCode() {
		return prototype.hashCode() * 31 + patch.hashCode();
	}

	@Override
	public String toString() {
		return "{" + prototype + " patched with " + patch + "}";
	}
}
