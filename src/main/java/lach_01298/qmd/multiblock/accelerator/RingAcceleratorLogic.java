/*
 * Ring accelerator behaviour that raises a beam's energy toward a control-set target and, when the
 * beam is published, also sends synchrotron light out of every synchrotron port. Both methods
 * override hooks of AbstractRingAcceleratorLogic.
 */
package lach_01298.qmd.multiblock.accelerator;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.Particles;
import lach_01298.qmd.physics.ParticlePhysics;

public final class RingAcceleratorLogic extends AbstractRingAcceleratorLogic {
    /**
     * The mirror of the decelerator: target energy is maximum * control and never falls below the
     * input. With maximum 1000 and control 0.25 the target is 250, so an input of 600 stays 600
     * and an input of 100 leaves at 250.
     */
    @Override protected void changeEnergy(Accelerator machine, ParticleStack input, ParticleStack output,
                    double control, long maximum) { output.setMeanEnergy(Math.max(input.getMeanEnergy(), (long) (maximum * control))); }

    /**
     * Besides the beam ports, every synchrotron port emits the light the beam radiates on one
     * corner of the ring: one photon per particle, each carrying that corner's energy loss at the
     * output energy, with the beam's focus. Nothing is emitted when the loss rounds to 0 keV, as
     * for neutral or heavy slow particles.
     */
    @Override protected void publish(Accelerator machine, ParticleStack input, ParticleStack output,
                    AbstractAcceleratorBlockEntity inputPort) {
        // The superclass serves the beam ports first, so the beam goes out whether or not any
        // light follows.
        super.publish(machine, input, output, inputPort);
        long energy = ParticlePhysics.cornerEnergyLoss(output, machine.radius());
        Particle photon = Particles.getParticleFromName("photon");
        // A photon name that is not registered also emits nothing.
        if (energy <= 0 || photon == null) return;
        // Each port gets its own stack, so the ports never share one instance.
        for (AbstractAcceleratorBlockEntity port : machine.parts(AcceleratorPartType.Role.SYNCHROTRON_PORT))
            machine.emit(port, new ParticleStack(photon, output.getAmount(), energy, output.getFocus()));
    }
}
