/*
 * Drives the JEI plug-ins through TestGame's text commands and checks the printed layouts,
 * tooltips, click areas, hover lookups and transfers. Before each test the screen is closed, the
 * inventory cleared, survival set and hotbar slot 0 selected, so results do not depend on test
 * order. Tests that place machines break them again at the end, keeping the shared world for the
 * others.
 */
package lach_01298.qmd.jei;

import static lach_01298.qmd.TestGame.run;
import static lach_01298.qmd.TestGame.setSource;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The JEI plug-ins as the launcher's JEI runtime calls them: categories, laid-out recipes, click areas, hover lookups and transfer. */
class JeiTest {
	@BeforeEach
	void player() {
		// Closing first matters because the hover and click commands act on whichever screen is
		// open.
		run("close", "clear", "gamemode survival", "select 0");
	}

	@Test
	void theCategoriesLayOutTheLoadedRecipesWithTheComputedNumbers() {
		String list = run("jei");
		assertTrue(list.contains("qmd:neutral_containment \"qmd.gui.jei.category.neutral_containment\" 1 recipes") && list.contains("qmd:particle_info"), list);
		// the leacher: a 50% output of 1..2 has mean 1.5; the stats tooltip over the arrow gives time, power and energy = time x power
		String leacher = run("jei qmd:ore_leacher 0 20 30");
		assertTrue(leacher.contains("INPUT fluid_input_0 (6, 35) [fluid 16x16 of 500 mB]: 500 mB minecraft:water")
				&& leacher.contains("tooltip: jei.qmd.chance_output[1, 2, 1.5]") && leacher.contains("tooltip: jei.qmd.base_energy[2000]"), leacher);
		// the accelerator's fluids show the recipe amount, and the nucleosynthesis particle the work at its scale
		assertTrue(run("jei qmd:accelerator_cooling 0").contains("INPUT (52, 5) [fluid 16x16 of 1 mB]: 1 mB minecraft:water"));
		String nucleo = run("jei qmd:nucleosynthesis_chamber 0");
		// The particle amount is printed as a translation key with its arguments.
		assertTrue(nucleo.contains("INPUT particle_input_0 (28, 16): qmd.particle.antineutron.name | gui.qmd.particlestack.amount[100 pu]")
				&& nucleo.contains("OUTPUT fluid_output_1 (130, 28)"), nucleo);
	}

	@Test
	void theLeacherScreenOpensItsRecipesAndTakesTheirTransfer() {
		// The player stands two blocks from the machine so that using it opens its screen, with
		// five dusts ready for transfer.
		run("tp 6002 64 2", "place qmd:ore_leacher 6000 64 0", "give qmd:chemical_dust_hafnium_oxide 5", "use 6000 64 0");
		// Clicking (170, 70) on the open screen hits its recipe area.
		assertTrue(run("jei click 170 70").contains("opens qmd:ore_leacher"));
		assertTrue(run("jei transfer qmd:ore_leacher 0").endsWith("\ntransferred\n"));
		// Transfer moves one of the five dusts, the recipe's single input, into menu slot 0.
		assertTrue(run("menu").contains("slot 0: 1 qmd:chemical_dust_hafnium_oxide"));
		run("close", "break 6000 64 0");
	}

	@Test
	void hoveringAMachineScreensTankOrBeamLooksItUp() {
		// the ion source's tank at (80, 43) of its screen at (125, 37), through the accelerator screens' handler
		run("tp 6100 66 0", "place qmd:accelerator_ion_source_basic 6100 66 2", "give minecraft:water_bucket", "use 6100 66 2", "clear", "use 6100 66 2", "tick");
		// Screen origin (125, 37) plus tank (80, 43) puts the tank at (205, 80); (210, 85) lies
		// inside its 16x16 area.
		String tank = run("jei hover 210 85");
		assertTrue(tank.contains("\ningredient 1000 mB minecraft:water at (205, 80, 16x16)\nrecipes: [qmd:liquid_collector recipe") && tank.contains("qmd:accelerator_source recipe"), tank);
		// the creative source's beam slot at (134, 43): its right edge is outside
		run("close", "break 6100 66 2", "place qmd:creative_particle_source 6100 64 0", "gamemode creative", "use 6100 64 0", setSource("proton 400 10000 5"));
		// 262 lands on the beam slot while 275, 13 pixels further right, falls past its edge and
		// reports no ingredient.
		String beam = run("jei hover 262 108");
		assertTrue(beam.contains("\ningredient qmd.particle.proton.name | gui.qmd.particlestack.amount[400 pu]") && beam.contains("uses: [qmd:target_chamber recipe"), beam);
		assertTrue(run("jei hover 275 108").endsWith("\nno ingredient\n"));
		// Creative mode was needed only to open the creative source.
		run("close", "break 6100 64 0", "gamemode survival");
	}
}
