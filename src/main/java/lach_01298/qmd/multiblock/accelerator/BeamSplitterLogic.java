package lach_01298.qmd.multiblock.accelerator;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.particle.ParticleStack;

/**
 * Refuses all neutral beams, and splits every beam between the straight and turned outputs.
 */
public final class BeamSplitterLogic extends AbstractRoutingAcceleratorLogic {
    @Override protected boolean acceptsNeutral(Accelerator machine, AbstractAcceleratorBlockEntity inputPort) { return false; }
    /**
     * Integer halving loses one particle on odd amounts: 7 becomes 3 on each side.
     */
    @Override protected void divideBeam(ParticleStack output, ParticleStack straight) {
        output.setAmount(output.getAmount() / 2);
        straight.setAmount(straight.getAmount() / 2);
    }
}
