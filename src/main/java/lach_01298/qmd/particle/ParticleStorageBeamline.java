/*
 * Models a beam pipe of fixed length that holds one particle stack and weakens its focus as the
 * stack passes out. Receiving replaces the stored stack whole once it passes the focus, capacity
 * and energy checks. Extraction is allowed only while focus exceeds length times the configured
 * attenuation rate, and each extracted stack then loses focus scaled by length, charge and amount.
 * The length is saved to and restored from NBT next to the superclass state.
 */
package lach_01298.qmd.particle;

import lach_01298.qmd.config.QMDConfig;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

import org.jetbrains.annotations.Nullable;

public class ParticleStorageBeamline extends ParticleStorage {

    private int length;

    public ParticleStorageBeamline(int length) {
        super(null, Long.MAX_VALUE, Integer.MAX_VALUE);
        setLength(length);
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        // Negative lengths are rejected here, while NBT loading clamps them to zero instead.
        if (length < 0) throw new IllegalArgumentException("Beamline length must be nonnegative");
        this.length = length;
        changed();
    }

    @Override
    public boolean canReceiveParticle(@Nullable Direction side, @Nullable ParticleStack particleStack) {
        // A stack with zero or negative focus is refused even if its amount and energy fit.
        return particleStack != null && !particleStack.isEmpty() &&
                particleStack.getFocus() > 0 &&
                particleStack.getAmount() <= capacity &&
                particleStack.getMeanEnergy() >= minEnergy &&
                particleStack.getMeanEnergy() <= maxEnergy;
    }

    @Override
    public boolean receiveParticle(@Nullable Direction side, @Nullable ParticleStack particleStack) {
        if (!canReceiveParticle(side, particleStack)) return false;
        // Any stack already held is discarded, not merged with the new one.
        setParticleStack(particleStack);
        return true;
    }

    @Override
    public boolean canExtractParticle(@Nullable Direction side) {
        // The gate uses only the base term length times rate, so a highly charged or large stack
        // can still pass and end with focus at or below zero.
        return super.canExtractParticle(side) && particleStack.getFocus() > length * QMDConfig.BEAM_ATTENUATION_RATE.get();
    }

    @Nullable
    @Override
    public ParticleStack extractParticle(@Nullable Direction side) {
        return extractParticle(side, Integer.MAX_VALUE);
    }

    @Nullable
    @Override
    public ParticleStack extractParticle(@Nullable Direction side, int amount) {
        ParticleStack particleStack = super.extractParticle(side, amount);
        if (particleStack != null) {
            // Example with rate 0.1, length 10, charge 1, amount 400 and scaling 100: sqrt(4) is
            // 2, so the loss is 0.1 × 10 × (1 + 2) = 3.
            double focusAttenuation = QMDConfig.BEAM_ATTENUATION_RATE.get() * length * (1 +
                     Math.abs(particleStack.getParticle().getCharge())
                     * Math.sqrt((double)particleStack.getAmount() / QMDConfig.BEAM_SCALING.get())
            );
            particleStack.addFocus(-focusAttenuation);
        }
        return particleStack;
    }

    @Override
    public CompoundTag writeToNBT(CompoundTag tagCompound) {
        super.writeToNBT(tagCompound);
        tagCompound.putInt("length", length);
        return tagCompound;
    }

    @Override
    public void readFromNBT(CompoundTag tagCompound) {
        super.readFromNBT(tagCompound);
        if (tagCompound.contains("length", Tag.TAG_ANY_NUMERIC)) {
            // A missing key keeps the current length, and changed() is not called here.
            length = Math.max(0, tagCompound.getInt("length"));
        }
    }
}
