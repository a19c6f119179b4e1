/*
 * Drives fluid collector blocks whose kind, fixed at construction, chooses between a liquid and an
 * atmosphere collector block entity. Only the server ticks the collector, and only when the entity
 * type matches that kind. A right-click with an empty main hand sends the player a chat line with
 * the collected fluid and its rate. A right-click with a fluid container moves fluid between the
 * item and the collector's tanks.
 */
package lach_01298.qmd.block;

import com.nred.nuclearcraft.block.tile.BlockTile;
import com.nred.nuclearcraft.util.BlockHelper;

import javax.annotation.Nullable;

import lach_01298.qmd.block.entity.AtmosphereCollectorBlockEntity;
import lach_01298.qmd.block.entity.FluidCollectorBlockEntity;
import lach_01298.qmd.block.entity.LiquidCollectorBlockEntity;
import lach_01298.qmd.recipe.CollectorRecipe;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidUtil;

public final class CollectorBlock extends BlockTile
{
    /**
     * One block instance is built per kind. The value picks the entity, the ticker type and
     * therefore which recipes the collector follows.
     */
    private final CollectorRecipe.Kind kind;

    public CollectorBlock(CollectorRecipe.Kind kind)
    {
        // BlockTile receives a function that adds metal map colour and sound to its base
        // properties.
        super(properties -> properties.mapColor(MapColor.METAL).sound(SoundType.METAL));
        this.kind = kind;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        // Any kind other than LIQUID gets the atmosphere collector.
        return kind == CollectorRecipe.Kind.LIQUID
                ? new LiquidCollectorBlockEntity(pos, state)
                : new AtmosphereCollectorBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type)
    {
        BlockEntityType<?> expected = kind == CollectorRecipe.Kind.LIQUID
                ? QMDBlockEntities.LIQUID_COLLECTOR.get()
                : QMDBlockEntities.ATMOSPHERE_COLLECTOR.get();
        // Returning null on the client, or for a mismatched type, means no ticker is attached
        // there, so serverTick runs only server-side.
        return !level.isClientSide() && type == expected
                ? (tickLevel, pos, tickState, tile) ->
                {
                    // The instanceof check keeps the lambda from casting a tile of some other
                    // class.
                    if (tile instanceof FluidCollectorBlockEntity collector)
                    {
                        collector.serverTick();
                    }
                }
                : null;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit)
    {
        // Off-hand clicks fall through to default handling, so only the main hand triggers status
        // or tank access.
        if (hand != InteractionHand.MAIN_HAND) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // An empty main hand shows status and reports SUCCESS on both sides, though the message is
        // only sent from the server.
        if (stack.isEmpty())
        {
            showCollectionStatus(level, pos, player);
            return ItemInteractionResult.SUCCESS;
        }
        // Sneaking with an item passes, so the player can place blocks against the collector.
        if (player.isCrouching()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!(level.getBlockEntity(pos) instanceof FluidCollectorBlockEntity collector)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Only items that expose a fluid handler reach the tank transfer. Other items pass
        // through.
        if (FluidUtil.getFluidHandler(stack).isEmpty()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // The client stops here with SUCCESS, so only the server performs the transfer.
        if (level.isClientSide()) return ItemInteractionResult.SUCCESS;
        if (BlockHelper.accessTanks(player, hand, hit.getDirection(), collector))
        {
            // When accessTanks reports a transfer, setChanged marks the tank contents to be saved.
            collector.setChanged();
            return ItemInteractionResult.SUCCESS;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit)
    {
        // A non-empty main hand returns PASS, so the status line is never shown while an item is
        // held.
        if (!player.getMainHandItem().isEmpty()) return InteractionResult.PASS;
        showCollectionStatus(level, pos, player);
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    private void showCollectionStatus(Level level, BlockPos pos, Player player)
    {
        // The client and non-collector tiles return early, so the message is built and sent only
        // on the server.
        if (level.isClientSide() || !(level.getBlockEntity(pos) instanceof FluidCollectorBlockEntity collector)) return;
        FluidStack fluid = collector.getCollectionFluid();
        // With an empty collection fluid the player sees the no-fluid message. Otherwise the rate
        // gets a literal unit, so a rate of 5 shows as "5 mB/t".
        player.sendSystemMessage(fluid.isEmpty()
                ? Component.translatable("message.qmd.collector_no_fluid")
                : Component.translatable("message.qmd.collector", fluid.getHoverName(),
                        collector.getCollectionRate() + " mB/t"));
    }
}
