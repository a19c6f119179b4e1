// Stand-in for Minecraft's ItemEntity: a stack lying in the world, aging towards despawn; the item's NeoForge hooks run each tick
// and on destruction. It stays where it is spawned (no movement or collision is simulated).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	public static final int LIFETIME = 6000;
	private static final int INFINITE_PICKUP_DELAY = 32767, INFINITE_LIFETIME = -32768;
	private ItemStack item = ItemStack.EMPTY;
	private int age;
	private int pickupDelay;
	private int health = 5;
	public int lifespan = LIFETIME;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		setDeltaMovement(dx, dy, dz);
		setItem(stack);
	}

	@Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}

	public ItemStack getItem() { return item; }
	public void setItem(ItemStack stack) { item = stack; }
	public int getAge() { return age; }
	public void setPickUpDelay(int ticks) { pickupDelay = ticks; }

	/** The item's onEntityItemUpdate may take over the tick; an empty stack vanishes; otherwise it ages and despawns at its lifespan. */
	@Override public void tick() {
		// Unlike Minecraft's ItemEntity, this tick adds no gravity, motion, merging with nearby
		// stacks or pickup by touching players.
		if (item.getItem().onEntityItemUpdate(item, this)) return;
		if (item.isEmpty()) {
			discard();
			return;
		}
		super.tick();
		if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) pickupDelay--;
		if (age != INFINITE_LIFETIME) age++;
		if (!level().isClientSide && age >= lifespan) discard();
	}

	/** 5 health; at 0 the item's onDestroyed runs and the entity is gone. */
	@Override public boolean hurt(DamageSource source, float amount) {
		// Unlike Minecraft, no check here lets fire-resistant stacks ignore fire damage.
		if (isInvulnerableTo(source)) return false;
		if (level().isClientSide) return true;
		health = (int) (health - amount);
		if (health <= 0) {
			item.getItem().onDestroyed(this, source);
			discard();
		}
		return true;
	}

	/**
	 * Unlike Minecraft, the stack, its thrower and its owner are not saved or loaded here.
	 */
	@Override protected void addAdditionalSaveData(CompoundTag tag) {
		tag.putInt("Health", health);
		tag.putInt("Age", age);
		tag.putInt("PickupDelay", pickupDelay);
	}

	@Override protected void readAdditionalSaveData(CompoundTag tag) {
		health = tag.getInt("Health");
		age = tag.getInt("Age");
		pickupDelay = tag.getInt("PickupDelay");
	}
}
