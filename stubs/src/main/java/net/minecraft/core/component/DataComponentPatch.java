// Stand-in for Minecraft's DataComponentPatch: components set or removed against a default.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;

public final class DataComponentPatch {
	public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
	private static final String REMOVED_PREFIX = "!";
	/** A map of component id to value; "!id" removes the component. */
	public static final Codec<DataComponentPatch> CODEC = Codec.unboundedMap(Codec.STRING, Codec.PASSTHROUGH).flatXmap(DataComponentPatch::decode, DataComponentPatch::encode);
	public static final StreamCodec<RegistryFriendlyByteBuf, DataComponentPatch> STREAM_CODEC = StreamCodec.of(DataComponentPatch::write, DataComponentPatch::read);
	private final Map<DataComponentType<?>, Optional<?>> map;

	private DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
		this.map = map;
	}

	public static Builder builder() {
		return new Builder();
	}

	@SuppressWarnings("unchecked")
	public <T> Optional<? extends T> get(DataComponentType<? extends T> type) {
		return (Optional<? extends T>) map.get(type);
	}

	public Set<Map.Entry<DataComponentType<?>, Optional<?>>> entrySet() {
		return map.entrySet();
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof DataComponentPatch other && map.equals(other.map);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}

	@Override
	public String toString() {
		return map.toString();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static DataResult<DataComponentPatch> decode(Map<String, com.mojang.serialization.Dynamic<?>> raw) {
		Builder builder = builder();
		for (Map.Entry<String, com.mojang.serialization.Dynamic<?>> entry : raw.entrySet()) {
			boolean removed = entry.getKey().startsWith(REMOVED_PREFIX);
			ResourceLocation id = ResourceLocation.tryParse(removed ? entry.getKey().substring(1) : entry.getKey());
			DataComponentType type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(id);
			if (type == null) return DataResult.error(() -> "No component with type: " + entry.getKey());
			if (removed) {
				builder.remove(type);
				continue;
			}
			// A type with no save codec throws from codecOrThrow here rather than giving an error
			// result, and its removal entry is accepted; the game's patch codec reports both as
			// decode errors.
			DataResult<?> value = type.codecOrThrow().parse(entry.getValue());
			if (value.error().isPresent()) return DataResult.error(() -> "Bad component " + id + ": " + value.error().get().message());
			builder.set(type, value.getOrThrow());
		}
		return DataResult.success(builder.build());
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static DataResult<Map<String, com.mojang.serialization.Dynamic<?>>> encode(DataComponentPatch patch) {
		Map<String, com.mojang.serialization.Dynamic<?>> raw = new LinkedHashMap<>();
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.map.entrySet()) {
			DataComponentType type = entry.getKey();
			String id = String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type));
			// Removals are written even for types that have no save codec; the game leaves out
			// every entry whose type is not persistent.
			if (entry.getValue().isEmpty()) {
				raw.put(REMOVED_PREFIX + id, new com.mojang.serialization.Dynamic<>(com.mojang.serialization.JsonOps.INSTANCE, new com.google.gson.JsonObject()));
			} else if (type.codec() != null) {
				raw.put(id, new com.mojang.serialization.Dynamic<>(com.mojang.serialization.JsonOps.INSTANCE, (com.google.gson.JsonElement) type.codec().encodeStart(com.mojang.serialization.JsonOps.INSTANCE, entry.getValue().get()).getOrThrow()));
			}
		}
		return DataResult.success(raw);
	}

	/**
	 * Writes a single count, then each entry as its id string, a present flag and, when present,
	 * the value; the game writes separate added and removed counts and names types by numeric
	 * registry id, so these bytes don't match its packets.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void write(RegistryFriendlyByteBuf buf, DataComponentPatch patch) {
		// Components without a network codec are not synchronized (kept on the sending side only).
		buf.writeVarInt((int) patch.map.entrySet().stream().filter(e -> e.getValue().isEmpty() || e.getKey().streamCodec() != null).count());
		for (Map.Entry<DataComponentType<?>, Optional<?>> entry : patch.map.entrySet()) {
			DataComponentType type = entry.getKey();
			if (entry.getValue().isPresent() && type.streamCodec() == null) continue;
			buf.writeUtf(String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)));
			buf.writeBoolean(entry.getValue().isPresent());
			if (entry.getValue().isPresent()) ((StreamCodec) type.streamCodec()).encode(buf, entry.getValue().get());
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static DataComponentPatch read(RegistryFriendlyByteBuf buf) {
		Builder builder = builder();
		int size = buf.readVarInt();
		for (int i = 0; i < size; i++) {
			DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(buf.readUtf()));
			if (type == null) throw new io.netty.handler.codec.DecoderException("Unknown component type");
			if (buf.readBoolean()) builder.set(type, ((StreamCodec) type.streamCodec()).decode(buf));
			else builder.remove(type);
		}
		return builder.build();
	}

	public static final class Builder {
		private final Map<DataComponentType<?>, Optional<?>> map = new LinkedHashMap<>();

		public <T> Builder set(DataComponentType<T> type, T value) {
			map.put(type, Optional.of(value));
			return this;
		}

		public <T> Builder remove(DataComponentType<T> type) {
			map.put(type, Optional.empty());
			return this;
		}

		public DataComponentPatch build() {
			return map.isEmpty() ? EMPTY : new DataComponentPatch(Map.copyOf(map));
		}
	}
}
