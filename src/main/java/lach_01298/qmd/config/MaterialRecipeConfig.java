/*
 * Defines two data-generation settings under furnace_materials and turns them into a Policy that
 * picks furnace recipe inputs and outputs for a material. configuredPolicy reads the loaded
 * values, or the defaults before loading, lowercases the namespaces and builds a Policy, whose
 * constructor copies and rechecks the list. The Policy maps a single-segment material name either
 * to a QMD dust item id or to a c:dusts tag. It picks an ingot from a supplied list of tagged ids
 * by namespace priority and falls back to the QMD ingot.
 */
package lach_01298.qmd.config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class MaterialRecipeConfig {
    public static final boolean DEFAULT_SHARED_MATERIAL_INPUTS = false;
    public static final List<String> DEFAULT_PREFERRED_OUTPUT_MODS = List.of("qmd");

    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.BooleanValue SHARED_MATERIAL_INPUTS;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> PREFERRED_OUTPUT_MODS;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        builder.push("furnace_materials");
        SHARED_MATERIAL_INPUTS = builder.comment(
                "False uses only QMD dust inputs. True uses the matching c:dusts/<material> tags.",
                "This is a data-generation policy; regenerate QMD's data after changing it.")
                .define("shared_material_inputs", DEFAULT_SHARED_MATERIAL_INPUTS);
        PREFERRED_OUTPUT_MODS = builder.comment(
                "Mod namespaces considered in order for furnace outputs from c:ingots/<material>.",
                "The QMD ingot is used when no preferred tagged item is available.",
                "This is a data-generation policy; regenerate QMD's data after changing it.")
                .defineList("preferred_output_mods",
                        DEFAULT_PREFERRED_OUTPUT_MODS,
                        MaterialRecipeConfig::isModNamespace);
        builder.pop();
        SPEC = builder.build();
    }

    public record Policy(boolean sharedMaterialInputs, List<String> preferredOutputMods) {
        public Policy {
            // Copying shields the record from later changes to the caller's list, and List.copyOf
            // also throws on null entries.
            preferredOutputMods = List.copyOf(preferredOutputMods);
            if (preferredOutputMods.stream().anyMatch(namespace -> !isModNamespace(namespace)))
                throw new IllegalArgumentException("Invalid preferred output mod namespace");
        }

        public String dustIngredient(String material) {
            String path = materialPath(material);
            // For material copper, true gives #c:dusts/copper and false gives qmd:dust_copper.
            return sharedMaterialInputs ? "#c:dusts/" + path : "qmd:dust_" + path;
        }

        public ResourceLocation preferredIngot(String material,
                                               Iterable<ResourceLocation> taggedIngots) {
            String path = materialPath(material);
            ResourceLocation fallback = ResourceLocation.fromNamespaceAndPath("qmd", "ingot_" + path);
            List<ResourceLocation> candidates = new ArrayList<>();
            taggedIngots.forEach(tagged -> candidates.add(Objects.requireNonNull(tagged)));
            // Sorting by full id makes the choice independent of the iteration order of
            // taggedIngots; within one namespace the lexically smallest id wins.
            candidates.sort(Comparator.comparing(ResourceLocation::toString));
            // Namespace order outranks id order: with preferred [thermal, qmd] and tagged
            // qmd:ingot_tin and thermal:tin_ingot, thermal:tin_ingot is returned; with an empty
            // preference list only the fallback can be returned.
            for (String namespace : preferredOutputMods) {
                for (ResourceLocation candidate : candidates) {
                    if (candidate.getNamespace().equals(namespace))
                        return candidate;
                }
            }
            // The fallback qmd:ingot_<material> is returned even when it is absent from
            // taggedIngots.
            return fallback;
        }
    }

    /**
     * Builds a fresh Policy on each call; namespaces are lowercased with Locale.ROOT so the result
     * does not depend on the JVM's default locale.
     */
    public static Policy configuredPolicy() {
        // The declared defaults are used until the config has loaded.
        return new Policy(
                SPEC.isLoaded() ? SHARED_MATERIAL_INPUTS.get()
                        : SHARED_MATERIAL_INPUTS.getDefault(),
                (SPEC.isLoaded() ? PREFERRED_OUTPUT_MODS.get()
                        : PREFERRED_OUTPUT_MODS.getDefault()).stream()
                        .map(namespace -> namespace.toLowerCase(Locale.ROOT))
                        .toList());
    }

    private static String materialPath(String material) {
        Objects.requireNonNull(material, "material");
        // Rejecting slashes keeps the material a single path segment, so it can be spliced into
        // the dust_, ingot_ and c:dusts/ ids.
        if (material.isEmpty() || !ResourceLocation.isValidPath(material)
                || material.indexOf('/') >= 0)
            throw new IllegalArgumentException("Invalid material path: " + material);
        return material;
    }

    private static boolean isModNamespace(Object value) {
        // Accepts only non-empty strings that form a valid resource location namespace.
        return value instanceof String namespace && !namespace.isEmpty()
                && ResourceLocation.tryParse(namespace + ":configured_output") != null;
    }

    private MaterialRecipeConfig() {}
}
