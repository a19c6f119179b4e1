/*
 * Takes a beam in and sends it out of every output beam port. A port facing opposite the input
 * port gets the straight beam at its original energy, and every other port gets a turned beam that
 * loses corner energy. Subclasses decide whether neutral particles are accepted and may divide the
 * beam between the two outputs. Radius and beam length are fixed here and do not depend on machine
 * size.
 */
package lach_01298.qmd.multiblock.accelerator;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.config.AcceleratorConfig;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.physics.ParticlePhysics;

/** Routing machines pass the beam on straight or around a corner, the turned beam losing corner energy. */
public abstract class AbstractRoutingAcceleratorLogic extends AbstractAcceleratorLogic {
        protected abstract boolean acceptsNeutral(Accelerator machine, AbstractAcceleratorBlockEntity inputPort);

        @Override protected boolean acceptsInput(Accelerator machine, ParticleStack input,
                        AbstractAcceleratorBlockEntity port, long maximum) {
                // The energy cap applies only to charged particles, while neutral ones depend on
                // acceptsNeutral alone; both failures set error 5.
                if ((input.getParticle().getCharge() != 0 && input.getMeanEnergy() > maximum)
                                || (input.getParticle().getCharge() == 0 && !acceptsNeutral(machine, port))) {
                        machine.error = 5;
                        return false;
                }
                return true;
        }

        protected void divideBeam(ParticleStack output, ParticleStack straight) {}

        @Override protected void publish(Accelerator machine, ParticleStack input, ParticleStack output,
                        AbstractAcceleratorBlockEntity inputPort) {
                // The straight copy is taken before the corner loss, so it keeps the energy that
                // transform gave it.
                ParticleStack straight = output.copy();
                // The loss is subtracted from the input's energy, not from output's, and the
                // result is kept at zero or above.
                output.setMeanEnergy(Math.max(0, input.getMeanEnergy() - ParticlePhysics.cornerEnergyLoss(input, machine.radius())));
                // divideBeam runs after the corner loss, so it works on the turned beam as it
                // leaves.
                divideBeam(output, straight);
                machine.beams[1].setParticleStack(output);
                machine.beams[2].setParticleStack(straight);
                for (AbstractAcceleratorBlockEntity port : machine.parts(AcceleratorPartType.Role.BEAM_PORT)) if (port.output()) {
                        // When inputPort is null, no port counts as straight and every output port
                        // receives the turned beam.
                        boolean straightPort = inputPort != null && machine.outward(port.getBlockPos()) == machine.outward(inputPort.getBlockPos()).getOpposite();
                        machine.emit(port, straightPort ? straight : output);
                }
        }
        @Override public double radius(Accelerator machine) { return AcceleratorConfig.DIVERTER_RADIUS.get(); }
        @Override public int beamLength(Accelerator machine) { return 5; }
}
