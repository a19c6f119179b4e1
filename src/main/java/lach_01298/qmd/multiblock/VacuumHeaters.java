package lach_01298.qmd.multiblock;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;

import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/**
 * Checks chamber-part rule expressions. A condition is "[exactly] <count> [axial] <target>
 * [heater|heaters]". Conditions are joined by " && " and alternatives by " || ", and they are
 * matched against the six faces next to a part.
 */
public final class VacuumHeaters {
    public static final String[] RULES = new String[] {
            "one casing", "one beam", "two glass",
            "exactly one quartz heater && exactly one redstone heater",
            "two axial obsidian heaters", "exactly one redstone heater && two iron heaters",
            "one obsidian heater && one quartz heater", "one nozzle"
    };

    /**
     * Every condition in every alternative must parse, or the whole expression is rejected.
     */
    public static boolean valid(String expression) {
        return valid(expression, VacuumHeaters::heaterTarget);
    }

    /**
     * The same check for another part vocabulary: target names the target of a condition's words
     * after the count, or gives null.
     */
    public static boolean valid(String expression, Function<String[], String> target) {
        for (String or : expression.split(" \\|\\| "))
            for (String condition : or.split(" && "))
                if (parse(condition, target) == null) return false;
        return !expression.isBlank();
    }

    private record Rule(int amount, boolean exact, boolean axial, String target) {}

    /**
     * Returns null for anything off the grammar. The count must be one to six; the words after it
     * go to target.
     */
    private static Rule parse(String text, Function<String[], String> target) {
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
        String name = target.apply(Arrays.copyOfRange(t, i, t.length));
        return name == null ? null : new Rule(amount, exact, axial, name);
    }

    /**
     * A casing, wall, beam, glass or nozzle target must be the last word. A heater material needs
     * exactly one trailing "heater" or "heaters" word, and singular or plural is not checked
     * against the count.
     */
    private static String heaterTarget(String[] t) {
        if (Set.of("casing","wall","beam","glass","nozzle").contains(t[0]))
            return t.length == 1 ? t[0] : null;
        if (Set.of("iron","redstone","quartz","obsidian","glowstone","lapis","gold","diamond").contains(t[0])
                && t.length == 2 && Set.of("heater", "heaters").contains(t[1]))
            return t[0];
        return null;
    }

    /**
     * Alternatives are tried in order and the first fully met one returns true. An unparsable
     * condition fails only its own alternative.
     */
    public static boolean test(String expression, AbstractChamberBlockEntity part, Set<BlockPos> active) {
        return test(expression, VacuumHeaters::heaterTarget, (target, direction) -> {
            var p = part.getBlockPos().relative(direction);
            if (!(part.getLevel().getBlockEntity(p) instanceof AbstractChamberBlockEntity neighbor)) return false;
            ChamberPart role = neighbor.role();
            return switch (target) {
                case "casing", "wall" -> role.vacuum() && !role.interior;
                case "beam" -> role == ChamberPart.VACUUM_BEAM;
                case "glass" -> role == ChamberPart.PLASMA_GLASS;
                case "nozzle" -> role == ChamberPart.PLASMA_NOZZLE;
                // A heater counts only if its position is in the active set.
                default -> role.heater() && role.id.equals("vacuum_chamber_heater_" + target) && active.contains(p);
            };
        });
    }

    /**
     * The same test for another part vocabulary: matches says whether the neighbour on a side is
     * the named target.
     */
    public static boolean test(String expression, Function<String[], String> target, BiPredicate<String, Direction> matches) {
        for (String or : expression.split(" \\|\\| ")) {
            boolean satisfied = true;
            for (String condition : or.split(" && ")) {
                Rule rule = parse(condition, target);
                if (rule == null) { satisfied = false; break; }
                int count = 0; EnumSet<Direction> directions = EnumSet.noneOf(Direction.class);
                for (Direction direction : Direction.values()) {
                    if (matches.test(rule.target, direction)) { count++; directions.add(direction); }
                }
                // In axial mode the count is rebuilt as 2 for each axis matched on both opposite
                // faces, and one-sided matches add nothing. For example, matches east, west and up
                // give 2.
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

    private VacuumHeaters() {}
}
