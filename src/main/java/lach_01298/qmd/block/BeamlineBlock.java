/*
 * Places straight beam tube segments that each lie along one axis and carry a BeamlineBlockEntity.
 * The AXIS state picks one of three thin box shapes for outline and collision. When placed, a
 * segment lines up with a neighbouring tube that points at it, and otherwise follows the player's
 * look direction. A sneaking player with an empty hand can cycle the axis, but only on a segment
 * with no beamline next to it.
 */
package lach_01298.qmd.block;

import com.mojang.serialization.MapCodec;

import lach_01298.qmd.block.entity.BeamlineBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BeamlineBlock extends BaseEntityBlock
{
    /**
     * Reuses the vanilla axis property, so the state holds X, Y or Z.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.AXIS;
    /**
     * simpleCodec rebuilds the block from its Properties through the one-argument constructor.
     */
    public static final MapCodec<BeamlineBlock> CODEC = simpleCodec(BeamlineBlock::new);

    // Tube runs along X -- full block wide, 10px tall, 10px deep
    private static final VoxelShape X = Block.box(0, 3, 3, 16, 13, 13);
    /**
     * Each shape is a centred 10 by 10 cross-section from 3 to 13 pixels that spans the full 16
     * pixels along the tube's own axis.
     */
    private static final VoxelShape Y = Block.box(3, 0, 3, 13, 16, 13);
    private static final VoxelShape Z = Block.box(3, 3, 0, 13, 13, 16);

    public BeamlineBlock()
    {
        // noOcclusion is needed because the tube leaves most of the cell open, so neighbouring
        // faces must still render.
        this(Properties.of()
            .strength(3.0F, 10.0F)
            .sound(SoundType.METAL)
            .requiresCorrectToolForDrops()
            .noOcclusion()
        );
    }

    public BeamlineBlock(Properties properties)
    {
        super(properties);
        // New states start along X until placement or rotation picks another axis.
        registerDefaultState(defaultBlockState().setValue(AXIS, Direction.Axis.X));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
    {
        builder.add(AXIS);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state)
    {
        return new BeamlineBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context)
    {
        // Inherit axis from neighboring beamlines, else use look direction
        Direction.Axis axis = context.getNearestLookingDirection().getAxis();
        // The scan follows Direction.values() order (down, up, north, south, west, east) and stops
        // at the first match. For example, with a Y tube below and an X tube to the east, the
        // result is Y.
        for (Direction d : Direction.values())
        {
            BlockPos neighbor = context.getClickedPos().relative(d);
            // A neighbour counts only when its own axis matches the direction toward it, meaning
            // the tube points at this cell. hasChunkAt skips positions whose chunk is not loaded.
            if (context.getLevel().hasChunkAt(neighbor)
                    && context.getLevel().getBlockState(neighbor).getBlock() instanceof BeamlineBlock
                    && context.getLevel().getBlockState(neighbor).getValue(AXIS) == d.getAxis())
            {
                axis = d.getAxis();
                break;
            }
        }
        return defaultBlockState().setValue(AXIS, axis);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context)
    {
        // The switch covers all three Axis values, so every state has a shape.
        return switch (state.getValue(AXIS))
        {
            case X -> X;
            case Y -> Y;
            case Z -> Z;
        };
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit)
    {
        // Only rotate while sneaking, and only when no beamline is adjacent
        if (!player.isCrouching()) return InteractionResult.PASS;

        // Connected beamlines keep their axis
        for (Direction d : Direction.values())
        {
            // Any adjacent beamline blocks rotation, whatever its axis, so a sneak-click cannot
            // break an existing run.
            if (level.hasChunkAt(pos.relative(d))
                    && level.getBlockState(pos.relative(d)).getBlock() instanceof BeamlineBlock)
            {
                return InteractionResult.PASS;
            }
        }

        // cycle steps X to Y to Z and back to X. Only the server writes the new state, and
        // UPDATE_ALL sends it to clients and neighbours.
        if (!level.isClientSide) level.setBlock(pos, state.cycle(AXIS), Block.UPDATE_ALL);
        // The client gets SUCCESS so the hand swings, while the server gets CONSUME.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
