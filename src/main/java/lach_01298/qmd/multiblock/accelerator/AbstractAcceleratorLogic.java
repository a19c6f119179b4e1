/*
 * Supplies the default hooks for one machine type's beam step, which operate hands to the
 * machine's operateBeam together with this logic. maximumEnergy caps beam energy using dipole
 * strength, ring radius and the particle's charge and mass. acceptsInput lets every beam in.
 * transform builds the outgoing stack from the input. publish writes that stack into beams 1 and 2
 * and emits it from every output beam port. Subclasses change behaviour by overriding the small
 * boolean and energy hooks, not the final transform.
 */
package lach_01298.qmd.multiblock.accelerator;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.physics.ParticlePhysics;

/**
 * Behaviour of one accelerator functional type.
 */
public abstract class AbstractAcceleratorLogic {

        public void operate(Accelerator machine, double control) { machine.operateBeam(control, this); }

        protected long maximumEnergy(Accelerator machine, ParticleStack input) {
                return ParticlePhysics.ringEnergyMaxEnergyFromDipole(machine.dipoleStrength, machine.radius(),
                                input.getParticle().getCharge(), input.getParticle().getMass());
        }

        protected boolean acceptsInput(Accelerator machine, ParticleStack input,
                        AbstractAcceleratorBlockEntity port, long maximum) { return true; }

        protected void changeEnergy(Accelerator machine, ParticleStack input, ParticleStack output,
                        double control, long maximum) {}

        protected boolean gainsFocus() { return false; }

        protected boolean losesFocus() { return true; }

        /**
         * The output starts as a copy, so the input stack is left as it was. Both focus terms are
         * computed from the input, not from the energy-changed output. With the defaults there is
         * no energy change and only focus loss.
         */
        protected final ParticleStack transform(Accelerator machine, ParticleStack input, double control, long maximum) {
                ParticleStack output = input.copy();
                changeEnergy(machine, input, output, control, maximum);
                if (gainsFocus()) output.addFocus(ParticlePhysics.focusGain(machine.quadrupoleStrength, input));
                if (losesFocus()) output.addFocus(-ParticlePhysics.focusLoss(machine.beamLength(), input));
                return output;
        }

        protected void publish(Accelerator machine, ParticleStack input, ParticleStack output,
                        AbstractAcceleratorBlockEntity inputPort) {
                // Beam 2 gets its own copy, so the two beam slots do not share one stack object.
                machine.beams[1].setParticleStack(output);
                machine.beams[2].setParticleStack(output.copy());
                for (AbstractAcceleratorBlockEntity port : machine.parts(AcceleratorPartType.Role.BEAM_PORT))
                        if (port.output()) machine.emit(port, output);
        }

        /**
         * For an exterior length of 10, radius is (10 - 4) / 2 = 3.0 and beamLength is 4 * 6 = 24;
         * a length of 5 gives 0.5, which is raised to 1.
         */
        public double radius(Accelerator machine) { return Math.max(1, (machine.getExteriorLengthX() - 4) / 2.0); }
        public int beamLength(Accelerator machine) { return 4 * (machine.getExteriorLengthX() - 4); }
}
