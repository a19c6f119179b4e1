package lach_01298.qmd.multiblock.accelerator;

import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.physics.ParticlePhysics;

/**
 * Adds energy in proportion to the machine's voltage, scaled by control, and gains focus. Its beam
 * length is the larger exterior side, not the ring formula.
 */
public final class LinearAcceleratorLogic extends AbstractAcceleratorLogic {
    @Override protected boolean gainsFocus() { return true; }
    /**
     * The scaled gain is cut to a long before saturatedAdd combines it with the input energy.
     */
    @Override protected void changeEnergy(Accelerator machine, ParticleStack input, ParticleStack output,
                    double control, long maximum) { output.setMeanEnergy(ParticlePhysics.saturatedAdd(input.getMeanEnergy(),
                    (long) (ParticlePhysics.linacEnergyGain(machine.voltage, input) * control))); }
    @Override public int beamLength(Accelerator machine) { return Math.max(machine.getExteriorLengthX(), machine.getExteriorLengthZ()); }
}
