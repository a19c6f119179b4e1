// Stand-in for Minecraft's ItemStack (with NeoForge's stack extensions): an item, a count and components patched over the item's defaults.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.ItemCapability;

import org.jetbrains.annotations.Nullable;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Void) null);
	public static final Codec<Holder<Item>> ITEM_NON_AIR_CODEC = BuiltInRegistries.ITEM.holderByNameCodec()
			.validate(item -> item.value() == Items.AIR ? DataResult.error(() -> "Item must not be minecraft:air") : DataResult.success(item));
	/** {"id": "ns:path", "count": n (1..99, default 1), "components": {...}}; an empty stack can't be encoded. */
	public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
			ITEM_NON_AIR_CODEC.fieldOf("id").forGetter(ItemStack::getItemHolder),
			Codec.intRange(1, 99).optionalFieldOf("count").xmap(count -> count.orElse(1), Optional::of).forGetter(ItemStack::getCount),
			DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch))
			.apply(i, ItemStack::new));
	/** As CODEC, but an empty map reads as (and EMPTY writes as) the empty stack. */
	public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
		@Override
		public <T> DataResult<Pair<ItemStack, T>> decode(DynamicOps<T> ops, T input) {
			DataResult<MapLike<T>> map = ops.getMap(input);
			if (map.isSuccess() && map.getOrThrow().entries().findAny().isEmpty()) return DataResult.success(Pair.of(EMPTY, input));
			return CODEC.decode(ops, input);
		}

		@Override
		public <T> DataResult<T> encode(ItemStack stack, DynamicOps<T> ops, T prefix) {
			return stack.isEmpty() ? DataResult.success(ops.emptyMap()) : CODEC.encode(stack, ops, prefix);
		}
	};
	/** count (VarInt, 0 = empty), item id, component patch. */
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of((buf, stack) -> {
		if (stack.isEmpty()) {
			buf.writeVarInt(0);
			return;
		}
		buf.writeVarInt(stack.getCount());
		// The item goes as its id string, unlike Minecraft, which writes the item's numeric
		// registry id.
		buf.writeUtf(String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())));
		DataComponentPatch.STREAM_CODEC.encode(buf, stack.getComponentsPatch());
	}, buf -> {
		int count = buf.readVarInt();
		if (count <= 0) return EMPTY;
		Holder<Item> item = BuiltInRegistries.ITEM.getHolder(ResourceLocation.parse(buf.readUtf()))
				.orElseThrow(() -> new DecoderException("Unknown item"));
		return new ItemStack(item, count, DataComponentPatch.STREAM_CODEC.decode(buf));
	});
	public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of((buf, stack) -> {
		if (stack.isEmpty()) throw new EncoderException("Empty ItemStack not allowed");
		OPTIONAL_STREAM_CODEC.encode(buf, stack);
	}, buf -> {
		ItemStack stack = OPTIONAL_STREAM_CODEC.decode(buf);
		if (stack.isEmpty()) throw new DecoderException("Empty ItemStack not allowed");
		return stack;
	});

	@Nullable
	private final Item item;
	private int count;
	private final PatchedDataComponentMap components;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this(item.asItem(), count, new PatchedDataComponentMap(item.asItem().components()));
	}

	public ItemStack(Holder<Item> item) {
		this(item.value(), 1);
	}

	public ItemStack(Holder<Item> item, int count, DataComponentPatch patch) {
		this(item.value(), count, PatchedDataComponentMap.fromPatch(item.value().components(), patch));
	}

	private ItemStack(Item item, int count, PatchedDataComponentMap components) {
		this.item = item;
		this.count = count;
		this.components = components;
	}

	private ItemStack(@Nullable Void unused) {
		this.item = null;
		this.components = new PatchedDataComponentMap(DataComponentMap.EMPTY);
	}

	public boolean isEmpty() {
		return this == EMPTY || item == null || item == Items.AIR || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public Holder<Item> getItemHolder() {
		return getItem().builtInRegistryHolder();
	}

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(TagKey<Item> tag) {
		return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag);
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void grow(int increment) {
		setCount(count + increment);
	}

	public void shrink(int decrement) {
		grow(-decrement);
	}

	/** Shrinks unless the entity has infinite materials (a creative player). */
	public void consume(int amount, @Nullable LivingEntity entity) {
		if (entity == null || !entity.hasInfiniteMaterials()) shrink(amount);
	}

	public ItemStack split(int amount) {
		int taken = Math.min(amount, getCount());
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public ItemStack copy() {
		return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy());
	}

	public ItemStack copyWithCount(int count) {
		if (isEmpty()) return EMPTY;
		ItemStack copy = copy();
		copy.setCount(count);
		return copy;
	}

	public ItemStack copyAndClear() {
		if (isEmpty()) return EMPTY;
		ItemStack copy = copy();
		setCount(0);
		return copy;
	}

	/** This stack's component changes carried over to another item. */
	public ItemStack transmuteCopy(ItemLike newItem, int count) {
		return isEmpty() ? EMPTY : new ItemStack(newItem.asItem(), count, PatchedDataComponentMap.fromPatch(newItem.asItem().components(), getComponentsPatch()));
	}

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	public boolean isStackable() {
		return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
	}

	// --- components ---

	@Nullable
	public <T> T get(DataComponentType<? extends T> type) {
		return components.get(type);
	}

	@Nullable
	public <T> T get(Supplier<? extends DataComponentType<? extends T>> type) {
		return get(type.get());
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		return components.getOrDefault(type, fallback);
	}

	public boolean has(DataComponentType<?> type) {
		return components.has(type);
	}

	@Nullable
	public <T> T set(DataComponentType<? super T> type, @Nullable T value) {
		return components.set(type, value);
	}

	@Nullable
	public <T> T set(Supplier<? extends DataComponentType<? super T>> type, @Nullable T value) {
		return set(type.get(), value);
	}

	@Nullable
	public <T> T remove(DataComponentType<? extends T> type) {
		return components.remove(type);
	}

	@Nullable
	public <T> T remove(Supplier<? extends DataComponentType<? extends T>> type) {
		return remove(type.get());
	}

	public DataComponentPatch getComponentsPatch() {
		return isEmpty() ? DataComponentPatch.EMPTY : components.asPatch();
	}

	public void applyComponents(DataComponentPatch patch) {
		components.applyPatch(patch);
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) {
		return a.is(b.getItem());
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (!a.is(b.getItem())) return false;
		return a.isEmpty() && b.isEmpty() || Objects.equals(a.components, b.components);
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		return a == b || a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	// --- durability ---

	public boolean isDamageableItem() {
		// No unbreakable check is made, unlike Minecraft, where a stack with the unbreakable
		// component is never damageable.
		return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
	}

	public boolean isDamaged() {
		return isDamageableItem() && getDamageValue() > 0;
	}

	public int getMaxDamage() {
		return getOrDefault(DataComponents.MAX_DAMAGE, 0);
	}

	public int getDamageValue() {
		return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage());
	}

	public void setDamageValue(int damage) {
		set(DataComponents.DAMAGE, Math.clamp(damage, 0, getMaxDamage()));
	}

	/** Server side: adds damage unless the entity is a creative player; a stack worn out is used up. */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		// The slot is ignored and no enchantment lowers the damage, unlike Minecraft, which
		// applies Unbreaking and tells the entity that its item in that slot broke.
		if (entity.level().isClientSide || !isDamageableItem() || entity.hasInfiniteMaterials()) return;
		int damage = getDamageValue() + amount;
		setDamageValue(damage);
		if (damage >= getMaxDamage()) shrink(1);
	}

	// --- item behaviour through the stack ---

	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		return getItem().use(level, player, hand);
	}

	public InteractionResult useOn(UseOnContext context) {
		// Goes straight to the item, unlike Minecraft, which first returns PASS for a player who
		// may not build there in adventure mode.
		return getItem().useOn(context);
	}

	public ItemStack finishUsingItem(Level level, LivingEntity livingEntity) {
		return getItem().finishUsingItem(this, level, livingEntity);
	}

	public void releaseUsing(Level level, LivingEntity livingEntity, int timeLeft) {
		getItem().releaseUsing(this, level, livingEntity, timeLeft);
	}

	public int getUseDuration(LivingEntity entity) {
		return getItem().getUseDuration(this, entity);
	}

	public boolean isCorrectToolForDrops(BlockState state) {
		return getItem().isCorrectToolForDrops(this, state);
	}

	public void mineBlock(Level level, BlockState state, BlockPos pos, Player player) {
		// No use stat is counted, unlike Minecraft, which counts one when the item reports the
		// block as mined.
		getItem().mineBlock(this, level, state, pos, player);
	}

	/** The component's modifiers, or the item's defaults when the component holds none. */
	public ItemAttributeModifiers getAttributeModifiers() {
		ItemAttributeModifiers modifiers = getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
		// No modifier event fires here, unlike NeoForge, which lets listeners change the result.
		return modifiers.modifiers().isEmpty() ? getItem().getDefaultAttributeModifiers(this) : modifiers;
	}

	public void forEachModifier(EquipmentSlot slot, BiConsumer<Holder<Attribute>, AttributeModifier> action) {
		// Enchantment modifiers are left out, unlike Minecraft, which passes those to action too.
		getAttributeModifiers().forEach(slot, action);
	}

	public void enchant(Holder<Enchantment> enchantment, int level) {
		// Always writes ENCHANTMENTS, unlike Minecraft, which writes STORED_ENCHANTMENTS on an
		// enchanted book.
		ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY));
		mutable.upgrade(enchantment, level);
		set(DataComponents.ENCHANTMENTS, mutable.toImmutable());
	}

	@Nullable
	public <T> T getCapability(ItemCapability<T, Void> capability) {
		return capability.getCapability(this, null);
	}

	// --- text ---

	public Component getHoverName() {
		// A custom name on the stack is ignored, unlike Minecraft, which shows it instead of the
		// item's name.
		return getItem().getName(this);
	}

	// --- NBT ---

	public Tag save(HolderLookup.Provider registries, Tag prefix) {
		if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
		// registries goes unused, unlike Minecraft, which encodes through a serialization context
		// built from them.
		return CODEC.encode(this, NbtOps.INSTANCE, prefix).getOrThrow();
	}

	public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
		// registries goes unused and a failure gives an empty result with nothing logged, unlike
		// Minecraft, which parses in their context and logs the error.
		return CODEC.parse(NbtOps.INSTANCE, tag).result();
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
