/*
 * Ring machines gain focus, and they accept a beam only if its mean energy lies between the
 * configured ring minimum and the given maximum, both ends included.
 */
package lach_01298.qmd.multiblock.accelerator;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.config.AcceleratorConfig;
import lach_01298.qmd.particle.ParticleStack;

/** Energy limits shared by ring-shaped accelerators. */
public abstract class AbstractRingAcceleratorLogic extends AbstractAcceleratorLogic {
        @Override protected boolean gainsFocus() { return true; }
        @Override protected boolean acceptsInput(Accelerator machine, ParticleStack input,
                        AbstractAcceleratorBlockEntity port, long maximum) {
                // Too little energy sets error 4 and too much sets error 5, so the two failures
                // can be told apart.
                if (input.getMeanEnergy() < AcceleratorConfig.RING_MIN_ENERGY.get()) {
                        machine.error = 4;
                        return false;
                }
                if (input.getMeanEnergy() > maximum) {
                        machine.error = 5;
                        return false;
                }
                return true;
        }
}
