/*
 * Fires one antimatter projectile per use from the first compatible particle cell in the
 * inventory. The cell's species picks the projectile's mass and colour from two tables, and
 * ammunition use and the cooldown come from WeaponConfig.
 */
package lach_01298.qmd.item.weapon;

import lach_01298.qmd.config.WeaponConfig;
import lach_01298.qmd.entity.AntimatterProjectileEntity;
import lach_01298.qmd.registry.QMDEntities;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Particle gun firing antimatter projectiles. */
public final class AntimatterLauncherItem extends ParticleWeaponItem {
    /**
     * Both tables follow the species order given to the parent constructor, so antitritium at
     * index 2 gets mass 3 and the third colour.
     */
    private static final int[] MASSES = { 1, 2, 3, 3, 4 };
    private static final int[] COLORS = { 0xB37AC4, 0x9E6FEF, 0x5DBBD6, 0xCBBB67, 0xC57B81 };

    public AntimatterLauncherItem() {
        super("antihydrogen", "antideuterium", "antitritium", "antihelium3", "antihelium");
    }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack gun = player.getItemInHand(hand);
        // A slot of -1 means no compatible cell, which makes hasAmmunition fail.
        int slot = ammunitionSlot(player);
        int usage = WeaponConfig.ANTIMATTER_USAGE.get();
        if (!hasAmmunition(player, slot, usage)) return InteractionResultHolder.fail(gun);

        if (!level.isClientSide) {
            int kind = ammunitionKind(player.getInventory().getItem(slot));
            AntimatterProjectileEntity projectile = new AntimatterProjectileEntity(QMDEntities.ANTIMATTER_PROJECTILE.get(), level);
            projectile.configure(player, MASSES[kind], COLORS[kind]);
            // The projectile leaves along the player's view at speed 3.0 with spread 1.0.
            projectile.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 3.0F, 1.0F);
            level.addFreshEntity(projectile);
            consume(player, slot, usage);
            player.getCooldowns().addCooldown(this, WeaponConfig.ANTIMATTER_COOLDOWN.get());
        }
        return InteractionResultHolder.sidedSuccess(gun, level.isClientSide);
    }
}
