/*
 * Ties each machine variant's id to one logic instance. All machines of a kind share that object,
 * so it must hold no per-machine state.
 */
package lach_01298.qmd.multiblock.accelerator;

/** Functional multiblock variant. Each machine owns its beam physics and hooks. */
public enum AcceleratorKind {
    LINEAR("linear_accelerator", new LinearAcceleratorLogic()),
    RING("ring_accelerator", new RingAcceleratorLogic()),
    DECELERATOR("decelerator", new DeceleratorLogic()),
    DIVERTER("beam_diverter", new BeamDiverterLogic()),
    SPLITTER("beam_splitter", new BeamSplitterLogic()),
    SPECTROMETER("mass_spectrometer", new MassSpectrometerLogic());
    public final String id;
    public final AbstractAcceleratorLogic logic;
    AcceleratorKind(String id, AbstractAcceleratorLogic logic) { this.id=id; this.logic=logic; }
}
