/*
 * Lepton cannon that fires a beam which hits at once, taking positronium, muonium or tauonium
 * cells. The cell's species index chooses the range, damage, radiation and colour, so one item
 * behaves like three weapons. On the server a use traces, shows a beam as long as the shot, hurts
 * and irradiates any entity hit, plays a sound, spends ammunition and starts a cooldown.
 */
package lach_01298.qmd.item.weapon;

import lach_01298.qmd.config.WeaponConfig;
import lach_01298.qmd.entity.LeptonBeamEntity;
import lach_01298.qmd.registry.QMDDamageTypes;
import lach_01298.qmd.registry.QMDEntities;
import lach_01298.qmd.registry.QMDSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** Instant lepton beam with the particle-specific damage, radiation and range distinctions. */
public final class LeptonCannonItem extends ParticleWeaponItem {
    /**
     * The colours follow the species order given to the parent constructor.
     */
    private static final int[] COLORS = { 0xABABAB, 0x6357FF, 0xFF7E00 };

    public LeptonCannonItem() { super("positronium", "muonium", "tauonium"); }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack gun = player.getItemInHand(hand);
        int slot = ammunitionSlot(player);
        int usage = WeaponConfig.LEPTON_USAGE.get();
        if (!hasAmmunition(player, slot, usage)) return InteractionResultHolder.fail(gun);

        if (!level.isClientSide) {
            int kind = ammunitionKind(player.getInventory().getItem(slot));
            // Blocks are left out of the trace, so the shot reaches entities behind walls up to
            // the range for this species.
            HitResult hit = trace(player, WeaponConfig.LEPTON_RANGE[kind].get(), false);
            LeptonBeamEntity beam = new LeptonBeamEntity(QMDEntities.LEPTON_BEAM.get(), level);
            // The beam length is the distance to the entity hit, or the full range on a miss.
            beam.configure(player, hand, player.getEyePosition().distanceTo(hit.getLocation()), COLORS[kind]);
            if (hit instanceof EntityHitResult target) {
                target.getEntity().hurt(QMDDamageTypes.source(QMDDamageTypes.LEPTON, beam, player),
                        WeaponConfig.LEPTON_DAMAGE[kind].get().floatValue());
                irradiate(target.getEntity(), WeaponConfig.LEPTON_RADIATION[kind].get());
            }
            level.addFreshEntity(beam);
            // A null player means everyone nearby hears the sound, including the shooter.
            level.playSound(null, player.getX(), player.getY(), player.getZ(), QMDSounds.LEPTON.get(), SoundSource.NEUTRAL, 0.2F, 1.0F);
            consume(player, slot, usage);
            player.getCooldowns().addCooldown(this, WeaponConfig.LEPTON_COOLDOWN.get());
        }
        return InteractionResultHolder.sidedSuccess(gun, level.isClientSide);
    }
}
