// Stand-in for Minecraft's Entity: position, motion, rotation, box, synced data, fluids and fire, removal, save/load.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Entity implements SyncedDataHolder {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private static final EntityDataAccessor<Byte> DATA_SHARED_FLAGS_ID = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BYTE);
	private static final EntityDataAccessor<Boolean> DATA_NO_GRAVITY = SynchedEntityData.defineId(Entity.class, EntityDataSerializers.BOOLEAN);
	private static final int FLAG_SHIFT_KEY_DOWN = 1, FLAG_SPRINTING = 3;
	private final EntityType<?> type;
	private int id = ENTITY_COUNTER.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	private Level level;
	private Vec3 position = Vec3.ZERO;
	private BlockPos blockPosition = BlockPos.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot;
	private float xRot;
	private AABB bb;
	protected final RandomSource random = RandomSource.create();
	protected final SynchedEntityData entityData;
	public int tickCount;
	public boolean noPhysics;
	public int invulnerableTime;
	public float fallDistance;
	private boolean onGround;
	private int remainingFireTicks;
	protected boolean wasTouchingWater;
	private boolean wasTouchingLava;
	@Nullable private RemovalReason removalReason;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.bb = type.getDimensions().makeBoundingBox(0, 0, 0);
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		builder.define(DATA_SHARED_FLAGS_ID, (byte) 0).define(DATA_NO_GRAVITY, false);
		defineSynchedData(builder);
		this.entityData = builder.build();
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
	protected abstract void readAdditionalSaveData(CompoundTag tag);
	protected abstract void addAdditionalSaveData(CompoundTag tag);

	@Override public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

	public EntityType<?> getType() { return type; }
	public int getId() { return id; }
	public UUID getUUID() { return uuid; }
	public void setUUID(UUID uuid) { this.uuid = uuid; }
	public Level level() { return level; }
	public RegistryAccess registryAccess() { return level.registryAccess(); }
	public DamageSources damageSources() { return level.damageSources(); }

	public Vec3 position() { return position; }
	public BlockPos blockPosition() { return blockPosition; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
		blockPosition = BlockPos.containing(x, y, z);
		bb = type.getDimensions().makeBoundingBox(x, y, z);
	}

	public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setRot(yRot, xRot);
	}

	public AABB getBoundingBox() { return bb; }
	/**
	 * Eye height comes from the type alone; the game uses the current pose, so crouching lowers it
	 * there.
	 */
	public float getEyeHeight() { return type.getDimensions().eyeHeight(); }
	public double getEyeY() { return position.y + getEyeHeight(); }
	public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
	/**
	 * partialTick is ignored as no previous position is kept; the game interpolates from last
	 * tick's position.
	 */
	public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }

	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }
	public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
	public void addDeltaMovement(Vec3 motion) { setDeltaMovement(deltaMovement.add(motion)); }
	public Vec3 getKnownMovement() { return deltaMovement; }

	public float getYRot() { return yRot; }
	public float getXRot() { return xRot; }

	public void setYRot(float yRot) {
		if (Float.isFinite(yRot)) this.yRot = yRot;
	}

	public void setXRot(float xRot) {
		// Every call clamps, e.g. 120 gives 90 and 400 gives 40; the game's setXRot stores any
		// finite value unclamped.
		if (Float.isFinite(xRot)) this.xRot = Math.clamp(xRot % 360.0F, -90.0F, 90.0F);
	}

	protected void setRot(float yRot, float xRot) {
		setYRot(yRot % 360.0F);
		setXRot(xRot % 360.0F);
	}

	/** Horizontal facing from the yaw: 0 south, 90 west, 180 north, 270 east. */
	public Direction getDirection() {
		return switch (Mth.floor(yRot / 90.0 + 0.5) & 3) {
			case 0 -> Direction.SOUTH;
			case 1 -> Direction.WEST;
			case 2 -> Direction.NORTH;
			default -> Direction.EAST;
		};
	}

	/** Unit vector of the facing: yaw 0 looks along +z, pitch 90 straight down. */
	public Vec3 getLookAngle() { return calculateViewVector(xRot, yRot); }
	public Vec3 getViewVector(float partialTick) { return getLookAngle(); }

	protected final Vec3 calculateViewVector(float xRot, float yRot) {
		float pitch = xRot * Mth.DEG_TO_RAD, yaw = -yRot * Mth.DEG_TO_RAD;
		float cosYaw = Mth.cos(yaw), sinYaw = Mth.sin(yaw), cosPitch = Mth.cos(pitch), sinPitch = Mth.sin(pitch);
		return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
	}

	/** Ray from the eyes along the look vector, against block outlines (and fluids if asked). */
	public HitResult pick(double hitDistance, float partialTicks, boolean hitFluids) {
		Vec3 start = getEyePosition(partialTicks);
		Vec3 end = start.add(getViewVector(partialTicks).scale(hitDistance));
		return level.clip(new ClipContext(start, end, ClipContext.Block.OUTLINE, hitFluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
	}

	public double distanceToSqr(double x, double y, double z) {
		double dx = getX() - x, dy = getY() - y, dz = getZ() - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }

	/**
	 * Always false: nothing in this class sets the private field, where the game updates it on
	 * movement.
	 */
	public boolean onGround() { return onGround; }

	private boolean getSharedFlag(int flag) { return (entityData.get(DATA_SHARED_FLAGS_ID) & 1 << flag) != 0; }

	private void setSharedFlag(int flag, boolean set) {
		byte b = entityData.get(DATA_SHARED_FLAGS_ID);
		entityData.set(DATA_SHARED_FLAGS_ID, (byte) (set ? b | 1 << flag : b & ~(1 << flag)));
	}

	public boolean isShiftKeyDown() { return getSharedFlag(FLAG_SHIFT_KEY_DOWN); }
	public void setShiftKeyDown(boolean down) { setSharedFlag(FLAG_SHIFT_KEY_DOWN, down); }
	/** Sneaking players crouch. */
	public boolean isCrouching() { return isShiftKeyDown(); }
	public boolean isSprinting() { return getSharedFlag(FLAG_SPRINTING); }
	public void setSprinting(boolean sprinting) { setSharedFlag(FLAG_SPRINTING, sprinting); }
	public void setNoGravity(boolean noGravity) { entityData.set(DATA_NO_GRAVITY, noGravity); }
	public boolean isPickable() { return false; }
	public float getPickRadius() { return 0.0F; }
	public boolean isSpectator() { return false; }
	public boolean isAlive() { return !isRemoved(); }

	public void tick() { baseTick(); }

	/** Counts the tick, notes water and lava at the feet, burns (1 damage a second, lava 4 a tick and 15 s of fire). */
	public void baseTick() {
		// The game increments tickCount in the level's entity loop rather than in baseTick.
		tickCount++;
		// Only the fluid at the feet block counts; the game checks the whole bounding box.
		wasTouchingWater = level.getFluidState(blockPosition).is(FluidTags.WATER);
		wasTouchingLava = level.getFluidState(blockPosition).is(FluidTags.LAVA);
		if (wasTouchingWater) {
			fallDistance = 0.0F;
			clearFire();
		}
		if (!level.isClientSide && remainingFireTicks > 0) {
			if (fireImmune()) setRemainingFireTicks(Math.max(0, remainingFireTicks - 4));
			else {
				if (remainingFireTicks % 20 == 0 && !wasTouchingLava) hurt(damageSources().onFire(), 1.0F);
				setRemainingFireTicks(remainingFireTicks - 1);
			}
		}
		if (wasTouchingLava) {
			if (!fireImmune()) {
				igniteForSeconds(15.0F);
				hurt(damageSources().lava(), 4.0F);
			}
			fallDistance *= 0.5F;
		}
	}

	public boolean isInWater() { return wasTouchingWater; }
	public boolean isInLava() { return wasTouchingLava; }
	public boolean fireImmune() { return type.fireImmune(); }
	/**
	 * Uses the server count only; the game's clients also read a synced on-fire flag.
	 */
	public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }
	public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
	public void clearFire() { setRemainingFireTicks(0); }

	public void igniteForSeconds(float seconds) {
		int ticks = Mth.floor(seconds * 20.0F);
		if (remainingFireTicks < ticks) setRemainingFireTicks(ticks);
	}

	/** Plain entities take no damage. */
	public boolean hurt(DamageSource source, float amount) {
		return false;
	}

	public boolean isInvulnerableTo(DamageSource source) {
		// Fire is these three keys, not the game's is_fire tag; no invulnerable flag or fall
		// immunity here.
		boolean fire = source.is(DamageTypes.IN_FIRE) || source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.LAVA);
		return isRemoved() || fire && fireImmune();
	}

	public void discard() { remove(RemovalReason.DISCARDED); }
	/**
	 * Only records the reason; the game also dismounts riders and tells the level.
	 */
	public void remove(RemovalReason reason) { removalReason = reason; }
	public boolean isRemoved() { return removalReason != null; }

	public void playSound(SoundEvent sound, float volume, float pitch) {
		// No silent check; the game skips sounds for silent entities.
		level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
	}

	public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

	/** distance is squared; within 64 box sizes. */
	public boolean shouldRenderAtSqrDistance(double distance) {
		double size = bb.getSize() * 64.0;
		return distance < size * size;
	}

	@Override public String toString() {
		return getClass().getSimpleName() + "[" + type + ", id=" + id + ", pos=(" + getX() + ", " + getY() + ", " + getZ() + ")" + (isRemoved() ? ", removed" : "") + "]";
	}

	public enum RemovalReason {
		KILLED, DISCARDED
	}
}
