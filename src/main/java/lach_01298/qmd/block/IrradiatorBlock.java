/*
 * Defines the irradiator machine block, a mineable block with one boolean ACTIVE state that its
 * block entity flips while working. The block creates an IrradiatorBlockEntity and gives the
 * server a ticker that calls its serverTick. Any click opens the menu and sends only the position.
 * When a different block replaces it, the three-slot inventory is dropped into the world before
 * the block entity goes away.
 */
package lach_01298.qmd.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import lach_01298.qmd.block.entity.IrradiatorBlockEntity;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The irradiator machine. ACTIVE shows whether it worked this tick; the block entity sets it.
 */
public final class IrradiatorBlock extends BaseEntityBlock {
    /**
     * Part of every state, so toggling it swaps the block state; onRemove therefore compares
     * blocks rather than states.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final MapCodec<IrradiatorBlock> CODEC = simpleCodec(IrradiatorBlock::new);

    public IrradiatorBlock() {
        // Without the correct tool, mining drops nothing from the block itself; the inventory
        // drops in onRemove happen either way.
        this(Properties.of().mapColor(MapColor.METAL).sound(SoundType.METAL).strength(2.0F, 15.0F).requiresCorrectToolForDrops());
    }

    private IrradiatorBlock(Properties properties) {
        super(properties);
        // New and placed irradiators start inactive.
        registerDefaultState(stateDefinition.any().setValue(ACTIVE, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this the setValue call in the constructor would throw, because ACTIVE would not
        // be part of the state definition.
        builder.add(ACTIVE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new IrradiatorBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Processing runs on the server only; clients see ACTIVE through the block state.
        return !level.isClientSide() && type == QMDBlockEntities.IRRADIATOR.get()
                ? (tickLevel, pos, tickState, tile) -> ((IrradiatorBlockEntity) tile).serverTick()
                : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Unlike the creative source, any player may open this menu; a missing or different block
        // entity lets the click pass.
        if (!(level.getBlockEntity(pos) instanceof IrradiatorBlockEntity irradiator)) return InteractionResult.PASS;
        // The client menu reads the machine's position from the buffer.
        if (!level.isClientSide) player.openMenu(irradiator, buffer -> buffer.writeBlockPos(pos));
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // The three slots drop only when the block itself goes; an ACTIVE change keeps them. This
        // must run before super.onRemove removes the block entity.
        if (!state.is(newState.getBlock()) && !level.isClientSide && level.getBlockEntity(pos) instanceof IrradiatorBlockEntity irradiator) {
            // The slot count comes from the handler. Each stack is dropped as a copy and its slot
            // then cleared, so a second onRemove call would find nothing to drop.
            for (int slot = 0; slot < irradiator.inventory().getSlots(); slot++) {
                ItemStack stack = irradiator.inventory().getStackInSlot(slot);
                if (!stack.isEmpty()) Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack.copy());
                irradiator.inventory().setStackInSlot(slot, ItemStack.EMPTY);
            }
        }
        // Removes the block entity, which is why the drops above must come first.
        super.onRemove(state, level, pos, newState, moving);
    }
}
