// Stand-in for NeoForge's DeferredHolder: a holder by registry key and id, resolved from the registry once registration has run.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
	protected final ResourceKey<R> key;

	protected DeferredHolder(ResourceKey<R> key) {
		this.key = key;
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
		return new DeferredHolder<>(ResourceKey.create(registryKey, id));
	}

	@Nullable
	@SuppressWarnings("unchecked")
	private Holder<R> delegate() {
		// Every call scans all registries anew for the one named by the key, whereas NeoForge's
		// DeferredHolder binds to its holder once after registration and keeps it.
		for (var entry : BuiltInRegistries.REGISTRIES.entrySet()) {
			if (entry.getKey().location().equals(key.registry()))
				return ((Registry<R>) entry.getValue()).getHolder(key.location()).orElse(null);
		}
		return null;
	}

	/** The registered value; throws while the registry event for it has not run yet. */
	@Override
	@SuppressWarnings("unchecked")
	public T get() {
		Holder<R> holder = delegate();
		if (holder == null) throw new NullPointerException("Trying to access unbound value: " + key);
		return (T) holder.value();
	}

	@Override
	public T value() {
		return get();
	}

	@Override
	public boolean is(TagKey<R> tag) {
		Holder<R> holder = delegate();
		return holder != null && holder.is(tag);
	}

	public ResourceLocation getId() {
		return key.location();
	}

	@Override
	public Optional<ResourceKey<R>> unwrapKey() {
		return Optional.of(key);
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof DeferredHolder<?, ?> other && key == other.key;
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return "DeferredHolder{" + key + "}";
	}
}
