/*
 * Shared block behaviour for every part of a chamber multiblock, where a ChamberPart role sets
 * toughness, see-through rendering, redstone output and shift-use port toggling. create and CODEC
 * map a role to one of six controller subclasses or to ChamberPartBlock. Use, redstone and removal
 * all go through the AbstractChamberBlockEntity at the position, and using a part opens its
 * controller's menu.
 */
package lach_01298.qmd.block.chamber;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.multiblock.ChamberPart;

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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class AbstractChamberBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    /**
     * Only the role's enum name and the properties are stored. Decoding runs the name through
     * ChamberPart.valueOf, which throws on an unknown name, and then through create, so
     * TARGET_CONTROLLER decodes back to a TargetChamberBlock.
     */
    public static final MapCodec<AbstractChamberBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance
            .group(Codec.STRING.fieldOf("role").forGetter(block -> block.role.name()), propertiesCodec())
            .apply(instance, (role, properties) -> create(ChamberPart.valueOf(role), properties)));

    private final ChamberPart role;

    public static AbstractChamberBlock create(ChamberPart role) {
        return create(role, defaultProperties(role));
    }

    private static AbstractChamberBlock create(ChamberPart role, BlockBehaviour.Properties properties) {
        // Controller roles get a subclass with its own block entity type; every other role becomes
        // a ChamberPartBlock.
        return switch (role) {
            case TARGET_CONTROLLER -> new TargetChamberBlock(properties);
            case DECAY_CONTROLLER -> new DecayChamberBlock(properties);
            case COLLISION_CONTROLLER -> new CollisionChamberBlock(properties);
            case BEAM_DUMP_CONTROLLER -> new BeamDumpBlock(properties);
            case CONTAINMENT_CONTROLLER -> new NeutralContainmentBlock(properties);
            case NUCLEOSYNTHESIS_CONTROLLER -> new NucleosynthesisChamberBlock(properties);
            default -> new ChamberPartBlock(role, properties);
        };
    }

    protected static BlockBehaviour.Properties defaultProperties(ChamberPart role) {
        // Glass roles get hardness 1.5 and blast resistance 10; all other roles get 3.5 and 30.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .sound(SoundType.METAL)
                .strength(transparent(role) ? 1.5F : 3.5F, transparent(role) ? 10.0F : 30.0F)
                .requiresCorrectToolForDrops();
    }

    protected AbstractChamberBlock(ChamberPart role, BlockBehaviour.Properties properties) {
        // noOcclusion is applied here rather than in defaultProperties, so glass decoded through
        // the codec is see-through too.
        super(transparent(role) ? properties.noOcclusion() : properties);
        this.role = role;
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ACTIVE, false));
    }

    private static boolean transparent(ChamberPart role) {
        return role == ChamberPart.GLASS
                || role == ChamberPart.VACUUM_GLASS
                || role == ChamberPart.PLASMA_GLASS;
    }

    public ChamberPart role() {
        return role;
    }

    @Override
    public boolean skipRendering(BlockState state, BlockState adjacent, Direction side) {
        // Touching glass blocks of the same block skip their shared face, so a glass wall shows no
        // inner faces.
        return transparent(role) && adjacent.is(this) || super.skipRendering(state, adjacent, side);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ACTIVE);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front faces the placer: looking north gives FACING south.
        return defaultBlockState().setValue(FACING, context.getNearestLookingDirection().getOpposite());
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return role == ChamberPart.REDSTONE_PORT;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction side) {
        // Strength comes from the block entity's redstoneLevel, or 0 if no chamber block entity is
        // there; only REDSTONE_PORT is flagged as a source.
        return level.getBlockEntity(pos) instanceof AbstractChamberBlockEntity part ? part.redstoneLevel() : 0;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Controller subclasses override this with their own block entity type.
        return AbstractChamberBlockEntity.create(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Without a chamber block entity the use passes on to other handlers.
        if (!(level.getBlockEntity(pos) instanceof AbstractChamberBlockEntity part)) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // Crouching on a beam, fluid, item or redstone port toggles it; crouching on any other
            // part opens the menu.
            if (player.isCrouching()
                    && (role.beamPort() || role.fluidPort() || role.itemPort() || role == ChamberPart.REDSTONE_PORT)) {
                part.togglePort();
            } else {
                AbstractChamberBlockEntity controller = part.controller();
                if (controller != null) {
                    // The controller's position goes into the open packet so the client menu finds
                    // the same controller; with no controller nothing opens, yet the use still
                    // reports success.
                    player.openMenu(controller, buffer -> buffer.writeBlockPos(controller.getBlockPos()));
                }
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Drops only when the block itself is replaced, not on a FACING or ACTIVE change, and runs
        // before super.onRemove while the block entity is still there.
        if (oldState.getBlock() != newState.getBlock()
                && level.getBlockEntity(pos) instanceof AbstractChamberBlockEntity part) {
            part.dropInventory();
        }
        super.onRemove(oldState, level, pos, newState, moving);
    }
}
