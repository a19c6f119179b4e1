/*
 * Acts as a particle source that refuses all incoming stacks and hands out its stack whenever
 * canExtractParticle allows. Extraction reads the stack through getParticle() and does not remove
 * it here.
 */
package lach_01298.qmd.particle;

import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

public class ParticleStorageSource extends ParticleStorage {

    public ParticleStorageSource() {
        super(null, Long.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public boolean canReceiveParticle(@Nullable Direction side, @Nullable ParticleStack particleStack) {
        return false;
    }

    @Override
    public boolean receiveParticle(@Nullable Direction side, @Nullable ParticleStack particleStack) {
        return false;
    }

    @Nullable
    @Override
    public ParticleStack extractParticle(@Nullable Direction side) {
        return canExtractParticle(side) ? getParticle() : null;
    }

    @Nullable
    @Override
    public ParticleStack extractParticle(@Nullable Direction side, int amount) {
        // A zero or negative amount yields null rather than an empty stack.
        if (amount > 0 && canExtractParticle(side)) {
            ParticleStack stack = getParticle();
            // The request is capped at what is held, so asking for 50 from a stack of 30 gives 30.
            stack.setAmount(Math.min(amount, stack.getAmount()));
            return stack;
        }
        return null;
    }
}
