/*
 * Holds the records into which startup registrations are staged, plus small helpers that turn
 * script strings into resource locations. Strings without a colon get the qmd namespace. Particle
 * names must end up in qmd and are reduced to their path. Snapshot gathers every staged list into
 * one value.
 */
package lach_01298.qmd.compat.kubejs;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * Definition records and ID parsing for QMD's startup registration.
 */
final class QMDStartupCatalogue {
    private QMDStartupCatalogue() {}

    static String normalizeParticleName(String name) {
        // "alpha" and "qmd:alpha" both give "alpha", while "other:alpha" throws below. A name with
        // a namespace other than qmd is never accepted.
        ResourceLocation id = ResourceLocation.parse(name.contains(":") ? name : "qmd:" + name);
        if (!id.getNamespace().equals("qmd")) {
            throw new IllegalArgumentException("QMD particle names must use the qmd namespace: " + name);
        }
        return id.getPath();
    }

    static ResourceLocation parseTexture(String texture) {
        // As with parseId, a texture without a colon is placed in the qmd namespace.
        return ResourceLocation.parse(texture.contains(":") ? texture : "qmd:" + texture);
    }

    static ResourceLocation parseId(String id) {
        return ResourceLocation.parse(id.contains(":") ? id : "qmd:" + id);
    }

    static ResourceLocation componentId(String prefix, String name) {
        ResourceLocation id = parseId(name);
        // The prefix goes in front of the path, and the namespace is kept. For example, with
        // prefix p_, "foo" gives qmd:p_foo and "x:foo" gives x:p_foo.
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), prefix + id.getPath());
    }

    record ParticleDefinition(String name, ResourceLocation texture, double mass, double charge,
                              double spin, boolean weakInteraction,
                              boolean strongInteraction) {}

    record CompositionDefinition(String parent, String component, int amount) {}

    record AntiparticleDefinition(String particle, String antiparticle) {}

    record ItemSourceDefinition(ResourceLocation id, int capacity, int stackSize,
                                ResourceLocation emptyItem, double explosionSize,
                                double radiation) {}

    enum MachineKind {
        ACCELERATOR_COOLER,
        ACCELERATOR_RF_CAVITY,
        ACCELERATOR_MAGNET,
        PARTICLE_CHAMBER_DETECTOR,
        VACUUM_CHAMBER_HEATER,
        ACCELERATOR_ION_SOURCE,
        LIQUEFIER_COMPRESSOR
    }

    /**
     * One field layout serves every MachineKind. This record gives its numbered integer and value
     * fields no kind-specific meaning.
     */
    record MachineComponentDefinition(MachineKind kind, ResourceLocation id, String name,
                                      int first, int second, int third, int fourth,
                                      double firstValue, double secondValue, boolean within,
                                      String rule) {}

    /** All staged startup definitions together. */
    record Snapshot(List<ParticleDefinition> particles, List<CompositionDefinition> compositions,
                    List<AntiparticleDefinition> antiparticles, List<ItemSourceDefinition> itemSources,
                    List<MachineComponentDefinition> machineComponents) {}
}
