/*
 * Base for short-lived beam entities tied to a player. configure records the owner and hand, sets
 * the synced length and colour, and moves the beam to the owner's eye. Each tick counts lifetime
 * down to removal, and subclasses may reset it or call follow to track the owner.
 */
package lach_01298.qmd.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class WeaponBeamEntity extends Entity {
	/**
	 * Synced owner entity id, -1 until set; ownerUUID is the lasting identity the server resolves
	 * from.
	 */
	private static final EntityDataAccessor<Integer> OWNER =
			SynchedEntityData.defineId(WeaponBeamEntity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Boolean> OFF_HAND =
			SynchedEntityData.defineId(WeaponBeamEntity.class, EntityDataSerializers.BOOLEAN);
	private static final EntityDataAccessor<Float> LENGTH =
			SynchedEntityData.defineId(WeaponBeamEntity.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Integer> COLOR =
			SynchedEntityData.defineId(WeaponBeamEntity.class, EntityDataSerializers.INT);

	protected int lifetime;
	private UUID ownerUUID;

	protected WeaponBeamEntity(EntityType<?> type, Level level, int lifetime) {
		super(type, level);
		this.lifetime = lifetime;
		noPhysics = true;
		setNoGravity(true);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(OWNER, -1).define(OFF_HAND, false).define(LENGTH, 1.0F).define(COLOR, 0xFFFFFF);
	}

	public void configure(Player player, InteractionHand hand, double length, int color) {
		ownerUUID = player.getUUID();
		entityData.set(OWNER, player.getId());
		entityData.set(OFF_HAND, hand == InteractionHand.OFF_HAND);
		entityData.set(COLOR, color);
		setLength(length);
		follow(player);
	}

	protected void follow(Player player) {
		setPos(player.getEyePosition());
		setRot(player.getYRot(), player.getXRot());
	}

	/**
	 * The server looks the owner up by UUID when it has one and writes the found id back to the
	 * synced value. Clients look up by id, so they still find the owner after a reload leaves that
	 * value at -1. Returns null if no player is found.
	 */
	public Player owner() {
		Entity entity = level() instanceof ServerLevel server && ownerUUID != null ?
				server.getEntity(ownerUUID) : level().getEntity(entityData.get(OWNER));
		if (entity instanceof Player player) {
			if (!level().isClientSide) entityData.set(OWNER, player.getId());
			return player;
		}
		return null;
	}

	public InteractionHand hand() {
		return entityData.get(OFF_HAND) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
	}

	public float length() {
		return entityData.get(LENGTH);
	}

	public int color() {
		return entityData.get(COLOR);
	}

	public void setLength(double length) {
		// Length is stored as a float, so double precision is lost.
		entityData.set(LENGTH, (float) length);
	}

	@Override
	public void tick() {
		super.tick();
		// Reaching zero removes the beam, so a lifetime of 4 ends on the fourth tick.
		if (--lifetime <= 0) discard();
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		return distance < 65536.0D;
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
		tag.putBoolean("OffHand", hand() == InteractionHand.OFF_HAND);
		tag.putFloat("Length", length());
		tag.putInt("Color", color());
		tag.putInt("Lifetime", lifetime);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		// Missing fields read as zero or false, so a save without Lifetime is removed on the next
		// tick. The synced owner id is not restored here; owner() rebuilds it.
		ownerUUID = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
		entityData.set(OFF_HAND, tag.getBoolean("OffHand"));
		entityData.set(LENGTH, tag.getFloat("Length"));
		entityData.set(COLOR, tag.getInt("Color"));
		lifetime = tag.getInt("Lifetime");
	}
}
