/*
 * Gluon gun that fires a continuous beam while the use button is held and mines the block it hits.
 * Using it while sneaking switches a SilkTouch flag kept in the stack's custom data, so the gun
 * can swap between Silk Touch and Fortune IV drops. Otherwise use starts holding the item and
 * spawns a GluonBeamEntity on the server. fire does one step of the beam: it stops when ammunition
 * runs out, otherwise it traces, sets the beam length, damages or mines, and spends ammunition.
 * mine checks the player's build permissions, posts a break event, breaks the block without its
 * normal drops, and then drops loot as if mined with an enchanted diamond pickaxe.
 */
package lach_01298.qmd.item.weapon;

import java.util.List;

import lach_01298.qmd.config.WeaponConfig;
import lach_01298.qmd.entity.GluonBeamEntity;
import lach_01298.qmd.registry.QMDDamageTypes;
import lach_01298.qmd.registry.QMDEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/** Hold-to-fire gluon beam that mines in a Silk Touch or Fortune IV mode. */
public final class GluonGunItem extends ParticleWeaponItem {
    public GluonGunItem() { super("glueballs"); }

    public static boolean silkTouch(ItemStack stack) {
        // A stack with no flag reads false, so Fortune IV is the starting mode. The tag is read
        // from a copy, so reading it changes nothing.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getBoolean("SilkTouch");
    }

    /**
     * A use time of 72000 ticks means the use in practice lasts until the button is released or
     * fire stops it.
     */
    @Override public int getUseDuration(ItemStack stack, LivingEntity user) { return 72_000; }

    private static Component getSilkTouchName() {
        return Component.translatable("enchantment.minecraft.silk_touch");
    }

    private static Component getFortuneName() {
        return Component.translatable("enchantment.minecraft.fortune").copy()
                .append(CommonComponents.SPACE).append(Component.translatable("enchantment.level.4"));
    }

    @Override public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // The tooltip always names the mode that is active now.
        if (silkTouch(stack)) tooltip.add(getSilkTouchName());
        else tooltip.add(getFortuneName());
    }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack gun = player.getItemInHand(hand);
        // The sneak check comes before the ammunition check, so the mode can be switched even with
        // no ammunition.
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide) {
                boolean silk = !silkTouch(gun);
                CustomData.update(DataComponents.CUSTOM_DATA, gun, tag -> tag.putBoolean("SilkTouch", silk));
                // The true argument shows the new mode name above the hotbar instead of in chat.
                if (silk) player.displayClientMessage(getSilkTouchName(), true);
                else player.displayClientMessage(getFortuneName(), true);
            }
            return InteractionResultHolder.sidedSuccess(gun, level.isClientSide);
        }

        if (!hasAmmunition(player, ammunitionSlot(player), WeaponConfig.GLUON_USAGE.get())) return InteractionResultHolder.fail(gun);
        // Using the item starts on both sides, but only the server spawns the beam. consume keeps
        // the hand in use without counting as a finished action.
        player.startUsingItem(hand);
        if (!level.isClientSide) {
            GluonBeamEntity beam = new GluonBeamEntity(QMDEntities.GLUON_BEAM.get(), level);
            beam.configure(player, hand, WeaponConfig.GLUON_RANGE.get(), 0xFFFFFF);
            level.addFreshEntity(beam);
        }
        return InteractionResultHolder.consume(gun);
    }

    /** One firing and mining step while the item is in use. */
    public void fire(Player player, InteractionHand hand, GluonBeamEntity beam) {
        int slot = ammunitionSlot(player);
        int usage = WeaponConfig.GLUON_USAGE.get();
        // When ammunition runs out, the beam and the item use both stop.
        if (!hasAmmunition(player, slot, usage)) {
            player.stopUsingItem();
            beam.discard();
            return;
        }

        double range = WeaponConfig.GLUON_RANGE.get();
        // Unlike the lepton cannon, this trace stops at blocks, so the beam cannot hit entities
        // behind a wall.
        HitResult hit = trace(player, range, true);
        // When nothing is hit, the trace returns its end point, so the beam is drawn at full
        // range.
        beam.setLength(player.getEyePosition().distanceTo(hit.getLocation()));
        if (hit instanceof EntityHitResult target) {
            target.getEntity().hurt(QMDDamageTypes.source(QMDDamageTypes.GLUON, beam, player),
                    WeaponConfig.GLUON_DAMAGE.get().floatValue());
            irradiate(target.getEntity(), WeaponConfig.GLUON_RADIATION.get());
        } else if (hit instanceof BlockHitResult block
                && hit.getType() == HitResult.Type.BLOCK
                && player instanceof ServerPlayer serverPlayer) {
            mine(serverPlayer, player.getItemInHand(hand), block);
        }
        // Ammunition is spent on every step, whether the beam hit anything or not.
        consume(player, slot, usage);
    }

    private static void mine(ServerPlayer player, ItemStack gun, BlockHitResult hit) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        // A negative destroy speed marks a block that cannot be broken. The other checks apply
        // spawn protection, adventure mode and the player's right to change that block.
        if (!(state.getDestroySpeed(level, pos) < 0.0F)
                && level.mayInteract(player, pos)
                && player.mayUseItemAt(pos, hit.getDirection(), gun)
                && !player.blockActionRestricted(level, pos, player.gameMode.getGameModeForPlayer())) {
            BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
            if (!NeoForge.EVENT_BUS.post(event).isCanceled()) {
                // The block entity is taken before destroyBlock removes it, because dropResources
                // needs it to work out the loot.
                BlockEntity blockEntity = level.getBlockEntity(pos);
                // false stops destroyBlock from dropping its normal loot. If the block was not
                // destroyed, nothing is dropped.
                if (!level.destroyBlock(pos, false, player)) return;
                // Creative players break blocks without any drops.
                if (!player.isCreative()) {
                    ItemStack tool = new ItemStack(Items.DIAMOND_PICKAXE);
                    Registry<Enchantment> enchantments = level.registryAccess().registryOrThrow(Registries.ENCHANTMENT);
                    tool.enchant(enchantments.getHolderOrThrow(silkTouch(gun) ? Enchantments.SILK_TOUCH : Enchantments.FORTUNE),
                            silkTouch(gun) ? 1 : 4);
                    Block.dropResources(state, level, pos, blockEntity, player, tool);
                }
            }
        }
    }
}
