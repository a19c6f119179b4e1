package lach_01298.qmd.block.entity.chamber;

import java.util.List;

import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.physics.ParticlePhysics;
import lach_01298.qmd.recipe.chamber.AbstractChamberRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Base for chambers where particle work refills an accumulator and matter recipes spend it. */
public abstract class AbstractMatterChamberBlockEntity extends AbstractParticleChamberBlockEntity {
    protected AbstractMatterChamberBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }
    /** Maximum accumulated cycles of recipe work one chamber may retain. */
    protected abstract int workBufferCycles();
    /** Particle work contributed by one incoming beam stack. */
    protected abstract long incomingWork(ParticleStack beam);
    @Override
    protected final void processMatter(AbstractChamberRecipe recipe, List<ParticleStack> beams) {
        long incoming = beams.getFirst() == null ? 0L : incomingWork(beams.getFirst());
        // The buffer cap is requiredWork times workBufferCycles, pinned to Long.MAX_VALUE when the
        // product would overflow. For example, 500 work and 64 cycles give a cap of 32000.
        // workBufferCycles must be non-zero.
        long cap = requiredWork > Long.MAX_VALUE / workBufferCycles() ? Long.MAX_VALUE : requiredWork * workBufferCycles();
        work = Math.min(cap, ParticlePhysics.saturatedAdd(work, incoming));
        int guard = 0;
        // Each tick runs at most 1000 cycles. This also stops the loop when requiredWork is 0 or
        // negative, since work would then always stay above it.
        while (work >= requiredWork && matchesMatter(recipe) && canFit(recipe) && guard++ < 1000) {
            produceMatter(recipe);
            work -= requiredWork;
        }
    }
}
