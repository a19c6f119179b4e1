/*
 * Checks accelerator validation and running through whole machines that Builds places with
 * launcher commands. After each change the tests read the controller's fields or the printed block
 * data. All tests share one world, so each builds at its own x and later steps see what earlier
 * steps left. Builds.run raises RTG power before every batch, and the class puts it back only
 * once, after all tests.
 */
package lach_01298.qmd.accelerator;

import static lach_01298.qmd.accelerator.Builds.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.multiblock.accelerator.AcceleratorCoolers;

/** The rules the accelerator jobs rest on: shape rules, cooler rules, the beam windows and the focus check. */
class AcceleratorRulesTest {
	@AfterAll
	static void restoreRtgPower() {
		// Puts the strontium RTG back to 50 FE/t once, after the last test, so later classes see
		// the usual value and not the 100,000 that Builds.run set.
		TestGame.run("config qmd-fission.toml strontium_rtg_power 50");
	}

	/** The linear at 500 re-checked after the lines. */
	private static String reason(String... lines) {
		// run first resets and moves the player, then applies the changes. Two ticks give the
		// linear time to re-check before the message is read through the controller at 502 64 2.
		run(500, lines);
		TestGame.run("tick 2");
		return machine(502, 64, 2).validationMessage();
	}

	@Test
	void theFirstWrongPartIsNamedWithItsPosition() {
		// Each reason call changes the world the last one left, so the order is fixed. The beam is
		// broken; the beam is restored and stone put inside; the stone is removed and the source
		// turned east; the source is turned back west and a casing at 505 69 2 makes the box 6
		// high; then the casing goes and it assembles.
		linear(500);
		assertEquals("Continuous accelerator beam is required at 505, 66, 2", reason("break 505 66 2"));
		assertEquals("Invalid interior block at 506, 65, 3", reason("place qmd:accelerator_beam 505 66 2", "place minecraft:stone 506 65 3"));
		assertEquals("Ion source must face inward at the linear beam end at 500, 66, 2",
				reason("break 506 65 3", "break 500 66 2", "place qmd:accelerator_ion_source_basic 500 66 2 east"));
		assertEquals("Linear accelerators require height 5, width 5 and configured length at 502, 64, 2",
				reason("break 500 66 2", "place qmd:accelerator_ion_source_basic 500 66 2 west", "place qmd:accelerator_casing 505 69 2"));
		assertEquals("Assembled", reason("break 505 69 2"));
	}

	@Test
	void coolersCoolWhenTheirRuleHoldsAgainstActiveNeighbours() {
		// The accepted rule mixes an "exactly two" count, "||" and "&&". A lava cooler type and a
		// count of seven casings are both refused.
		assertTrue(AcceleratorCoolers.validRule("exactly two axial quartz coolers || one casing && one beam"));
		assertFalse(AcceleratorCoolers.validRule("two axial lava coolers"));
		assertFalse(AcceleratorCoolers.validRule("seven casings"));
		// water (one casing) 20, redstone (one cavity) 60, quartz (one redstone cooler, found on a second pass) 80; iron (one magnet) and
		// lapis (one yoke && one casing) stay off
		linear(520, "place qmd:accelerator_cooler_redstone 523 66 1", "place qmd:accelerator_cooler_quartz 523 65 1", "place qmd:accelerator_cooler_iron 526 66 1",
				"place qmd:accelerator_cooler_lapis 526 66 3");
		// Only coolers whose rule holds add their cooling. The quartz cooler depends on the
		// redstone cooler being active, so the count needs a second pass.
		assertEquals(160, machine(522, 64, 2).cooling);
	}

	@Test
	void beamsOutsideAMachinesWindowAreRefused() {
		ring(540, "ring_accelerator");
		source(537, 66, 5, "electron 1000 4000 5");
		// The redstone block goes directly under the ring controller at 545 64 1 to switch it on,
		// then two ticks let the beam arrive.
		run(540, "setblock 545 63 1 minecraft:redstone_block", "tick 2");
		// below the 5,000 keV a ring takes, then above the 838,908 keV its dipoles hold
		assertEquals(4, machine(545, 64, 1).error);
		// Retunes the same creative source that ring placed at x-3 66 5. The format is particle,
		// amount, energy in keV, focus.
		source(537, 66, 5, "electron 1000 900000 5");
		run(540, "tick 2");
		assertEquals(5, machine(545, 64, 1).error);
		// The splitter's own creative source stands at 559 66 2, and its controller sits at 562 64
		// 2 with the redstone under it.
		router(560, "beam_splitter");
		source(559, 66, 2, "neutron 1000 10000 5");
		run(560, "setblock 562 63 2 minecraft:redstone_block", "tick 2");
		// A neutron beam at 10,000 keV is refused with the same code 5 as the over-energetic
		// electron beam.
		assertEquals(5, machine(562, 64, 2).error);
	}

	@Test
	void aBeamWithNoFocusLeftIsNotEmittedButSpendsItsSource() {
		linear(580);
		// 0.1 focus from the source is less than the 0.308 lost over 14 blocks
		String out = run(580, "config qmd-accelerator.toml accelerator.basic_ion_source.focus 0.1", "give qmd:source_tungsten_filament", "use 580 66 2",
				"slot 29 shift", "close", "setblock 582 63 2 minecraft:redstone_block", "tick", "config qmd-accelerator.toml accelerator.basic_ion_source.focus 0.4",
				"data 580 64 0", "data 580 66 2", "data 594 66 2");
		// The source item's particle amount shows it was drawn from even though the controller
		// reports error 3 and holds nothing in its second storage.
		assertTrue(out.contains("ParticleStorage1:{},") && out.contains("error:3,") && out.contains("\"qmd:particle_amount\":49999900"), out);
		// The beamline past the output port at 594 66 2 holds only a length of 1 and no particle.
		assertTrue(out.contains("{ParticleStorage0:{length:1},id:\"qmd:beamline\""), out);
	}
}
