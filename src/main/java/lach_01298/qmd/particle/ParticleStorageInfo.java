/*
 * Snapshot of a particle storage's stack and limits in final fields, holding its own copy() of the
 * stack so that later changes to the storage's stack do not show through.
 */
package lach_01298.qmd.particle;

import org.jetbrains.annotations.Nullable;

public final class ParticleStorageInfo {
    @Nullable
    public final ParticleStack particleStack;
    public final long maxEnergy;
    public final long minEnergy;
    public final int capacity;

    public ParticleStorageInfo(@Nullable ParticleStack particleStack, long maxEnergy, int capacity, long minEnergy) {
        this.particleStack = (particleStack == null) ? null : particleStack.copy();
        this.maxEnergy = maxEnergy;
        this.minEnergy = minEnergy;
        this.capacity = capacity;
    }

    public ParticleStorageInfo(IParticleStorage particleStorage) {
        // The argument order puts capacity before minEnergy, unlike the getter order.
        this(particleStorage.getParticleStack(), particleStorage.getMaxEnergy(), particleStorage.getCapacity(), particleStorage.getMinEnergy());
    }
}
