package lach_01298.qmd.multiblock.accelerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.config.AcceleratorConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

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
        for (String or : expression.split(" \\|\\| "))
            for (String condition : or.split(" && "))
                if (parse(condition) == null) return false;
        return !expression.isBlank();
    }

    private record Rule(int amount, boolean exact, boolean axial, String target) {}

    /**
     * Returns null for anything off the grammar. The count must be one to six. A casing, wall,
     * beam, yoke, cavity or magnet target (singular or plural) must be the last word, and is kept
     * in its singular form. A cooler name needs exactly one trailing "cooler" or "coolers" word,
     * and singular or plural is not checked against the count.
     */
    private static Rule parse(String text) {
        String[] t = text.trim().split(" +");
        int i = 0;
        boolean exact = t.length > 0 && t[0].equals("exactly");
        if (exact) i++;
        if (i >= t.length) return null;
        int amount = switch (t[i++]) {
            case "one" -> 1; case "two" -> 2; case "three" -> 3; case "four" -> 4;
            case "five" -> 5; case "six" -> 6; default -> -1;
        };
        boolean axial = i < t.length && t[i].equals("axial"); if (axial) i++;
        if (amount < 0 || i >= t.length) return null;
        String target = switch (t[i++]) {
            case "casing", "casings" -> "casing"; case "wall", "walls" -> "wall"; case "beam", "beams" -> "beam";
            case "yoke", "yokes" -> "yoke"; case "cavity", "cavities" -> "cavity"; case "magnet", "magnets" -> "magnet";
            default -> t[i - 1];
        };
        if (Set.of("casing", "wall", "beam", "yoke", "cavity", "magnet").contains(target))
            return i == t.length ? new Rule(amount, exact, axial, target) : null;
        if (Arrays.asList(NAMES).contains(target) && i == t.length - 1 && Set.of("cooler", "coolers").contains(t[i]))
            return new Rule(amount, exact, axial, target);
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
        coolers.sort(null);
        Set<BlockPos> active = new HashSet<>();
        boolean changed;
        do {
            changed = false;
            for (BlockPos pos : coolers) {
                if (active.contains(pos)) continue;
                String rule = rule(parts.get(pos).partType().variant);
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
        var settings = variant >= 0 && variant < NAMES.length ? AcceleratorConfig.COOLERS.get(NAMES[variant]) : null;
        return settings == null ? 0 : settings.cooling().get();
    }

    private static String rule(int variant) {
        var settings = variant >= 0 && variant < NAMES.length ? AcceleratorConfig.COOLERS.get(NAMES[variant]) : null;
        return settings == null ? null : settings.rule().get();
    }

    /**
     * Alternatives are tried in order and the first fully met one returns true. An unparsable
     * condition fails only its own alternative.
     */
    private static boolean test(String expression, BlockPos pos, Map<BlockPos, AbstractAcceleratorBlockEntity> parts, Set<BlockPos> components, Set<BlockPos> active) {
        for (String or : expression.split(" \\|\\| ")) {
            boolean satisfied = true;
            for (String condition : or.split(" && ")) {
                Rule rule = parse(condition);
                if (rule == null) { satisfied = false; break; }
                int count = 0; EnumSet<Direction> directions = EnumSet.noneOf(Direction.class);
                for (Direction direction : Direction.values()) {
                    BlockPos p = pos.relative(direction);
                    AbstractAcceleratorBlockEntity neighbor = parts.get(p);
                    if (neighbor == null) continue;
                    AcceleratorPartType type = neighbor.partType();
                    boolean match = switch (rule.target) {
                        // Any wall part counts as casing: casing, glass and every port.
                        case "casing", "wall" -> !type.isInterior();
                        case "beam" -> type.role == AcceleratorPartType.Role.BEAM;
                        // Yokes, cavities and magnets count only as part of a complete assembly.
                        case "yoke" -> type.role == AcceleratorPartType.Role.YOKE && components.contains(p);
                        case "cavity" -> type.role == AcceleratorPartType.Role.CAVITY && components.contains(p);
                        case "magnet" -> type.role == AcceleratorPartType.Role.MAGNET && components.contains(p);
                        // A cooler counts only if its position is in the active set.
                        default -> type.role == AcceleratorPartType.Role.COOLER && type.variant >= 0 && type.variant < NAMES.length
                                && NAMES[type.variant].equals(rule.target) && active.contains(p);
                    };
                    if (match) { count++; directions.add(direction); }
                }
                // In axial mode the count is rebuilt as 2 for each axis matched on both opposite
                // faces, and one-sided matches add nothing.
                if (rule.axial) {
                    count = 0;
                    for (Direction.Axis axis : Direction.Axis.values()) {
                        Direction d = Direction.get(Direction.AxisDirection.POSITIVE, axis);
                        if (directions.contains(d) && directions.contains(d.getOpposite())) count += 2;
                    }
                }
                // "exactly" needs an equal count, and otherwise the count is a minimum.
                if (rule.exact ? count != rule.amount : count < rule.amount) { satisfied = false; break; }
            }
            if (satisfied) return true;
        }
        return false;
    }

    private AcceleratorCoolers() {}
}
