// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by accessor id, with per-class id allocation.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SynchedEntityData {
	private static final Map<Class<?>, Integer> LAST_ID_BY_CLASS = new HashMap<>();
	private final SyncedDataHolder entity;
	private final DataItem<?>[] itemsById;

	private SynchedEntityData(SyncedDataHolder entity, DataItem<?>[] itemsById) {
		this.entity = entity;
		this.itemsById = itemsById;
	}

	/** Ids continue after those of the nearest superclass that defined any, as in the game. */
	public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
		synchronized (LAST_ID_BY_CLASS) {
			int id;
			if (LAST_ID_BY_CLASS.containsKey(clazz)) id = LAST_ID_BY_CLASS.get(clazz) + 1;
			else {
				id = 0;
				for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
					if (LAST_ID_BY_CLASS.containsKey(c)) {
						id = LAST_ID_BY_CLASS.get(c) + 1;
						break;
					}
				}
			}
			if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
			LAST_ID_BY_CLASS.put(clazz, id);
			return serializer.createAccessor(id);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> DataItem<T> getItem(EntityDataAccessor<T> accessor) {
		DataItem<?> item = accessor.id() < itemsById.length ? itemsById[accessor.id()] : null;
		if (item == null) throw new IllegalArgumentException("Data value id " + accessor.id() + " was not defined for " + entity.getClass().getSimpleName());
		return (DataItem<T>) item;
	}

	public <T> T get(EntityDataAccessor<T> accessor) { return getItem(accessor).value; }

	public <T> void set(EntityDataAccessor<T> accessor, T value) { set(accessor, value, false); }

	public <T> void set(EntityDataAccessor<T> accessor, T value, boolean force) {
		DataItem<T> item = getItem(accessor);
		if (force || !Objects.equals(value, item.value)) {
			item.value = value;
			entity.onSyncedDataUpdated(accessor);
		}
	}

	private static final class DataItem<T> {
		T value;

		DataItem(T value) { this.value = value; }
	}

	public static class Builder {
		private final SyncedDataHolder entity;
		private final Map<Integer, DataItem<?>> items = new HashMap<>();

		public Builder(SyncedDataHolder entity) { this.entity = entity; }

		public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
			if (items.containsKey(accessor.id())) throw new IllegalArgumentException("Duplicate id value for " + accessor.id() + "!");
			items.put(accessor.id(), new DataItem<>(value));
			return this;
		}

		public SynchedEntityData build() {
			// Here, undefined ids below the highest one are left as null gaps, which fail only
			// when getItem reads them; Minecraft's builder is sized from the class's allocated
			// ids, and its build throws when any of them is undefined.
			int size = items.keySet().stream().mapToInt(i -> i + 1).max().orElse(0);
			DataItem<?>[] byId = new DataItem<?>[size];
			items.forEach((id, item) -> byId[id] = item);
			return new SynchedEntityData(entity, byId);
		}
	}
}
