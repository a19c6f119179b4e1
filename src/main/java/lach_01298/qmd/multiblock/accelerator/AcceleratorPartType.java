package lach_01298.qmd.multiblock.accelerator;

import it.zerono.mods.zerocore.lib.block.multiblock.IMultiblockPartType2;
import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartTypeProperties;

import lach_01298.qmd.block.accelerator.AbstractAcceleratorBlock;
import lach_01298.qmd.registry.QMDBlockEntities;

/**
 * Describes one accelerator block type by its id, role, optional kind and material, and variant
 * number. It builds the zerocore part properties that create its block and block entity.
 * isInterior tells which roles belong inside the structure.
 */
public final class AcceleratorPartType implements IMultiblockPartType2<Accelerator,AcceleratorPartType> {
    public final String id; public final Role role; public final AcceleratorKind kind; public final AcceleratorMaterial material; public final int variant;
    private final MultiblockPartTypeProperties<Accelerator,AcceleratorPartType> properties;
    public enum Role { CONTROLLER, CASING, GLASS, BEAM, YOKE, CAVITY, MAGNET, COOLER, SOURCE, COLLECTOR, BEAM_PORT, SYNCHROTRON_PORT, ENERGY_PORT, COOLANT_INLET, COOLANT_OUTLET, REDSTONE_PORT, PROCESS_PORT, COMPUTER_PORT }
    public AcceleratorPartType(String id, Role role, AcceleratorKind kind, AcceleratorMaterial material, int variant) {
        // All types use the shared accelerator block entity. The block factory is given this type,
        // so each block knows its own role and material. Glass gets strength 2 and resistance 12
        // and does not occlude; every other role gets 3.5 and 15.
        this.id=id; this.role=role; this.kind=kind; this.material=material; this.variant=variant; properties = new MultiblockPartTypeProperties<>(() -> QMDBlockEntities.ACCELERATOR_PART::get,
                p -> AbstractAcceleratorBlock.create(p, this), "", p -> role == Role.GLASS ? p.strength(2f,12f).noOcclusion() :
                p.strength(3.5f,15f), p -> p); }
    @Override public MultiblockPartTypeProperties<Accelerator,AcceleratorPartType> getPartTypeProperties() { return properties; }
    @Override public String getSerializedName() { return id; }
    /**
     * Exactly five roles count as interior: beam, yoke, cavity, magnet and cooler.
     */
    public boolean isInterior() { return role == Role.BEAM || role == Role.YOKE || role == Role.CAVITY || role == Role.MAGNET || role == Role.COOLER; }
}
