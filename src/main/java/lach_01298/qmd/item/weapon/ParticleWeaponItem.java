/*
 * Base class for particle guns, holding the shared ammunition and targeting code. Each subclass
 * lists the particle species it accepts, and that order defines the kind index its own tables use.
 * A shot finds a slot with ammunitionSlot, checks it with hasAmmunition, and spends from it with
 * consume. trace finds the nearest entity, or optionally the nearest block, along the player's
 * view, and irradiate adds radiation to a target and can kill it.
 */
package lach_01298.qmd.item.weapon;

import com.nred.nuclearcraft.capability.radiation.entity.IEntityRads;
import com.nred.nuclearcraft.radiation.RadiationHelper;
import com.nred.nuclearcraft.registration.DamageTypeRegistration;

import java.util.List;
import java.util.Optional;

import lach_01298.qmd.item.ParticleCellItem;
import lach_01298.qmd.item.ParticleReservoirItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Common ammunition and targeting behaviour for QMD's particle guns. */
public abstract class ParticleWeaponItem extends Item {
    /**
     * The position of each species in this list is the kind index that ammunitionKind returns.
     */
    private final List<String> species;

    protected ParticleWeaponItem(String... species) {
        // Every particle gun stacks to one.
        super(new Properties().stacksTo(1));
        this.species = List.of(species);
    }

    /** Returns the first inventory slot holding a compatible particle cell, or -1. */
    protected int ammunitionSlot(Player player) {
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            // Slots are searched in inventory order, so the first compatible cell is used even
            // when a later one holds more.
            if (stack.getItem() instanceof ParticleCellItem cell && species.contains(cell.species())) return slot;
        }
        return -1;
    }

    /** Returns the index of the stack's particle species in this weapon's list. */
    protected int ammunitionKind(ItemStack stack) {
        // Expects a stack found by ammunitionSlot. Any other item fails the cast, and a species
        // that is not listed gives -1.
        return species.indexOf(((ParticleCellItem) stack.getItem()).species());
    }

    protected boolean hasAmmunition(Player player, int slot, int usage) {
        // A slot of -1 fails here, so callers can pass the result of ammunitionSlot straight in.
        return slot >= 0 && ParticleReservoirItem.stored(player.getInventory().getItem(slot)) >= usage;
    }

    protected void consume(Player player, int slot, int usage) {
        // Players with instant-build ability, as in creative mode, fire without using ammunition.
        if (player.getAbilities().instabuild) return;
        ItemStack cell = player.getInventory().getItem(slot);
        // The reservoir returns the changed stack, which replaces the one in the slot.
        player.getInventory().setItem(slot, ((ParticleReservoirItem) cell.getItem()).consume(cell, usage));
        player.getInventory().setChanged();
    }

    /** Traces blocks (optionally) and entities along the look direction up to range; players the shooter can't harm are skipped. */
    public static HitResult trace(Player player, double range, boolean blocks) {
        Vec3 start = player.getEyePosition();
        Vec3 end = start.add(player.getLookAngle().scale(range));
        HitResult result = blocks ? player.level().clip(new ClipContext(
                start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)) : null;
        // Distances are compared squared. With no block hit, the limit is range², so example range
        // 10 allows entities up to a squared distance of 100.
        double distance = result == null ? range * range : start.distanceToSqr(result.getLocation());

        // Candidates are looked for in the player's box, stretched along the whole ray and grown
        // by 1, and the shooter is left out.
        for (Entity entity : player.level().getEntities(player, player.getBoundingBox().expandTowards(end.subtract(start)).inflate(1.0),
                candidate -> candidate.isPickable() && !candidate.isSpectator())) {
            if (entity instanceof Player other && !player.canHarmPlayer(other)) continue;
            AABB bounds = entity.getBoundingBox().inflate(entity.getPickRadius());
            Optional<Vec3> hit = bounds.clip(start, end);
            // An entity whose box contains the eye counts as hit at distance 0.
            if (bounds.contains(start) || hit.isPresent()) {
                Vec3 point = bounds.contains(start) ? start : hit.orElseThrow();
                double candidateDistance = start.distanceToSqr(point);
                // The comparison is strict, so an entity must be closer than the block or the last
                // entity found to replace it.
                if (candidateDistance < distance) {
                    result = new EntityHitResult(entity, point);
                    distance = candidateDistance;
                }
            }
        }
        if (result != null) return result;
        // A miss gives a MISS-type block result at the ray's end, so callers always get a position
        // for the beam length.
        return BlockHitResult.miss(end, Direction.getNearest(player.getLookAngle()), BlockPos.containing(end));
    }

    public static void irradiate(Entity target, double radiation) {
        if (!(target instanceof LivingEntity living)) return;
        IEntityRads rads = RadiationHelper.getEntityRadiation(living);
        if (rads == null) return;
        // addRadsToEntity returns the new radiation level, which is then stored.
        rads.setRadiationLevel(RadiationHelper.addRadsToEntity(rads, living, radiation, false, false, 1.0));
        // A fatal level on a target that is not immune kills it with the largest possible damage
        // from the fatal-radiation source.
        if (rads.isFatal() && !rads.isImmune()) {
            living.hurt(living.damageSources().source(DamageTypeRegistration.FATAL_RADS), Float.MAX_VALUE);
        }
    }
}
