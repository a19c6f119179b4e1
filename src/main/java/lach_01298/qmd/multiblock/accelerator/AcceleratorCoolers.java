/*
 * Settles which accelerator coolers are active and how much each variant cools. A cooler's rule is
 * read from config by variant, parsed with the shared VacuumHeaters grammar, with coolerTarget
 * resolving the target words, and tested against the part on each of its six faces. Activation is
 * a fixed point: a rule that names other coolers holds only once those coolers are in the active
 * set, so active repeats passes until one adds nothing. An out-of-range variant, or one with no
 * config entry, has no rule and cools nothing.
 */
package lach_01298.qmd.multiblock.accelerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.config.AcceleratorConfig;
import lach_01298.qmd.multiblock.VacuumHeaters;

import net.minecraft.core.BlockPos;

/**
 * Accelerator coolers and their placement rules. NAMES, COOLING and RULES are parallel arrays: the
 * index is the cooler block's variant, and the name is its config key and block id suffix. A rule
 * is "[exactly] <count> [axial] <target> [cooler|coolers]", the grammar of the vacuum heaters:
 * conditions are joined by " && " and alternatives by " || ", and they are matched against the six
 * faces next to a cooler.
 */
public final class AcceleratorCoolers {
    /**
     * Appending is safe. Reordering or removing a name changes the cooler behind an existing block.
     */
    public static final String[] NAMES = new String[] {
            "water", "iron", "redstone", "quartz", "obsidian", "gold",
            "lapis", "glowstone", "diamond", "emerald", "liquid_nitrogen", "liquid_helium"
    };
    /** Heat removed per tick by one active cooler, in the same units as the machine's heating. */
    public static final int[] COOLING = new int[] {
            20, 40, 60, 80, 90, 100,
            120, 140, 160, 200, 240, 320
    };
    /**
     * Rules in the same order as NAMES. The quartz rule needs an active redstone cooler, and
     * redstone needs a cavity, so quartz coolers can only switch on in a later pass than their
     * redstone neighbours.
     */
    public static final String[] RULES = new String[] {
            "one casing", "one magnet", "one cavity", "one redstone cooler",
            "two casing", "one beam", "one yoke && one casing", "two axial cavities || two axial magnets",
            "two glowstone coolers && one casing", "exactly one beam && one lapis cooler",
            "one beam && one water cooler", "two axial quartz coolers || exactly two liquid_nitrogen coolers"
    };

    /**
     * Every condition in every alternative must parse, or the whole expression is rejected.
     */
    public static boolean validRule(String expression) {
        return VacuumHeaters.valid(expression, AcceleratorCoolers::coolerTarget);
    }

    /**
     * A casing, wall, beam, yoke, cavity or magnet target (singular or plural) must be the last
     * word, and is kept in its singular form. A cooler name needs exactly one trailing "cooler" or
     * "coolers" word, and singular or plural is not checked against the count.
     */
    private static String coolerTarget(String[] t) {
        // Plurals are folded to their singular so "two casings" and "one casing" name the same
        // target, and any other word passes through unchanged to be checked as a cooler name.
        String target = switch (t[0]) {
            case "casing", "casings" -> "casing"; case "wall", "walls" -> "wall"; case "beam", "beams" -> "beam";
            case "yoke", "yokes" -> "yoke"; case "cavity", "cavities" -> "cavity"; case "magnet", "magnets" -> "magnet";
            default -> t[0];
        };
        // A structural target takes exactly one word, so "casing cooler" is rejected.
        if (Set.of("casing", "wall", "beam", "yoke", "cavity", "magnet").contains(target))
            return t.length == 1 ? target : null;
        // For example ["lapis", "cooler"] gives "lapis", while ["lapis"] alone or an unknown name
        // gives null, which fails the condition.
        if (Arrays.asList(NAMES).contains(target) && t.length == 2 && Set.of("cooler", "coolers").contains(t[1]))
            return target;
        return null;
    }

    /**
     * Positions of the coolers whose rule holds. A cooler target counts only coolers already found
     * active, so the rules are tested again until a pass adds nothing. Positions are visited in
     * sorted order, which keeps the result the same for the same structure.
     */
    public static Set<BlockPos> active(Map<BlockPos, AbstractAcceleratorBlockEntity> parts, Set<BlockPos> components) {
        List<BlockPos> coolers = new ArrayList<>();
        for (var entry : parts.entrySet())
            if (entry.getValue().partType().role == AcceleratorPartType.Role.COOLER) coolers.add(entry.getKey());
        // sort(null) uses BlockPos's natural ordering.
        coolers.sort(null);
        Set<BlockPos> active = new HashSet<>();
        boolean changed;
        do {
            changed = false;
            for (BlockPos pos : coolers) {
                // Coolers are only ever added to the set and never removed, so each pass either
                // activates at least one more cooler or ends the loop.
                if (active.contains(pos)) continue;
                String rule = rule(parts.get(pos).partType().variant);
                // A null rule, for an unknown variant or a missing config entry, keeps the cooler
                // inactive.
                if (rule != null && test(rule, pos, parts, components, active)) {
                    active.add(pos);
                    changed = true;
                }
            }
        } while (changed);
        return active;
    }

    /**
     * The configured cooling of a variant. A variant outside NAMES cools nothing.
     */
    public static long cooling(int variant) {
        var settings = settings(variant);
        // A name that is in NAMES but has no config entry also gives null settings, and so cooling
        // 0.
        return settings == null ? 0 : settings.cooling().get();
    }

    private static String rule(int variant) {
        var settings = settings(variant);
        return settings == null ? null : settings.rule().get();
    }

    private static AcceleratorConfig.CoolerSettings settings(int variant) {
        return variant >= 0 && variant < NAMES.length ? AcceleratorConfig.COOLERS.get(NAMES[variant]) : null;
    }

    /**
     * Alternatives are tried in order and the first fully met one returns true. An unparsable
     * condition fails only its own alternative.
     */
    private static boolean test(String expression, BlockPos pos, Map<BlockPos, AbstractAcceleratorBlockEntity> parts, Set<BlockPos> components, Set<BlockPos> active) {
        return VacuumHeaters.test(expression, AcceleratorCoolers::coolerTarget, (target, direction) -> {
            BlockPos p = pos.relative(direction);
            AbstractAcceleratorBlockEntity neighbor = parts.get(p);
            // A face with no accelerator part, such as one outside the structure, meets no target.
            if (neighbor == null) return false;
            AcceleratorPartType type = neighbor.partType();
            return switch (target) {
                // Any wall part counts as casing: casing, glass and every port.
                case "casing", "wall" -> !type.isInterior();
                case "beam" -> type.role == AcceleratorPartType.Role.BEAM;
                // Yokes, cavities and magnets count only as part of a complete assembly.
                case "yoke" -> type.role == AcceleratorPartType.Role.YOKE && components.contains(p);
                case "cavity" -> type.role == AcceleratorPartType.Role.CAVITY && components.contains(p);
                case "magnet" -> type.role == AcceleratorPartType.Role.MAGNET && components.contains(p);
                // A cooler counts only if its position is in the active set.
                default -> type.role == AcceleratorPartType.Role.COOLER && type.variant >= 0 && type.variant < NAMES.length
                        && NAMES[type.variant].equals(target) && active.contains(p);
            };
        });
    }

    /**
     * Private constructor: the class has only static members.
     */
    private AcceleratorCoolers() {}
}
