/*
 * Defines an unbreakable block whose block entity emits a configured beam. The block makes one
 * CreativeParticleSourceBlockEntity per position and gives the server a ticker that calls its
 * serverTick every tick. A creative player's click opens the source's menu, and writeMenuData adds
 * the extra menu data. Nothing ticks on the client.
 */
package lach_01298.qmd.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import lach_01298.qmd.block.entity.CreativeParticleSourceBlockEntity;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Creative-only particle source. Like other creative blocks it cannot be broken in survival; its
 * beam is set through a menu that only creative players can open.
 */
public final class CreativeParticleSourceBlock extends BaseEntityBlock {
    /**
     * Codec required by BaseEntityBlock; simpleCodec rebuilds the block from its Properties
     * through the private constructor.
     */
    public static final MapCodec<CreativeParticleSourceBlock> CODEC = simpleCodec(CreativeParticleSourceBlock::new);

    public CreativeParticleSourceBlock() {
        // A hardness of -1 makes the block unbreakable by mining, and the blast resistance of
        // 3,600,000 keeps explosions from removing it.
        this(Properties.of().mapColor(MapColor.METAL).sound(SoundType.METAL).strength(-1.0F, 3_600_000.0F));
    }

    private CreativeParticleSourceBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    @Override
    protected RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The game calls this when the block is placed; the entity holds the beam settings and is
        // the menu provider used in useWithoutItem.
        return new CreativeParticleSourceBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Emission runs on the server only.
        return !level.isClientSide() && type == QMDBlockEntities.CREATIVE_PARTICLE_SOURCE.get()
                ? (tickLevel, pos, tickState, tile) -> ((CreativeParticleSourceBlockEntity) tile).serverTick()
                : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Survival players pass through, so the click does nothing for them.
        if (!player.isCreative() || !(level.getBlockEntity(pos) instanceof CreativeParticleSourceBlockEntity source)) return InteractionResult.PASS;
        // The client menu reads the position and then the current beam from this buffer.
        if (!level.isClientSide) player.openMenu(source, source::writeMenuData);
        // The client reports success so the arm swings, while the server does the actual opening;
        // survival clicks already returned PASS above.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
