/*
 * Defines the shared block behind every accelerator multiblock part, plus a factory that picks the
 * concrete subclass from a part type's role and kind. Each block stores a facing, an output flag
 * and an active flag in its state, and the facing is set when the block is placed. Crouch-using a
 * beam or redstone port flips the output flag, while a plain use opens the block entity's menu on
 * the server. A held fluid container is offered to the block's fluid handler before either of
 * those. Breaking the block drops the block entity's inventory, and redstone strength is read from
 * the block entity.
 */
package lach_01298.qmd.block.accelerator;

import com.nred.nuclearcraft.block.GenericTooltipDeviceBlock;

import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.multiblock.accelerator.Accelerator;
import lach_01298.qmd.multiblock.accelerator.AcceleratorPartType;
import lach_01298.qmd.registry.QMDBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidUtil;

public abstract class AbstractAcceleratorBlock
        extends GenericTooltipDeviceBlock<Accelerator, AcceleratorPartType> {

    /**
     * Direction the part faces; it is set on placement and defaults to north.
     */
    public static final DirectionProperty FACING = DirectionProperty.create("facing");
    /**
     * Whether a beam or redstone port is switched to output; it also decides whether the block
     * counts as a redstone and comparator source.
     */
    public static final BooleanProperty OUTPUT = BooleanProperty.create("output");
    /**
     * Activity flag kept in block state; this class only gives it a default of false.
     */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    /**
     * When true, faces shared with a neighbouring block of this same block are not drawn, as for
     * glass.
     */
    private final boolean transparent;

    protected AbstractAcceleratorBlock(
            final MultiblockPartBlock.MultiblockPartProperties<AcceleratorPartType> properties) {
        // Parts built through this constructor are opaque.
        this(properties, false);
    }

    protected AbstractAcceleratorBlock(
            final MultiblockPartBlock.MultiblockPartProperties<AcceleratorPartType> properties,
            final boolean transparent) {
        super(properties);
        this.transparent = transparent;
        this.registerDefaultState(this.defaultBlockState()
                .setValue(FACING, Direction.NORTH)
                .setValue(OUTPUT, false)
                .setValue(ACTIVE, false));
    }

    /**
     * Roles are checked before kinds: a SOURCE role comes first, any other non-controller role
     * becomes a component block, and only controllers dispatch on kind. For example, a GLASS role
     * yields a transparent component block, and a controller of kind RING yields a
     * RingAcceleratorBlock.
     */
    public static AbstractAcceleratorBlock create(
            final MultiblockPartBlock.MultiblockPartProperties<AcceleratorPartType> properties,
            final AcceleratorPartType type) {
        if (type.role == AcceleratorPartType.Role.SOURCE) {
            return new AcceleratorSourceBlock(properties);
        }
        if (type.role != AcceleratorPartType.Role.CONTROLLER) {
            return new AcceleratorComponentBlock(properties,
                    type.role == AcceleratorPartType.Role.GLASS);
        }
        // This switch expression has no default, so it must cover every kind, and a new kind needs
        // a case here before the code compiles.
        return switch (type.kind) {
            case LINEAR -> new LinearAcceleratorBlock(properties);
            case RING -> new RingAcceleratorBlock(properties);
            case DECELERATOR -> new DeceleratorBlock(properties);
            case DIVERTER -> new BeamDiverterBlock(properties);
            case SPLITTER -> new BeamSplitterBlock(properties);
            case SPECTROMETER -> new MassSpectrometerBlock(properties);
        };
    }

    /**
     * The part type of this block, as looked up in {@link QMDBlocks}.
     */
    public AcceleratorPartType partType() {
        return QMDBlocks.acceleratorTypeOf(this);
    }

    @Override
    public boolean skipRendering(final BlockState state, final BlockState adjacent,
                                 final Direction side) {
        // Precedence groups this as (transparent and same block) or the parent result, so opaque
        // parts rely entirely on the parent rule.
        return this.transparent && adjacent.is(this)
                || super.skipRendering(state, adjacent, side);
    }

    @Override
    protected void createBlockStateDefinition(final StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties must be registered here, or the constructor could not set them in
        // the default state.
        builder.add(FACING, OUTPUT, ACTIVE);
    }

    @Override
    public BlockState getStateForPlacement(final BlockPlaceContext context) {
        // A player looking north gets NORTH from the context, so the part faces SOUTH, back toward
        // the player.
        return this.defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    protected void onRemove(final BlockState state, final Level level, final BlockPos pos,
                            final BlockState replacement, final boolean moving) {
        // Drops happen only on the server and only when a different block replaces this one; a
        // mere state change, such as cycling OUTPUT, keeps the inventory.
        if (!state.is(replacement.getBlock()) && !level.isClientSide
                && level.getBlockEntity(pos) instanceof AbstractAcceleratorBlockEntity part) {
            for (int slot = 0; slot < part.inventory.getSlots(); ++slot) {
                final ItemStack stack = part.inventory.getStackInSlot(slot);
                if (!stack.isEmpty()) {
                    // Drops a copy and then empties the slot, so the block entity is left with
                    // nothing that could be dropped a second time.
                    Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), stack.copy());
                    part.inventory.setStackInSlot(slot, ItemStack.EMPTY);
                }
            }
        }

        // Runs in every case, so the parent's removal handling still follows the drops.
        super.onRemove(state, level, pos, replacement, moving);
    }

    @Override
    protected ItemInteractionResult useItemOn(final ItemStack stack, final BlockState state,
                                              final Level level, final BlockPos pos,
                                              final Player player, final InteractionHand hand,
                                              final BlockHitResult hit) {
        // Off-hand uses go straight back to default interaction, so each click is handled once,
        // for the main hand.
        if (hand != InteractionHand.MAIN_HAND) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

        if (level.getBlockEntity(pos) instanceof AbstractAcceleratorBlockEntity part) {
            // A held fluid container is tried first; if the transfer fails, the click falls
            // through to the port toggle or the menu below.
            if (FluidUtil.getFluidHandler(stack).isPresent()) {
                if (FluidUtil.interactWithFluidHandler(player, hand, level, pos, hit.getDirection())) {
                    return ItemInteractionResult.SUCCESS;
                }
            }
            // Crouch-using a beam or redstone port flips OUTPUT; crouch-using any other part skips
            // both branches and reaches the parent handler.
            if (player.isCrouching()
                    && (part.partType().role == AcceleratorPartType.Role.BEAM_PORT
                    || part.partType().role == AcceleratorPartType.Role.REDSTONE_PORT)) {
                if (!level.isClientSide) {
                    // UPDATE_ALL notifies neighbours and clients of the new state. Capabilities
                    // are then invalidated so cached lookups see the switched port, the signal is
                    // reset to zero, and an attached controller checks the structure again.
                    level.setBlock(pos, state.cycle(OUTPUT), UPDATE_ALL);
                    part.invalidateCapabilities();
                    part.setRedstoneLevel(0);
                    if (part.controller() != null) part.controller().checkIfMachineIsWhole();
                }
                return ItemInteractionResult.SUCCESS;
            } else if (!player.isCrouching()) {
                // The menu opens only on the server, with the block entity's own writer for the
                // extra menu data; the client still reports success.
                if (!level.isClientSide)
                    player.openMenu(part, part::writeMenuData);
                return ItemInteractionResult.SUCCESS;
            }
        }

        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    protected InteractionResult useWithoutItem(final BlockState state, final Level level,
                                               final BlockPos pos, final Player player,
                                               final BlockHitResult hit) {
        // Same toggle-or-menu logic as useItemOn, here for an empty hand, with the same side
        // effects when a port is toggled.
        if (player.isCrouching()
                && level.getBlockEntity(pos) instanceof AbstractAcceleratorBlockEntity part
                && (part.partType().role == AcceleratorPartType.Role.BEAM_PORT
                || part.partType().role == AcceleratorPartType.Role.REDSTONE_PORT)) {
            if (!level.isClientSide) {
                level.setBlock(pos, state.cycle(OUTPUT), UPDATE_ALL);
                part.invalidateCapabilities();
                part.setRedstoneLevel(0);
                if (part.controller() != null) part.controller().checkIfMachineIsWhole();
            }
            // Reports success on both sides, while the state change itself happens only on the
            // server.
            return InteractionResult.sidedSuccess(level.isClientSide);
        } else if (level.getBlockEntity(pos) instanceof AbstractAcceleratorBlockEntity part && !player.isCrouching()) {
            if (!level.isClientSide)
                player.openMenu(part, part::writeMenuData);
            return InteractionResult.sidedSuccess(level.isClientSide);
        }

        return super.useWithoutItem(state, level, pos, player, hit);
    }

    @Override
    protected boolean isSignalSource(final BlockState state) {
        return state.getValue(OUTPUT);
    }

    @Override
    protected int getSignal(final BlockState state, final BlockGetter level, final BlockPos pos, final Direction side) {
        // The side is ignored: every face reports the block entity's stored level, and a missing
        // or different block entity gives 0.
        return level.getBlockEntity(pos) instanceof AbstractAcceleratorBlockEntity part
                ? part.redstoneLevel() : 0;
    }

    @Override
    protected boolean hasAnalogOutputSignal(final BlockState state) {
        return state.getValue(OUTPUT);
    }

    @Override
    protected int getAnalogOutputSignal(final BlockState state, final Level level, final BlockPos pos) {
        // Comparators read the same value as plain redstone; UP is passed only because a side is
        // required.
        return this.getSignal(state, level, pos, Direction.UP);
    }
}
