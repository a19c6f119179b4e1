// Stand-in for Minecraft's Player: inventory, abilities, cooldowns, messages and menus (opened on both sides at once).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.jetbrains.annotations.Nullable;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final FoodData foodData = new FoodData();
	public final InventoryMenu inventoryMenu;
	/** The open menu (server side); the inventory menu when none is open. */
	public AbstractContainerMenu containerMenu;
	/** The client-side twin of the open menu, built by its menu type from the opening data; null when none is open. */
	@Nullable public AbstractContainerMenu clientMenu;
	/** Chat and system messages shown to this player, in order. */
	public final List<Component> chatMessages = new ArrayList<>();
	/** The last action-bar message. */
	@Nullable public Component actionBarMessage;
	private int containerCounter;

	public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
		super(EntityType.PLAYER, level);
		setUUID(gameProfile.getId());
		this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
		this.containerMenu = inventoryMenu;
		moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0.0F);
	}

	public Inventory getInventory() { return inventory; }
	public Abilities getAbilities() { return abilities; }
	public ItemCooldowns getCooldowns() { return cooldowns; }
	public boolean isCreative() { return abilities.instabuild; }
	/**
	 * Always false here; Minecraft's players answer from their game mode.
	 */
	@Override public boolean isSpectator() { return false; }
	@Override public boolean hasInfiniteMaterials() { return abilities.instabuild; }
	public boolean mayBuild() { return abilities.mayBuild; }
	@Override public SoundSource getSoundSource() { return SoundSource.PLAYERS; }
	/**
	 * Fixed here; Minecraft reads the arm from the player's synced options.
	 */
	public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }

	/** The living tick; the open menu is synced, or closed once no longer valid; cooldowns; PlayerTickEvent.Post. */
	@Override public void tick() {
		super.tick();
		if (!level().isClientSide) {
			containerMenu.broadcastChanges();
			if (!containerMenu.stillValid(this)) closeContainer();
		}
		cooldowns.tick();
		// NeoForge also posts PlayerTickEvent.Pre at the start of the tick; this stub posts only
		// Post.
		NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
	}

	/** Players stay in the level when dead. */
	@Override protected void tickDeath() { deathTime++; }

	@Override public ItemStack getItemBySlot(EquipmentSlot slot) {
		return switch (slot.getType()) {
			case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : inventory.offhand.get(0);
			case HUMANOID_ARMOR -> inventory.armor.get(slot.getIndex());
			case ANIMAL_ARMOR -> ItemStack.EMPTY;
		};
	}

	@Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		switch (slot.getType()) {
			case HAND -> {
				if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
				else inventory.offhand.set(0, stack);
			}
			case HUMANOID_ARMOR -> inventory.armor.set(slot.getIndex(), stack);
			case ANIMAL_ARMOR -> { }
		}
	}

	@Override public Iterable<ItemStack> getArmorSlots() { return inventory.armor; }

	/** Inventory as a list of stacks with their "Slot" (armour 100-103, offhand 150), the selected slot, and the food level. */
	@Override protected void addAdditionalSaveData(CompoundTag tag) {
		// Abilities, saturation and experience, which Minecraft saves, are not written here.
		super.addAdditionalSaveData(tag);
		ListTag items = new ListTag();
		for (int i = 0; i < inventory.getContainerSize(); i++) {
			ItemStack stack = inventory.getItem(i);
			if (stack.isEmpty()) continue;
			CompoundTag slot = new CompoundTag();
			slot.putByte("Slot", (byte) (i < 36 ? i : i < 40 ? i - 36 + 100 : 150));
			items.add(stack.save(registryAccess(), slot));
		}
		tag.put("Inventory", items);
		tag.putInt("SelectedItemSlot", inventory.selected);
		tag.putInt("foodLevel", foodData.getFoodLevel());
	}

	@Override protected void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		inventory.clearContent();
		ListTag items = tag.getList("Inventory", Tag.TAG_COMPOUND);
		for (int i = 0; i < items.size(); i++) {
			CompoundTag slotTag = items.getCompound(i);
			int slot = slotTag.getByte("Slot") & 255;
			int index = slot < 36 ? slot : slot >= 100 && slot < 104 ? slot - 100 + 36 : slot == 150 ? Inventory.SLOT_OFFHAND : -1;
			if (index >= 0) ItemStack.parse(registryAccess(), slotTag).ifPresent(stack -> inventory.setItem(index, stack));
		}
		inventory.selected = Math.clamp(tag.getInt("SelectedItemSlot"), 0, Inventory.getSelectionSize() - 1);
		if (tag.contains("foodLevel", Tag.TAG_ANY_NUMERIC)) foodData.setFoodLevel(tag.getInt("foodLevel"));
	}

	public boolean canEat(boolean canAlwaysEat) { return abilities.invulnerable || canAlwaysEat || foodData.needsFood(); }

	@Override public ItemStack eat(Level level, ItemStack food, FoodProperties foodProperties) {
		foodData.eat(foodProperties);
		return super.eat(level, food, foodProperties);
	}

	/**
	 * Unlike Minecraft, invulnerable abilities block even sources tagged to bypass
	 * invulnerability, and the game rules for drowning, fall, fire and freeze damage are not
	 * checked.
	 */
	@Override public boolean isInvulnerableTo(DamageSource source) { return super.isInvulnerableTo(source) || abilities.invulnerable; }

	/** Players who may fly take no fall damage. */
	@Override public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
		return !abilities.mayfly && super.causeFallDamage(fallDistance, multiplier, source);
	}

	/**
	 * Always true; Minecraft's refuses team-mates when friendly fire is off.
	 */
	public boolean canHarmPlayer(Player other) { return true; }

	/**
	 * Position, face and stack are ignored; Minecraft's also lets adventure players use stacks
	 * whose can_place_on allows the block.
	 */
	public boolean mayUseItemAt(BlockPos pos, Direction facing, ItemStack stack) { return abilities.mayBuild; }

	/** Adventure players (who may not build) and spectators may not break blocks. */
	public boolean blockActionRestricted(Level level, BlockPos pos, GameType gameMode) {
		// Minecraft's also lets an adventure player break the block when the main-hand stack's
		// can_break allows it; that check is not made here.
		if (!gameMode.isBlockPlacingRestricted()) return false;
		return gameMode == GameType.SPECTATOR || !mayBuild();
	}

	public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }

	public void displayClientMessage(Component message, boolean actionBar) {
		if (actionBar) actionBarMessage = message;
		else chatMessages.add(message);
	}

	public void sendSystemMessage(Component message) { chatMessages.add(message); }

	/** Throws the stack from the eyes along the look direction; the item entity joins the level. */
	@Nullable public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
		// includeThrowerName is ignored, so no thrower is set, and the motion has none of the
		// random spread Minecraft adds.
		if (stack.isEmpty()) return null;
		ItemEntity entity = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
		entity.setPickUpDelay(40);
		entity.setDeltaMovement(getLookAngle().scale(0.3));
		level().addFreshEntity(entity);
		return entity;
	}

	/**
	 * Server side: closes the open menu, builds the new one through the provider, writes the opening data and builds the client
	 * twin from the menu type with that data ({@link #clientMenu}), then installs the synchronizer (which sends all slots, the
	 * carried stack and the data slots, and later every change of them, to the twin) and only then makes it {@link #containerMenu},
	 * in the game's order.
	 */
	public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
		// Unlike the game, which opens the client menu from a packet, the twin is built in this
		// process and the synchronizer writes into it directly.
		if (provider == null || level().isClientSide) return OptionalInt.empty();
		if (containerMenu != inventoryMenu) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, inventory, this);
		if (menu == null) return OptionalInt.empty();
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), registryAccess());
		extraDataWriter.accept(buffer);
		clientMenu = menu.getType().create(menu.containerId, menuClient != null ? menuClient.clientInventory() : inventory, buffer);
		if (menuClient != null && clientMenu != null) menuClient.menuOpened(clientMenu, provider.getDisplayName());
		menu.setSynchronizer(new ContainerSynchronizer() {
			@Override public void sendInitialData(AbstractContainerMenu m, List<ItemStack> items, ItemStack carried, int[] data) {
				for (int i = 0; i < items.size(); i++) sendSlotChange(m, i, items.get(i));
				sendCarriedChange(m, carried);
				for (int i = 0; i < data.length; i++) sendDataChange(m, i, data[i]);
			}

			@Override public void sendSlotChange(AbstractContainerMenu m, int slot, ItemStack stack) {
				if (clientMenu != null && clientMenu != m && clientMenu.containerId == m.containerId) clientMenu.getSlot(slot).set(stack.copy());
			}

			@Override public void sendCarriedChange(AbstractContainerMenu m, ItemStack stack) {
				if (clientMenu != null && clientMenu != m && clientMenu.containerId == m.containerId) clientMenu.setCarried(stack.copy());
			}

			@Override public void sendDataChange(AbstractContainerMenu m, int id, int value) {
				if (clientMenu != null && clientMenu != m && clientMenu.containerId == m.containerId) clientMenu.setData(id, value);
			}
		});
		containerMenu = menu;
		return OptionalInt.of(containerCounter);
	}

	/** The open menu is told it closed (its carried stack returns to the inventory); the inventory menu is open again. */
	public void closeContainer() {
		containerMenu.removed(this);
		if (menuClient != null && clientMenu != null) menuClient.menuClosed();
		clientMenu = null;
		containerMenu = inventoryMenu;
	}

	/** The client playing in this process, if any: menu twins are built with its player's inventory and shown on its screen. */
	@Nullable public static MenuClient menuClient;

	public interface MenuClient {
		Inventory clientInventory();

		void menuOpened(AbstractContainerMenu twin, net.minecraft.network.chat.Component title);

		void menuClosed();
	}
}
