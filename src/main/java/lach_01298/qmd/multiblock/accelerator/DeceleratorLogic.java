package lach_01298.qmd.multiblock.accelerator;

import lach_01298.qmd.particle.ParticleStack;

/**
 * Lowers beam energy without losing focus. With maximum 1000 and control 0.25, the cap is 750, and
 * the output keeps the smaller of its input energy and 750.
 */
public final class DeceleratorLogic extends AbstractRingAcceleratorLogic {
    @Override protected boolean losesFocus() { return false; }
    @Override protected void changeEnergy(Accelerator machine, ParticleStack input, ParticleStack output,
                    double control, long maximum) { output.setMeanEnergy(Math.min(input.getMeanEnergy(), (long) (maximum * (1 - control)))); }
}
