/*
 * Marks an antimatter detonation. create explodes at the point, spawns a flash whose synced size
 * is the given size capped at 1000, and irradiates living entities around it. The flash itself has
 * no physics or gravity and is removed after 500 ticks.
 */
package lach_01298.qmd.entity;

import com.nred.nuclearcraft.capability.radiation.entity.IEntityRads;
import com.nred.nuclearcraft.config.NCConfig;
import com.nred.nuclearcraft.radiation.RadiationHelper;
import com.nred.nuclearcraft.registration.DamageTypeRegistration;

import lach_01298.qmd.registry.QMDEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class GammaFlashEntity extends Entity {
	private static final EntityDataAccessor<Float> SIZE =
			SynchedEntityData.defineId(GammaFlashEntity.class, EntityDataSerializers.FLOAT);
	/**
	 * Ticks left before removal. Load clamps it to 0..500, so a save without Lifetime is removed
	 * on its first tick.
	 */
	private int lifetime = 500;

	public GammaFlashEntity(EntityType<? extends GammaFlashEntity> type, Level level) {
		super(type, level);
		noPhysics = true;
		setNoGravity(true);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(SIZE, 1.0F);
	}

	public float size() {
		return entityData.get(SIZE);
	}

	@Override
	public void tick() {
		super.tick();
		if (--lifetime <= 0) discard();
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		lifetime = Math.clamp(tag.getInt("Lifetime"), 0, 500);
		float size = tag.getFloat("Size");
		// Non-finite sizes fall back to 1; others are clamped to 0..1000.
		entityData.set(SIZE, Float.isFinite(size) ? Math.clamp(size, 0.0F, 1000.0F) : 1.0F);
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		tag.putInt("Lifetime", lifetime);
		tag.putFloat("Size", size());
	}

	@Override
	public boolean shouldRenderAtSqrDistance(double distance) {
		// The distance is squared, so 65536 means 256 blocks.
		return distance < 65536.0D;
	}

	public static void create(Level level, Vec3 position, double size, float explosion, double radiation) {
		// Only the server acts, and only for a finite positive size. A non-positive or non-finite
		// explosion strength skips just the explosion.
		if (level.isClientSide || !Double.isFinite(size) || size <= 0.0D) return;
		if (Float.isFinite(explosion) && explosion > 0.0F)
			level.explode(null, position.x, position.y, position.z, explosion, Level.ExplosionInteraction.BLOCK);

		GammaFlashEntity flash = QMDEntities.GAMMA_FLASH.get().create(level);
		if (flash != null) {
			flash.setPos(position);
			flash.entityData.set(SIZE, (float) Math.min(1000.0D, size));
			level.addFreshEntity(flash);
		}

		// The search radius grows with the square root of size: size 4 gives 256 blocks on each
		// side of the point.
		double radius = 128.0D * Math.sqrt(size);
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(position, position).inflate(radius))) {
			IEntityRads rads = RadiationHelper.getEntityRadiation(entity);
			if (rads == null) continue;

			// Dose falls with squared distance, floored at 1 so entities within a block get the
			// full value: radiation 200 at 10 blocks gives 2. NaN becomes 0, and the result is
			// clamped between 0 and a cap that shrinks by the swim multiplier when that is above
			// 1.
			double dose = radiation / Math.max(1.0D, position.distanceToSqr(entity.position()));
			double multiplier = entity.isInWater() ? NCConfig.radiation_swim_mult : 1.0D;
			double safeDose = Math.sqrt(Double.MAX_VALUE) / 2.0D / Math.max(1.0D, multiplier);
			dose = Double.isNaN(dose) ? 0.0D : Math.clamp(dose, 0.0D, safeDose);

			rads.setRadiationLevel(RadiationHelper.addRadsToEntity(rads, entity, dose, false, false, 1.0D));
			// A fatal, non-immune radiation level kills with Float.MAX_VALUE damage.
			if (rads.isFatal() && !rads.isImmune())
				entity.hurt(level.damageSources().source(DamageTypeRegistration.FATAL_RADS), Float.MAX_VALUE);
		}
	}
}
