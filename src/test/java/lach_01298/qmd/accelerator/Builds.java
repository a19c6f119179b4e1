/*
 * Shared builders for the accelerator tests. Each one collects launcher command lines in a fixed
 * order: the parts, then the casing walls, then outside blocks, ticks and port toggles. The list
 * goes to run, which resets the player and powers the RTGs before the lines execute. Parts must
 * come before the walls because the wall fills leave standing blocks in place. machine reads the
 * controller back through any part's block entity, and num pulls numbers out of the printed
 * output.
 */
package lach_01298.qmd.accelerator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.multiblock.accelerator.Accelerator;

import net.minecraft.core.BlockPos;

/** Accelerators built through the launcher as a player places them (region x 0..900, y 63..70, z -1..10). */
final class Builds {
	/**
	 * Static helpers only, never instantiated.
	 */
	private Builds() {
	}

	/** Runs the lines with the player by x, in survival, hands empty, no menu open; RTGs give 100,000 FE/t while the area's tests run. */
	static String run(int x, String... lines) {
		// Before every batch the menu is closed, the RTG config is raised, and the player is moved
		// to x+4, 66, -3 outside the north wall, emptied and put in survival. Leftover modes or
		// items from earlier steps therefore cannot change a place or use.
		TestGame.run("close", "config qmd-fission.toml strontium_rtg_power 100000", "tp " + (x + 4) + " 66 -3", "clear", "gamemode survival", "select 0");
		return TestGame.run(lines);
	}

	/** The casing walls of the box, left unfilled where a part already stands. */
	static List<String> shell(int x1, int y1, int z1, int x2, int y2, int z2) {
		String c = "fill qmd:accelerator_casing ";
		// Six fills: the bottom face at y1, the top at y2, the faces at z1 and z2, then at x1 and
		// x2. For example, shell(500, 64, 0, 513, 68, 4) starts with "fill qmd:accelerator_casing
		// 500 64 0 513 64 4". Edges are covered by more than one fill.
		return List.of(c + x1 + " " + y1 + " " + z1 + " " + x2 + " " + y1 + " " + z2, c + x1 + " " + y2 + " " + z1 + " " + x2 + " " + y2 + " " + z2,
				c + x1 + " " + y1 + " " + z1 + " " + x2 + " " + y2 + " " + z1, c + x1 + " " + y1 + " " + z2 + " " + x2 + " " + y2 + " " + z2,
				c + x1 + " " + y1 + " " + z1 + " " + x1 + " " + y2 + " " + z2, c + x2 + " " + y1 + " " + z1 + " " + x2 + " " + y2 + " " + z2);
	}

	/**
	 * The order of the result is what the fills rely on: parts, then shell, then the after lines.
	 */
	private static String[] build(List<String> parts, List<String> shell, String... after) {
		List<String> lines = new ArrayList<>(parts);
		lines.addAll(shell);
		lines.addAll(List.of(after));
		return lines.toArray(String[]::new);
	}

	/**
	 * A 14 x 5 x 5 linear accelerator at x..x+13, 64..68, 0..4: a basic ion source at the west end, the output port at the east end
	 * (a beamline past it), one copper RF cavity at x+2, controller x+2 64 2 (redstone goes under it), energy port x+3 64 2 on an
	 * RTG, coolant inlet x+2 68 2 and outlet x+3 68 2, an input redstone port x+4 64 2 and a water cooler on the wall.
	 */
	static String linear(int x, String... extra) {
		// The source faces west at the west end. The rules test shows that west is the orientation
		// the machine accepts as facing inward.
		List<String> parts = new ArrayList<>(List.of("place qmd:accelerator_ion_source_basic " + x + " 66 2 west", "place qmd:accelerator_beam_port " + (x + 13) + " 66 2",
				"place qmd:linear_accelerator_controller " + (x + 2) + " 64 2", "place qmd:accelerator_energy_port " + (x + 3) + " 64 2",
				"place qmd:accelerator_coolant_inlet " + (x + 2) + " 68 2", "place qmd:accelerator_coolant_outlet " + (x + 3) + " 68 2",
				"place qmd:accelerator_redstone_port " + (x + 4) + " 64 2", "place qmd:accelerator_cooler_water " + (x + 1) + " 65 1"));
		// Extra parts go in before the beam, cavity and wall fills so they take their spots first.
		// The cooler test uses this to put coolers on the inner wall.
		parts.addAll(List.of(extra));
		// The beam fill runs before the cavity fill. The 3 x 3 cavity fill at x+2 therefore leaves
		// the beam block at its centre.
		parts.addAll(List.of("fill qmd:accelerator_beam " + (x + 1) + " 66 2 " + (x + 12) + " 66 2", "fill qmd:accelerator_rf_cavity_copper " + (x + 2) + " 65 1 " + (x + 2) + " 67 3"));
		// After the walls, an RTG goes under the energy port and a beamline east of the output
		// port. The sneak-use on the output port's east face comes after two ticks of assembly.
		return run(x, build(parts, shell(x, 64, 0, x + 13, 68, 4), "place qmd:rtg_strontium " + (x + 3) + " 63 2", "place qmd:beamline " + (x + 14) + " 66 2 east",
				"tick 2", "use " + (x + 13) + " 66 2 east sneak", "tick"));
	}

	/**
	 * An 11 x 5 x 11 ring (or decelerator) at x..x+10, 64..68, 0..10: copper dipoles on the four corners, the input port x 66 5 fed by a
	 * creative source at x-3 66 5 through two beamlines, the output port x+10 66 5 (beamline past it), a synchrotron port x+5 66 0
	 * (beamline past it), controller x+5 64 1 (redstone under it), energy port x+6 64 1 on an RTG.
	 */
	static String ring(int x, String controller) {
		// A decelerator gets a casing where a ring has its synchrotron port. The stone column at
		// x+5, z 5 goes in early, so the inner casing block and the top and bottom walls leave it
		// standing.
		List<String> parts = new ArrayList<>(List.of("place qmd:accelerator_beam_port " + x + " 66 5", "place qmd:accelerator_beam_port " + (x + 10) + " 66 5",
				"place qmd:" + (controller.equals("decelerator") ? "accelerator_casing" : "accelerator_synchrotron_port") + " " + (x + 5) + " 66 0", "place qmd:" + controller + "_controller " + (x + 5) + " 64 1",
				"place qmd:accelerator_energy_port " + (x + 6) + " 64 1", "place qmd:accelerator_coolant_inlet " + (x + 5) + " 68 1",
				"place qmd:accelerator_coolant_outlet " + (x + 6) + " 68 1", "fill minecraft:stone " + (x + 5) + " 64 5 " + (x + 5) + " 68 5"));
		// For x = 540 this lays beam along z at x 542 and 548, from z 2 to 8. It also lays beam
		// along x from 543 to 547 at z 2 and 8 (cx - x), which closes a square loop.
		for (int cx : new int[] {x + 2, x + 8}) {
			parts.add("fill qmd:accelerator_beam " + cx + " 66 2 " + cx + " 66 8");
			parts.add("fill qmd:accelerator_beam " + (x + 3) + " 66 " + (cx - x) + " " + (x + 7) + " 66 " + (cx - x));
		}
		// At each of the four loop corners, copper magnets go above and below the beam, then a 3 x
		// 3 x 3 yoke fill wraps them. The yoke fill leaves the beam and the magnets in place.
		for (int cx : new int[] {x + 2, x + 8})
			for (int cz : new int[] {2, 8}) {
				parts.add("fill qmd:accelerator_magnet_copper " + cx + " 65 " + cz + " " + cx + " 65 " + cz);
				parts.add("fill qmd:accelerator_magnet_copper " + cx + " 67 " + cz + " " + cx + " 67 " + cz);
				parts.add("fill qmd:accelerator_yoke " + (cx - 1) + " 65 " + (cz - 1) + " " + (cx + 1) + " 67 " + (cz + 1));
			}
		// The inner casing cube x+4..x+6, 65..67, 4..6 joins the shell and keeps the stone at its
		// centre.
		List<String> walls = new ArrayList<>(shell(x, 64, 0, x + 10, 68, 10));
		walls.add("fill qmd:accelerator_casing " + (x + 4) + " 65 4 " + (x + 6) + " 67 6");
		// The two beamlines at x-2 and x-1 carry the source's beam east to the input port. The
		// ones at x+11 and x+5 66 -1 sit past the output and synchrotron ports.
		return run(x, build(parts, walls, "place qmd:rtg_strontium " + (x + 6) + " 63 1", "place qmd:creative_particle_source " + (x - 3) + " 66 5",
				"place qmd:beamline " + (x - 2) + " 66 5 east", "place qmd:beamline " + (x - 1) + " 66 5 east", "place qmd:beamline " + (x + 11) + " 66 5 east",
				"place qmd:beamline " + (x + 5) + " 66 -1 north", "tick 2", "use " + (x + 10) + " 66 5 east sneak", "tick"));
	}

	/**
	 * A 5 x 5 x 5 beam diverter or splitter at x..x+4, 64..68, 0..4: a vertical copper dipole on the centre, beam blocks on its four
	 * sides, the input port x 66 2 fed by a creative source at x-1 66 2, output ports x+2 66 0 (turned) and, for a splitter,
	 * x+4 66 2 (straight), beamlines past both; controller x+2 64 2 (redstone under it), energy port x+3 64 2 on an RTG.
	 */
	static String router(int x, String controller) {
		// Only a splitter gets the straight output port at x+4 66 2.
		boolean splitter = controller.equals("beam_splitter");
		List<String> parts = new ArrayList<>(List.of("place qmd:accelerator_beam_port " + x + " 66 2", "place qmd:accelerator_beam_port " + (x + 2) + " 66 0",
				"place qmd:" + controller + "_controller " + (x + 2) + " 64 2", "place qmd:accelerator_energy_port " + (x + 3) + " 64 2",
				"place qmd:accelerator_coolant_inlet " + (x + 2) + " 68 2", "place qmd:accelerator_coolant_outlet " + (x + 3) + " 68 2",
				"fill qmd:accelerator_magnet_copper " + (x + 2) + " 65 2 " + (x + 2) + " 65 2", "fill qmd:accelerator_magnet_copper " + (x + 2) + " 67 2 " + (x + 2) + " 67 2",
				"fill qmd:accelerator_beam " + (x + 1) + " 66 2 " + (x + 3) + " 66 2", "fill qmd:accelerator_beam " + (x + 2) + " 66 1 " + (x + 2) + " 66 3",
				"fill qmd:accelerator_yoke " + (x + 1) + " 65 1 " + (x + 3) + " 67 3"));
		// Inserted at the front of the list, ahead of the other parts.
		if (splitter) parts.add(0, "place qmd:accelerator_beam_port " + (x + 4) + " 66 2");
		// The beamline at x+5 66 2 is placed for a diverter too, where it stands against the
		// casing that fills the spot instead of a port.
		return run(x, build(parts, shell(x, 64, 0, x + 4, 68, 4), "place qmd:rtg_strontium " + (x + 3) + " 63 2", "place qmd:creative_particle_source " + (x - 1) + " 66 2",
				"place qmd:beamline " + (x + 2) + " 66 -1 north", "place qmd:beamline " + (x + 5) + " 66 2 east", "tick 2", "use " + (x + 2) + " 66 0 north sneak",
				splitter ? "use " + (x + 4) + " 66 2 east sneak" : "tick 0", "tick"));
	}

	/**
	 * A 5 x 7 x 7 mass spectrometer at x..x+4, 64..70, 0..6: BSCCO magnet layers at x+1 and x+3, the separation layer at x+2 with a
	 * basic ion source x+2 65 0 and four collectors over it, controller x 67 3 (redstone west of it), energy port x 67 2 on an RTG.
	 */
	static String spectrometer(int x) {
		// The separation layer at x+2 gets the ion source at y 65 and collectors from y 66 to 69
		// along its north wall. Its beam fill comes after them and leaves them in place.
		List<String> parts = new ArrayList<>(List.of("place qmd:accelerator_ion_source_basic " + (x + 2) + " 65 0 north",
				"fill qmd:accelerator_ion_collector " + (x + 2) + " 66 0 " + (x + 2) + " 69 0 north", "place qmd:mass_spectrometer_controller " + x + " 67 3",
				"place qmd:accelerator_energy_port " + x + " 67 2", "place qmd:accelerator_coolant_inlet " + (x + 4) + " 67 3",
				"place qmd:accelerator_coolant_outlet " + (x + 4) + " 67 2", "fill qmd:accelerator_beam " + (x + 2) + " 65 1 " + (x + 2) + " 69 5"));
		// The yoke fill of each side layer comes first, so the BSCCO fill over the 5 x 5 face
		// keeps the 3 x 3 yoke in its middle.
		for (int lx : new int[] {x + 1, x + 3}) {
			parts.add("fill qmd:accelerator_yoke " + lx + " 66 2 " + lx + " 68 4");
			parts.add("fill qmd:accelerator_magnet_bscco " + lx + " 65 1 " + lx + " 69 5");
		}
		// The energy port is on the west wall, so the RTG goes at x-1 beside it rather than under
		// it.
		return run(x, build(parts, shell(x, 64, 0, x + 4, 70, 6), "place qmd:rtg_strontium " + (x - 1) + " 67 2", "tick 3"));
	}

	/** Sets a creative particle source's beam through its menu, as a creative player does. */
	static String source(int x, int y, int z, String beam) {
		// The player stands two blocks north of the source. The mode switches to creative just
		// long enough to open and set the menu, then back to survival for the lines that follow.
		return TestGame.run("tp " + x + " " + y + " " + (z - 2), "gamemode creative", "use " + x + " " + y + " " + z, TestGame.setSource(beam), "close", "gamemode survival");
	}

	static Accelerator machine(int x, int y, int z) {
		// Any accelerator part's block entity leads to its controller. A non-accelerator block at
		// the spot fails the cast.
		return ((AbstractAcceleratorBlockEntity) TestGame.GAME.level.getBlockEntity(new BlockPos(x, y, z))).controller();
	}

	/** The first number after key: in the text. */
	static long num(String text, String key) {
		// The key is used as a regular expression with no anchor before it, so "energy" also
		// matches inside "xenergy:". For example, num("a:3,energy:-12,", "energy") returns -12.
		Matcher m = Pattern.compile(key + ":(-?\\d+)").matcher(text);
		if (!m.find()) throw new AssertionError(key + " not in " + text);
		return Long.parseLong(m.group(1));
	}
}
