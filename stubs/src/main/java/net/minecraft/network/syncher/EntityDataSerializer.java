// Stand-in for Minecraft's EntityDataSerializer: one kind of synced entity value, which makes the accessors of entity data.
package net.minecraft.network.syncher;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface EntityDataSerializer<T> {
	default EntityDataAccessor<T> createAccessor(int id) { return new EntityDataAccessor<>(id, this); }

	static <T> EntityDataSerializer<T> forValueType(StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
		// The codec is dropped here; Minecraft's serializer keeps it as its codec().
		return new EntityDataSerializer<>() {
		};
	}
}
