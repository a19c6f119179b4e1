/*
 * Defines a food tablet with no nutrition that stretches the eater's radiation immunity time when
 * it is eaten. After eating on the server, applyDose reads the stored immunity time, gets the new
 * time from nextImmunityTime, writes it back, and then calls applyDoseEffects. The side effects
 * grow stronger the further the old immunity time already ran past multiples of the dose lifetime,
 * which comes from the KI_TIME config value.
 */
package lach_01298.qmd.item.player;

import com.nred.nuclearcraft.capability.radiation.entity.IEntityRads;
import com.nred.nuclearcraft.radiation.RadiationHelper;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Edible tablet that grants radiation immunity time.
 * Stacking doses causes increasingly severe side effects.
 */
public final class PotassiumIodineTabletItem extends Item {
    /**
     * alwaysEdible lets the tablet be eaten on a full hunger bar, and the zero values mean it
     * restores no food.
     */
    private static final FoodProperties FOOD =
            new FoodProperties.Builder().nutrition(0).saturationModifier(0.0F).alwaysEdible().build();

    public PotassiumIodineTabletItem(Properties properties) {
        super(properties.food(FOOD));
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        // The parent call does the normal eating and returns the stack left over, and the dose is
        // applied on the server only.
        ItemStack remainder = super.finishUsingItem(stack, level, livingEntity);
        if (!level.isClientSide && livingEntity instanceof Player player) {
            applyDose(player, PlayerContentConfig.KI_TIME.get());
        }
        return remainder;
    }

    /** Up to one lifetime the full lifetime is added; beyond it the gain shrinks to lifetime²/current. */
    public static double nextImmunityTime(double currentTime, int lifetime) {
        // Example with lifetime 400: from 0 the time becomes 400, and from 400 it becomes 800
        // because it is not above the lifetime. From 800 it becomes 800 + 160000/800 = 1000, and
        // from 1000 it becomes 1160, so each extra dose adds less time.
        return currentTime > lifetime
                ? currentTime + ((double) lifetime * lifetime) / currentTime
                : currentTime + lifetime;
    }

    public static boolean applyDose(Player player, int lifetime) {
        IEntityRads radiation = RadiationHelper.getEntityRadiation(player);
        // A player with no radiation data gets no immunity and no side effects, and the method
        // reports false.
        if (radiation == null) {
            return false;
        }

        double currentTime = radiation.getRadiationImmunityTime();
        double newTime = nextImmunityTime(currentTime, lifetime);
        radiation.setRadiationImmunityTime(newTime);
        // The side-effect thresholds are checked against the time before this dose, while effect
        // lengths come from the new time.
        applyDoseEffects(player, currentTime, lifetime, newTime);
        return true;
    }

    public static void applyDoseEffects(Player player, double currentTime, int lifetime, double newTime) {
        int duration = effectDuration(newTime);
        addEffect(player, MobEffects.WEAKNESS, duration, 0);
        // The thresholds add up: with lifetime 400 and an old time of 1300, which is above 3
        // lifetimes, the player gets the base weakness, hunger, both doubled sets and poison, but
        // not the confusion and damage that start above 1600.
        if (currentTime > lifetime * 1.5d) addEffect(player, MobEffects.HUNGER, duration, 0);
        if (currentTime > lifetime * 2.0d) {
            int effectDuration = doubledDuration(duration);
            addEffect(player, MobEffects.HUNGER, effectDuration, 0);
            addEffect(player, MobEffects.WEAKNESS, effectDuration, 0);
            addEffect(player, MobEffects.MOVEMENT_SLOWDOWN, effectDuration, 0);
        }
        if (currentTime > lifetime * 3.0d) {
            int effectDuration = doubledDuration(duration);
            addEffect(player, MobEffects.HUNGER, effectDuration, 1);
            addEffect(player, MobEffects.WEAKNESS, effectDuration, 1);
            addEffect(player, MobEffects.MOVEMENT_SLOWDOWN, effectDuration, 1);
            // Poison lasts half the base duration, with a minimum of one tick.
            addEffect(player, MobEffects.POISON, Math.max(1, duration / 2), 0);
        }
        if (currentTime > lifetime * 4.0d) {
            addEffect(player, MobEffects.CONFUSION, duration, 0);
            // Above 4 lifetimes the player also takes 10 magic damage.
            player.hurt(player.damageSources().magic(), 10.0F);
        }
        if (currentTime > lifetime * 4.5d) {
            // Above 4.5 lifetimes, this follows the 10 magic damage with damage equal to the
            // remaining health; the hurt cooldown the first hit started is cleared so it applies.
            player.invulnerableTime = 0;
            player.hurt(player.damageSources().magic(), player.getHealth());
        }
    }

    private static int effectDuration(double duration) {
        // NaN, infinite or too-large times become Integer.MAX_VALUE. Other times are cut down to a
        // whole number of ticks, with a minimum of one tick.
        if (!Double.isFinite(duration) || duration >= Integer.MAX_VALUE) return Integer.MAX_VALUE;
        return Math.max(1, (int) duration);
    }

    private static int doubledDuration(int duration) {
        // Doubling stops at Integer.MAX_VALUE instead of overflowing, so 1,500,000,000 becomes
        // Integer.MAX_VALUE rather than a negative number.
        return duration > Integer.MAX_VALUE / 2 ? Integer.MAX_VALUE : duration * 2;
    }

    private static void addEffect(Player player, Holder<MobEffect> effect, int duration, int amplifier) {
        player.addEffect(new MobEffectInstance(effect, duration, amplifier));
    }
}
