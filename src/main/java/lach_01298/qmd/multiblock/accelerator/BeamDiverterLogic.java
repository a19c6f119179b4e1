package lach_01298.qmd.multiblock.accelerator;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;

import net.minecraft.core.Direction;

/**
 * Routes beams as the routing base does, and lets neutral particles through only when the machine
 * can send them straight on.
 */
public final class BeamDiverterLogic extends AbstractRoutingAcceleratorLogic {
    @Override protected boolean acceptsNeutral(Accelerator machine, AbstractAcceleratorBlockEntity inputPort) {
        Direction inputFace = inputPort == null ? null : machine.outward(inputPort.getBlockPos());
        // Returns true only when some output beam port faces opposite the input port; a null input
        // port is always refused.
        return inputFace != null && machine.parts(AcceleratorPartType.Role.BEAM_PORT).stream().filter(AbstractAcceleratorBlockEntity::output)
                .anyMatch(port -> machine.outward(port.getBlockPos()) == inputFace.getOpposite());
    }
}
