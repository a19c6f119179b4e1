/*
 * Helpers for the chamber tests. run executes command lists at a chosen RTG power and box adds
 * casing walls after the parts. source places and sets a creative source, beam reads what a port
 * offers, loss rebuilds the expected focus loss from the mod's config, and number reads saved
 * values. Unlike the accelerator builders, run does not move the player, so callers put their own
 * tp lines in the list.
 */
package lach_01298.qmd.chamber;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.capability.QMDParticleCapabilities;
import lach_01298.qmd.config.QMDConfig;
import lach_01298.qmd.particle.ParticleBeam;

import net.minecraft.core.BlockPos;

/** Chambers built through the launcher as a player places them (region x 1000..1900, y 100..110, z -2..18). */
final class Chambers {
	private Chambers() {
	}

	/** Runs the lines with the player in survival, hands empty, no menu open, by the given spot; RTGs give the given FE/t meanwhile. */
	static String run(int rtg, List<String> lines) {
		// The tests pass 0 to leave a chamber unpowered and 6000 to run it. The power is not
		// restored here; the chamber test resets it after each test.
		TestGame.run("close", "config qmd-fission.toml strontium_rtg_power " + rtg, "clear", "gamemode survival", "select 0");
		return TestGame.run(lines.toArray(String[]::new));
	}

	/** The walls of the box, left unfilled where a part already stands; the parts go first. */
	static List<String> box(String casing, int x1, int y1, int z1, int x2, int y2, int z2, String... parts) {
		List<String> lines = new ArrayList<>(List.of(parts));
		String c = "fill qmd:" + casing + " ";
		// The six faces in order: bottom, top, z1, z2, x1, x2. Because the parts were added first,
		// each wall fill leaves them standing.
		for (int[] b : new int[][] {{x1, y1, z1, x2, y1, z2}, {x1, y2, z1, x2, y2, z2}, {x1, y1, z1, x2, y2, z1}, {x1, y1, z2, x2, y2, z2}, {x1, y1, z1, x1, y2, z2}, {x2, y1, z1, x2, y2, z2}})
			lines.add(c + b[0] + " " + b[1] + " " + b[2] + " " + b[3] + " " + b[4] + " " + b[5]);
		return lines;
	}

	/** Sets a creative particle source's beam through its menu, as a creative player does. */
	static String source(BlockPos pos, String beam) {
		String at = pos.getX() + " " + pos.getY() + " " + pos.getZ();
		// Places the source itself and puts the player two blocks above it while the menu is used.
		return TestGame.run("place qmd:creative_particle_source " + at, "tp " + pos.getX() + " " + (pos.getY() + 2) + " " + pos.getZ(), "gamemode creative", "use " + at, TestGame.setSource(beam), "close", "gamemode survival");
	}

	/** The beam a beam port (or a beamline) offers through its particle capability. */
	static ParticleBeam beam(int x, int y, int z) {
		// The capability is asked for with a null side and the particle stack is turned into a
		// comparable ParticleBeam.
		return ParticleBeam.fromStack(TestGame.GAME.level.getCapability(QMDParticleCapabilities.BLOCK, new BlockPos(x, y, z), null).getParticle());
	}

	/** The focus a beam of this charge and amount loses over the length, as the mod's config sets it. */
	static double loss(double length, double charge, int amount) {
		// loss = rate × length × (1 + |charge| × √(amount / scaling)). A neutral beam loses just
		// rate × length. A charge-1 beam whose amount equals the scaling loses twice that.
		return QMDConfig.BEAM_ATTENUATION_RATE.get() * length * (1 + Math.abs(charge) * Math.sqrt((double) amount / QMDConfig.BEAM_SCALING.get()));
	}

	/** A number saved under the key in printed data (the first match after the start text). */
	static long number(String data, String start, String key) {
		// Searches only from the first occurrence of start, and an empty start searches the whole
		// text. If start is absent, indexOf gives -1 and substring throws.
		Matcher m = Pattern.compile(key + ":(-?\\d+)").matcher(data.substring(data.indexOf(start)));
		if (!m.find()) throw new AssertionError(key + " in " + data);
		return Long.parseLong(m.group(1));
	}
}
