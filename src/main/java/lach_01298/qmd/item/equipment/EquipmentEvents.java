/*
 * Static event handlers give worn armor pieces and a held drill extra behavior, paid for with
 * energy stored in the item stacks. A block break with a drill in the main hand mines a plane of
 * neighboring blocks, and a thread-local flag set during that mining keeps the breaks it causes
 * from starting further planes. The jump, fall, effect and tick handlers look up the matching worn
 * piece through hevPiece and act only when the energy check or consumption succeeds. The two
 * damage handlers scale down listed damage types by summed armor protection and drain every
 * charged armor piece in proportion to the damage.
 */
package lach_01298.qmd.item.equipment;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class EquipmentEvents {

    public static final int ARMOR_DAMAGE_COST = 100;
    public static final int JUMP_COST = 100;
    public static final int LONG_JUMP_COST = 250;
    public static final int FALL_COST = 100;
    public static final int EFFECT_COST = 1000;
    private static final Set<String> PROTECTED_DAMAGE_TYPES = Set.of(
            "radiation", "fatal_rads", "sulphuric_acid", "sulfuric_acid", "acid_burn",
            "corium_burn", "hot_coolant_burn");
    /**
     * True only while mineAdditionalBlocks is breaking extra blocks on this thread; each extra
     * break fires the break event again, and without the flag every one would start another plane.
     */
    private static final ThreadLocal<Boolean> MINING_DRILL_PLANE = ThreadLocal.withInitial(() -> false);

    private EquipmentEvents() {
    }

    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (MINING_DRILL_PLANE.get() || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.getMainHandItem().getItem() instanceof DrillItem)) {
            return;
        }
        // The break event carries no face, so it is found by ray-casting within the player's
        // reach, ignoring fluids; a miss leaves only the origin block broken.
        HitResult target = player.pick(player.blockInteractionRange(), 0, false);
        if (target instanceof BlockHitResult result) {
            mineAdditionalBlocks(player, event.getPos(), result.getDirection());
        }
    }

    static void mineAdditionalBlocks(ServerPlayer player, BlockPos origin, Direction hitFace) {
        ItemStack stack = player.getMainHandItem();
        // Energy is checked once, for a single block's cost, before the whole loop.
        if (!(stack.getItem() instanceof DrillItem drill) || drill.radius() < 1
                || !EquipmentEnergy.has(stack, DrillItem.ENERGY_PER_BLOCK)) {
            return;
        }
        BlockState originState = player.level().getBlockState(origin);
        // Extra blocks are compared against this hardness; e.g. with stone at 1.5 as origin,
        // blocks up to 3.0 are mined.
        float originHardness = originState.getDestroySpeed(player.level(), origin);
        // Cleared in finally so an exception inside destroyBlock cannot leave the flag set and
        // disable the plane on this thread.
        MINING_DRILL_PLANE.set(true);
        try {
            for (BlockPos pos : drill.additionalBlocks(origin, hitFace)) {
                BlockState state = player.level().getBlockState(pos);
                if (state.isAir()) {
                    continue;
                }
                float hardness = state.getDestroySpeed(player.level(), pos);
                // Skips blocks that break instantly (0), unbreakable ones (negative), those over
                // twice the origin's hardness, and those the player cannot harvest.
                if (hardness == 0.0F || hardness < 0.0F || hardness > originHardness * 2.0F
                        || !state.canHarvestBlock(player.level(), pos, player)) {
                    continue;
                }
                player.gameMode.destroyBlock(pos);
            }
        } finally {
            MINING_DRILL_PLANE.set(false);
        }
    }

    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide()) {
            return;
        }
        ItemStack legs = hevPiece(entity, EquipmentSlot.LEGS);
        if (!legs.isEmpty() && EquipmentEnergy.consume(legs, JUMP_COST)) {
            entity.setDeltaMovement(entity.getDeltaMovement().add(0, 0.2, 0));
        }
        ItemStack chest = hevPiece(entity, EquipmentSlot.CHEST);
        if (entity.isSprinting() && !chest.isEmpty() && EquipmentEnergy.consume(chest, LONG_JUMP_COST)) {
            // Yaw in radians gives a unit horizontal push along the facing; at yaw 0 the added
            // vector is (0, 0, 1), toward positive Z.
            float angle = entity.getYRot() * Mth.DEG_TO_RAD;
            entity.setDeltaMovement(entity.getDeltaMovement().add(-Mth.sin(angle), 0, Mth.cos(angle)));
        }
    }

    public static void onLivingFall(LivingFallEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide()) {
            return;
        }
        ItemStack boots = hevPiece(entity, EquipmentSlot.FEET);
        // The fall is softened whenever the boots hold one fall's cost, but energy is taken only
        // for falls over 3 blocks.
        if (boots.isEmpty() || !EquipmentEnergy.has(boots, FALL_COST)) {
            return;
        }
        if (event.getDistance() > 3) {
            EquipmentEnergy.extract(boots, FALL_COST);
        }
        // E.g. a 10-block fall is treated as 6 blocks with its damage multiplier set to 0.5.
        event.setDistance(event.getDistance() - 4);
        event.setDamageMultiplier(0.5F);
    }

    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();
        if (entity.level().isClientSide()
                || !event.getEffectInstance().is(MobEffects.POISON)) {
            return;
        }
        ItemStack helmet = hevPiece(entity, EquipmentSlot.HEAD);
        if (!helmet.isEmpty() && EquipmentEnergy.consume(helmet, EFFECT_COST)) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) {
            return;
        }
        ItemStack helmet = hevPiece(player, EquipmentSlot.HEAD);
        if (helmet.isEmpty() || !EquipmentEnergy.has(helmet, EFFECT_COST)) {
            return;
        }
        MobEffectInstance wither = player.getEffect(MobEffects.WITHER);
        if (wither == null || wither.getAmplifier() <= 0 && wither.getDuration() <= 80
                || !EquipmentEnergy.consume(helmet, EFFECT_COST)) {
            return;
        }
        player.removeEffect(MobEffects.WITHER);
        player.addEffect(new MobEffectInstance(MobEffects.WITHER, 80, 0));
    }

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!PROTECTED_DAMAGE_TYPES.contains(event.getSource().getMsgId())) {
            return;
        }
        double protectedFraction = 0.0;
        // Every worn piece of this item counts, whatever its slot or charge; e.g. four pieces at
        // 0.25 sum to 1.0 and cancel the damage.
        for (ItemStack armor : event.getEntity().getArmorSlots()) {
            if (armor.getItem() instanceof HevArmorItem hev) {
                protectedFraction += hev.specialProtection();
            }
        }
        if (protectedFraction > 0.0) {
            // Clamped at zero so a sum above 1.0 removes the damage instead of making it negative.
            event.setAmount(event.getAmount() * (float) Math.max(0.0, 1.0 - protectedFraction));
        }
    }

    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        // Truncated to an int; e.g. 2.5 damage costs 250, and damage under 0.01 costs nothing.
        int cost = (int) (ARMOR_DAMAGE_COST * event.getOriginalDamage());
        if (cost <= 0) {
            return;
        }
        // Each charged piece pays the full cost on its own.
        for (ItemStack armor : event.getEntity().getArmorSlots()) {
            if (armor.getItem() instanceof HevArmorItem && EquipmentEnergy.stored(armor) > 0) {
                EquipmentEnergy.extract(armor, cost);
            }
        }
    }

    /**
     * Returns the stack only when it is this armor item made for the queried slot, otherwise
     * ItemStack.EMPTY, so callers need only an isEmpty check.
     */
    private static ItemStack hevPiece(LivingEntity entity, EquipmentSlot slot) {
        ItemStack stack = entity.getItemBySlot(slot);
        return stack.getItem() instanceof HevArmorItem hev && hev.getType().getSlot() == slot
                ? stack : ItemStack.EMPTY;
    }
}
