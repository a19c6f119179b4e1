/*
 * Serves every part of the liquefier multiblock and is built on NuclearCraft's generic device
 * block with heat exchanger types. It adds two state properties to the parent's. It installs a
 * server ticker only for fluid port block entities and leaves other types to the parent. A plain
 * click on the controller goes to the liquefier menu, and every other click takes the parent's
 * behaviour.
 */
package lach_01298.qmd.block;

import com.nred.nuclearcraft.block.GenericTooltipDeviceBlock;
import com.nred.nuclearcraft.multiblock.hx.HeatExchanger;
import com.nred.nuclearcraft.multiblock.hx.IHeatExchangerPartType;
import com.nred.nuclearcraft.registration.BlockRegistration;

import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;

import javax.annotation.Nullable;

import lach_01298.qmd.block.entity.liquefier.LiquefierControllerBlockEntity;
import lach_01298.qmd.block.entity.liquefier.LiquefierFluidPortBlockEntity;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The block of every liquefier part. Each state carries NuclearCraft's FACING_ALL, which the
 * controller and the fluid ports turn outwards when the structure assembles, and ACTIVE, which
 * on a fluid port means output mode. Output ports push their liquid every server tick; the
 * assembled controller opens the liquefier menu.
 */
public final class LiquefierPartBlock extends GenericTooltipDeviceBlock<HeatExchanger, IHeatExchangerPartType> {

    public LiquefierPartBlock(final MultiblockPartBlock.MultiblockPartProperties<IHeatExchangerPartType> properties) {
        super(properties);
        // Parts start facing north and inactive, so a new fluid port is an input.
        this.registerDefaultState(this.defaultBlockState()
                .setValue(BlockRegistration.FACING_ALL, Direction.NORTH)
                .setValue(BlockRegistration.ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // super(properties) builds the state definition through this method, so FACING_ALL and
        // ACTIVE already exist when the constructor sets their defaults.
        builder.add(BlockRegistration.FACING_ALL, BlockRegistration.ACTIVE);
    }

    /**
     * Falling back to super keeps whatever ticker the parent gives other part types.
     */
    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(final Level level, final BlockState state, final BlockEntityType<T> type) {
        // Only fluid ports tick, and only on the server; serverTick itself skips input ports and
        // unassembled structures.
        return !level.isClientSide() && type == QMDBlockEntities.LIQUEFIER_FLUID_PORT.get()
                ? (tickLevel, pos, tickState, tile) -> ((LiquefierFluidPortBlockEntity) tile).serverTick()
                : super.getTicker(level, state, type);
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level, final BlockPos pos,
                                               final Player player, final BlockHitResult hit) {
        // Only the controller opens a menu, and only while the liquefier is assembled, because the
        // menu reads the liquefier logic. Sneaking clicks and other parts fall through.
        if (!player.isCrouching() && level.getBlockEntity(pos) instanceof LiquefierControllerBlockEntity controller) {
            // Returning PASS here, rather than falling through to super, keeps the parent from
            // handling a click on an unassembled controller.
            if (!controller.canOpenGui(level, pos, state)) return InteractionResult.PASS;
            // The client menu reads the controller's position from the buffer.
            if (!level.isClientSide) player.openMenu(controller, buffer -> buffer.writeBlockPos(pos));
            // Success on both sides, with the menu opened by the server alone.
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        return super.useWithoutItem(state, level, pos, player, hit);
    }
}
