package lach_01298.qmd.jei;

import static lach_01298.qmd.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The JEI plug-ins as the launcher's JEI runtime calls them: categories, laid-out recipes, click areas and transfer. */
class JeiTest {
	@BeforeEach
	void player() {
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
		assertTrue(nucleo.contains("INPUT particle_input_0 (28, 16): qmd.particle.antineutron.name | gui.qmd.particlestack.amount[100 pu]")
				&& nucleo.contains("OUTPUT fluid_output_1 (130, 28)"), nucleo);
	}

	@Test
	void theLeacherScreenOpensItsRecipesAndTakesTheirTransfer() {
		run("tp 6002 64 2", "place qmd:ore_leacher 6000 64 0", "give qmd:chemical_dust_hafnium_oxide 5", "use 6000 64 0");
		assertTrue(run("jei click 170 70").contains("opens qmd:ore_leacher"));
		assertTrue(run("jei transfer qmd:ore_leacher 0").endsWith("\ntransferred\n"));
		assertTrue(run("menu").contains("slot 0: 1 qmd:chemical_dust_hafnium_oxide"));
		run("close", "break 6000 64 0");
	}
}
