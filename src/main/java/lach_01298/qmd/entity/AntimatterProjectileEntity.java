/*
 * Fires an antimatter shot from a player's eye and moves it each tick under drag and gravity. The
 * shot detonates on hitting an entity or block, or on entering water, and is silently removed
 * after 2000 ticks. configure sets the owner, the start position and the synced mass and colour.
 * Mass then scales the hit damage and every value passed to GammaFlashEntity.create, and only the
 * server acts on hits.
 */
package lach_01298.qmd.entity;

import lach_01298.qmd.config.ParticleCellConfig;
import lach_01298.qmd.config.WeaponConfig;
import lach_01298.qmd.registry.QMDDamageTypes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

public final class AntimatterProjectileEntity extends Projectile {
	/**
	 * Mass and colour are synced so clients can read them; mass defaults to 1.
	 */
	private static final EntityDataAccessor<Integer> MASS =
			SynchedEntityData.defineId(AntimatterProjectileEntity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> COLOR =
			SynchedEntityData.defineId(AntimatterProjectileEntity.class, EntityDataSerializers.INT);

	/**
	 * Ticks in flight, saved with the entity so the 2000-tick limit and the owner grace period
	 * carry over a reload.
	 */
	private int airTicks;

	public AntimatterProjectileEntity(EntityType<? extends AntimatterProjectileEntity> type, Level level) {
		super(type, level);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(MASS, 1).define(COLOR, 0xB37AC4);
	}

	public void configure(Player owner, int mass, int color) {
		setOwner(owner);
		setPos(owner.getX(), owner.getEyeY() - 0.1D, owner.getZ());
		entityData.set(MASS, mass);
		entityData.set(COLOR, color);
	}

	public int mass() {
		return entityData.get(MASS);
	}

	public int color() {
		return entityData.get(COLOR);
	}

	@Override
	protected boolean canHitEntity(Entity entity) {
		if (!entity.isAlive() || entity.isSpectator() || !entity.isPickable()) return false;
		// The owner can't be hit during the first five ticks, so a fresh shot isn't caught on its
		// shooter.
		if (entity == getOwner() && airTicks < 5) return false;
		// Player targets are skipped when the owning player may not harm them.
		return !(entity instanceof Player target && getOwner() instanceof Player owner && !owner.canHarmPlayer(target));
	}

	@Override
	public void tick() {
		super.tick();
		if (++airTicks > 2000) {
			discard();
			return;
		}

		HitResult hit = ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
		// Impacts are ignored on the first tick and on clients. onHit runs only if the impact hook
		// returns false, and the early return stops a detonated, removed shot from moving.
		if (!level().isClientSide && airTicks > 1 && hit.getType() != HitResult.Type.MISS) {
			if (!EventHooks.onProjectileImpact(this, hit)) onHit(hit);
			if (isRemoved()) return;
		}

		setPos(position().add(getDeltaMovement()));
		Vec3 movement = getDeltaMovement();
		setYRot((float) (Mth.atan2(movement.x, movement.z) * 180.0D / Math.PI));
		setXRot((float) (Mth.atan2(movement.y, movement.horizontalDistance()) * 180.0D / Math.PI));
		// Each tick the motion keeps 99% of itself and gains 0.05 downward, so a shot moving 2.0
		// horizontally becomes 1.98 horizontal and -0.05 vertical.
		setDeltaMovement(getDeltaMovement().scale(0.99D).add(0.0D, -0.05D, 0.0D));

		if (!level().isClientSide && (isInWater() || level().getFluidState(blockPosition()).is(FluidTags.WATER)))
			detonate();
	}

	@Override
	protected void onHit(HitResult hit) {
		setPos(hit.getLocation());
		// Damage is the configured antimatter damage times mass, so mass 3 deals three times the
		// base. The sound plays only if hurt reports damage taken, and detonation follows either
		// way.
		if (hit instanceof EntityHitResult target && target.getEntity().hurt(QMDDamageTypes.source(QMDDamageTypes.ANTIMATTER, this, getOwner()),
				WeaponConfig.ANTIMATTER_DAMAGE.get().floatValue() * mass()))
			playSound(SoundEvents.ARROW_HIT, 1.0F, 1.2F);
		detonate();
	}

	private void detonate() {
		GammaFlashEntity.create(level(), position(), mass(),
				WeaponConfig.ANTIMATTER_EXPLOSION.get().floatValue() * mass(),
				ParticleCellConfig.RADIATION.get() * mass());
		discard();
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		tag.putInt("Mass", mass());
		tag.putInt("Color", color());
		tag.putInt("AirTicks", airTicks);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		entityData.set(MASS, tag.getInt("Mass"));
		entityData.set(COLOR, tag.getInt("Color"));
		airTicks = tag.getInt("AirTicks");
	}
}
