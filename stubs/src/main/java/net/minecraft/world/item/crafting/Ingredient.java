// Stand-in for Minecraft's Ingredient: a stack test made of item and item-tag values ({"item": id} / {"tag": id} / a list of them).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

/**
 * Vanilla's class can also build an ingredient straight from an item tag; here a tag value only
 * comes from the codecs.
 */
public final class Ingredient implements Predicate<ItemStack> {
	public static final Ingredient EMPTY = new Ingredient(new Value[0]);
	/** Allows the empty list []. */
	public static final Codec<Ingredient> CODEC = codec(true);
	public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);
	/** A single value as map entries (for ingredients inlined in a larger object). */
	public static final MapCodec<Ingredient> MAP_CODEC_NONEMPTY = Value.MAP_CODEC.flatXmap(value -> DataResult.success(new Ingredient(new Value[] {value})),
			ingredient -> ingredient.values.length == 1 ? DataResult.success(ingredient.values[0]) : DataResult.error(() -> "Cannot write an ingredient of " + ingredient.values.length + " values as a map"));
	/** The accepted stacks (tags travel as their current items). */
	public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of((buf, ingredient) -> {
		ItemStack[] items = ingredient.getItems();
		buf.writeVarInt(items.length);
		for (ItemStack item : items) ItemStack.STREAM_CODEC.encode(buf, item);
	}, buf -> {
		int size = buf.readVarInt();
		List<ItemStack> items = new ArrayList<>();
		for (int i = 0; i < size; i++) items.add(ItemStack.STREAM_CODEC.decode(buf));
		return of(items.stream());
	});
	private final Value[] values;

	private Ingredient(Value[] values) {
		this.values = values;
	}

	public static Ingredient of(ItemLike... items) {
		return of(Arrays.stream(items).map(ItemStack::new));
	}

	public static Ingredient of(Stream<ItemStack> stacks) {
		Value[] values = stacks.filter(stack -> !stack.isEmpty()).map(ItemValue::new).toArray(Value[]::new);
		return values.length == 0 ? EMPTY : new Ingredient(values);
	}

	/** Every stack the ingredient accepts (tag values list the items currently in the tag). */
	public ItemStack[] getItems() {
		// Tag values are recounted from the whole item registry on every call, whereas vanilla
		// works the list out once and keeps it.
		List<ItemStack> items = new ArrayList<>();
		for (Value value : values) items.addAll(value.getItems());
		return items.toArray(ItemStack[]::new);
	}

	/** An empty ingredient accepts only the empty stack. */
	@Override
	public boolean test(@Nullable ItemStack stack) {
		if (stack == null) return false;
		if (isEmpty()) return stack.isEmpty();
		// Each value is asked directly, so a tag value tests current tag membership; vanilla
		// instead matches the item against the list that getItems cached.
		for (Value value : values) if (value.test(stack)) return true;
		return false;
	}

	public boolean isEmpty() {
		return values.length == 0;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Ingredient other && Arrays.equals(values, other.values);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(values);
	}

	@Override
	public String toString() {
		return "Ingredient" + Arrays.toString(values);
	}

	private static Codec<Ingredient> codec(boolean allowEmpty) {
		Codec<Value[]> list = Codec.list(Value.CODEC).comapFlatMap(
				entries -> !allowEmpty && entries.isEmpty() ? DataResult.error(() -> "Item array cannot be empty, at least one item must be defined") : DataResult.success(entries.toArray(Value[]::new)),
				List::of);
		return Codec.either(list, Value.CODEC).flatXmap(
				either -> DataResult.success(either.map(Ingredient::new, value -> new Ingredient(new Value[] {value}))),
				ingredient -> {
					if (ingredient.values.length == 1) return DataResult.success(Either.right(ingredient.values[0]));
					if (ingredient.values.length == 0 && !allowEmpty) return DataResult.error(() -> "Item array cannot be empty, at least one item must be defined");
					return DataResult.success(Either.left(ingredient.values));
				});
	}

	public sealed interface Value permits ItemValue, TagValue {
		/** The entries of {"item": id} or {"tag": id}. */
		MapCodec<Value> MAP_CODEC = new MapCodec<>() {
			@Override
			public <T> DataResult<Value> decode(DynamicOps<T> ops, MapLike<T> input) {
				T item = input.get("item");
				T tag = input.get("tag");
				if (item != null && tag != null) return DataResult.error(() -> "Ingredient can't have both item and tag: " + input);
				if (item != null) return ItemStack.ITEM_NON_AIR_CODEC.parse(ops, item).map(holder -> new ItemValue(new ItemStack(holder)));
				if (tag != null) return ResourceLocation.CODEC.parse(ops, tag).map(id -> new TagValue(TagKey.create(Registries.ITEM, id)));
				return DataResult.error(() -> "Ingredient must have an item or a tag: " + input);
			}

			@Override
			public <T> RecordBuilder<T> encode(Value value, DynamicOps<T> ops, RecordBuilder<T> prefix) {
				return switch (value) {
					case ItemValue item -> prefix.add("item", ops.createString(String.valueOf(BuiltInRegistries.ITEM.getKey(item.item().getItem()))));
					case TagValue tag -> prefix.add("tag", ops.createString(tag.tag().location().toString()));
				};
			}
		};
		Codec<Value> CODEC = MAP_CODEC.codec();

		List<ItemStack> getItems();

		boolean test(ItemStack stack);
	}

	public record ItemValue(ItemStack item) implements Value {
		@Override
		public List<ItemStack> getItems() {
			return List.of(item);
		}

		@Override
		public boolean test(ItemStack stack) {
			return stack.is(item.getItem());
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof ItemValue other && other.item.getItem() == item.getItem() && other.item.getCount() == item.getCount();
		}

		@Override
		public int hashCode() {
			return item.getItem().hashCode();
		}
	}

	public record TagValue(TagKey<Item> tag) implements Value {
		@Override
		public List<ItemStack> getItems() {
			return BuiltInRegistries.ITEM.stream().filter(item -> BuiltInRegistries.ITEM.wrapAsHolder(item).is(tag)).map(ItemStack::new).toList();
		}

		@Override
		public boolean test(ItemStack stack) {
			return stack.is(tag);
		}
	}
}
