/*
 * Exercises each accelerator kind through script commands against the one shared game. Each test
 * builds at its own x position so machines don't touch. Tests that change config values set them
 * back in the same test, because every later test sees the same game. Assertions read the NBT
 * dumps and menus the scripts print, and several expected numbers are traced from the beam
 * formulas.
 */
package lach_01298.qmd.accelerator;

import static lach_01298.qmd.accelerator.Builds.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.capability.QMDParticleCapabilities;
import lach_01298.qmd.registry.QMDItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;

/** One script a job, run through the launcher in the shared game (region x 0..900). */
class AcceleratorJobsTest {
	@AfterAll
	static void restoreRtgPower() {
		// Sets strontium_rtg_power back to 50 after all tests, so later test classes in the same
		// JVM see that value.
		TestGame.run("config qmd-fission.toml strontium_rtg_power 50");
	}

	@Test
	void eachKindAssemblesFromPlacedParts() {
		linear(600);
		ring(30, "ring_accelerator");
		ring(50, "decelerator");
		router(70, "beam_diverter");
		router(80, "beam_splitter");
		spectrometer(90);
		// The positions follow the build calls above in order: 602 for the linear at 600, 35 for
		// the ring at 30, and so on.
		for (int[] at : new int[][] {{602, 64, 2}, {35, 64, 1}, {55, 64, 1}, {72, 64, 2}, {82, 64, 2}, {90, 67, 3}})
			assertEquals("Assembled", machine(at[0], at[1], at[2]).validationMessage());
		// stats of the linear: one copper cavity, (500 + 500 FE) / 0.7, 108 interior blocks x 25,000 heat
		String out = run(600, "data 600 64 0");
		// 1000 / 0.7 = 1428.57 truncates to 1428, and 108 × 25,000 = 2,700,000.
		assertTrue(out.contains("cavities:1,") && out.contains("requiredEnergy:1428L") && out.contains("heatCapacity:2700000L") && out.contains("cooling:20L"), out);
	}

	@Test
	void energyPortTakesTheRtgsPower() {
		linear(130);
		// the RTG's 100,000 FE/t through the energy port
		assertEquals(num(run(130, "data 130 64 0"), "energy") + 100_000, num(run(130, "tick", "data 130 64 0"), "energy"));
	}

	@Test
	void coolantCoolsTheHeatOfOperating() {
		linear(110);
		String before = run(110, "give qmd:source_tungsten_filament", "use 110 66 2", "slot 29 shift", "close", "give minecraft:water_bucket", "use 112 68 2",
				"data 110 64 0");
		// The redstone block under the input port switches the machine on for the 20 ticks.
		String out = run(110, "setblock 112 63 2 minecraft:redstone_block", "tick 20", "data 110 64 0");
		// 20 ticks of 300 heat; the water cooler's 20 H/t runs the 200 H recipe (1 mB of water to 1 mB of lava) every 10 ticks
		long water = num(out, "Input:.Fluid:.amount"), runs = num(before, "Input:.Fluid:.amount") - water;
		assertTrue(runs >= 1 && out.contains("operating:1b") && out.contains("coolantOutput:{Fluid:{amount:" + (1000 - water) + ",id:\"minecraft:lava\"}}"), out);
		// Heat balance: the starting heat plus 20 × 300 generated, minus 200 per run.
		assertEquals(num(before, "heat") + 20 * 300 - runs * 200, num(out, "heat"), out);
		long heat = num(out, "heat");
		// With the signal removed, cooling continues without new heat, so the level must fall.
		assertTrue(num(run(110, "setblock 112 63 2 minecraft:air", "tick 20", "data 110 64 0"), "heat") < heat);
		// no conduction and 10 heat a block: 791 heat cools in two runs to 391, 184 above the recipe's floor of 207, and rests there;
		// the runs the floor held back for 100 ticks are not carried, so heat let in later is cooled at one run a tick
		TestGame.run("config qmd-accelerator.toml accelerator.base_heat_capacity 10", "config qmd-accelerator.toml accelerator.thermal_conductivity 0");
		// The finally block restores both values, so later builds in the shared game get the
		// normal capacity and conduction.
		try {
			linear(460);
			String resting = run(460, "give minecraft:water_bucket", "use 462 68 2", "tick 120", "data 460 64 0");
			String warmed = run(460, "config qmd-accelerator.toml accelerator.thermal_conductivity 0.01", "tick", "data 460 64 0");
			assertEquals(391, num(resting, "heat"), resting);
			// Once conduction resumes, exactly one more run happens in the next tick.
			assertEquals(1, num(warmed, "coolantOutput:.Fluid:.amount") - num(resting, "coolantOutput:.Fluid:.amount"), warmed);
		} finally {
			TestGame.run("config qmd-accelerator.toml accelerator.base_heat_capacity 25000", "config qmd-accelerator.toml accelerator.thermal_conductivity 0.0025");
		}
	}

	@Test
	void overheatingQuenchesTheHotParts() {
		// The machine keeps the 200,000 cavity heat it was built with, as rawHeating shows, even
		// after the config goes back to 300 for later builds.
		TestGame.run("config qmd-accelerator.toml accelerator.materials.copper.cavity_heat 200000");
		linear(360);
		TestGame.run("config qmd-accelerator.toml accelerator.materials.copper.cavity_heat 300");
		// 200,000 heat a tick from the cavity: 293 -> 323 -> 352 > 350, so the third tick overheats and quenches
		String out = run(360, "give qmd:source_tungsten_filament", "use 360 66 2", "slot 29 shift", "close", "events", "setblock 362 63 2 minecraft:redstone_block",
				"tick 3", "data 360 64 0", "events");
		assertTrue(out.contains("error:1,") && out.contains("rawHeating:200000L"), out);
		// The explosion is centred on the cavity block at x 362.
		assertTrue(out.contains("explosion: explosion at (362.50, 6"), out);
	}

	@Test
	void redstoneOnTheInputPortRunsTheMachine() {
		linear(150);
		String out = run(150, "give qmd:source_tungsten_filament", "use 150 66 2", "slot 29 shift", "close", "tick", "data 150 64 0",
				"setblock 154 63 2 minecraft:redstone_block", "tick", "data 150 64 0");
		// no signal: idle; a full signal on the input redstone port: 10 keV + 200 kV x 1.0 on an electron
		assertTrue(out.contains("operating:0b") && out.contains("ParticleStorage1:{particle_stack:{amount:100,energy:210L"), out);
	}

	@Test
	void menuButtonsSetThePowerCycleThePortsAndEmptyTheMachine() {
		linear(380);
		String out = run(380, "give qmd:source_tungsten_filament", "use 380 66 2", "slot 29 shift", "close", "give minecraft:water_bucket", "use 382 68 2",
				"use 382 64 2", "button 2", "button 2", "tick", "data 380 64 0", "button 1", "button 1", "tick", "data 380 64 0", "button 0", "button 10", "data 380 64 0",
				"button 4", "data 380 66 2", "button 3");
		// 10 %: 10 keV + 200 kV x 0.1; 0 %: idle; then back to redstone, the coolant and the source's filament gone
		assertTrue(out.contains("percentage:10,") && out.contains("energy:30L") && out.contains("percentage:0,") && out.contains("operating:0b"), out);
		assertTrue(out.contains("coolantInput:{},") && out.contains("percentage:-1,") && out.contains("inventory:{Items:[],Size:6},redstoneLevel:0,sourceTank:{},x:380,y:66"), out);
		// the output port turned to an input
		assertEquals("Exactly one source/input and the required output ports must connect at 382, 64, 2", machine(382, 64, 2).validationMessage());
	}

	@Test
	void sneakUseTurnsAPortBetweenInputAndOutput() {
		linear(400);
		String out = run(400, "use 404 64 2 down sneak", "tick", "data 404 64 2", "block 404 64 2", "use 413 66 2 east sneak", "block 413 66 2");
		// an output redstone port gives 15 x 293 / 350
		assertTrue(out.contains("redstoneLevel:12,") && out.contains("redstone_port}[facing=south,output=true") && out.contains("beam_port}[facing=south,output=false"), out);
		// Flipping the beam port also breaks assembly.
		assertFalse(machine(402, 64, 2).isAssembled());
	}

	@Test
	void linearAcceleratorTurnsItsIonSourcesFuelIntoABeam() {
		linear(170);
		String out = run(170, "give qmd:source_tungsten_filament 2", "use 170 66 2", "slot 29", "slot 0 right", "slot 1", "setblock 172 63 2 minecraft:redstone_block",
				"tick", "data 170 64 0", "data 184 66 2", "data 170 66 2");
		// 100 electrons at 10 keV, +0.4 focus from the basic source, +200 keV from the cavity, less the focus lost over 14 blocks
		assertTrue(out.contains("ParticleStorage0:{particle_stack:{amount:100,energy:10L,focus:0.4d,particle:\"electron\"}},ParticleStorage1:{particle_stack:{amount:100,energy:210L"), out);
		assertTrue(out.contains("{ParticleStorage0:{length:1,particle_stack:{amount:100,energy:210L,"), out);
		// 50,000,000 − 100 = 49,999,900 particles left in the filament after one run.
		assertTrue(out.contains("{Slot:0,components:{\"qmd:particle_amount\":49999900},count:1,id:\"qmd:source_tungsten_filament\"},{Slot:1,count:1,id:\"qmd:source_tungsten_filament\"}"), out);
		// the reservoir out, two sodium-22 in at the laser source's multiplier 2: one run of 40 positrons at 500 keV, then nothing is left
		out = run(170, "config qmd-accelerator.toml accelerator.basic_ion_source.output_multiplier 2", "give qmd:isotope_sodium_22 2", "use 170 66 2", "slot 0", "slot 29", "slot 0",
				"close", "tick", "data 170 64 0", "tick", "data 170 64 0", "data 170 66 2", "config qmd-accelerator.toml accelerator.basic_ion_source.output_multiplier 1");
		// 500 + 200 = 700 keV per positron, and the second tick finds no fuel, so its storage is
		// empty.
		assertTrue(out.contains("ParticleStorage1:{particle_stack:{amount:40,energy:700L") && out.contains("ParticleStorage1:{},") && out.contains("{Items:[{Slot:1,count:1,id:\"qmd:source_tungsten_filament\"}],Size:6}"), out);
		// water in the source's tank: 50 protons at 1 keV for 10 mB
		out = run(170, "give minecraft:water_bucket", "use 170 66 2", "tick", "data 170 64 0", "data 170 66 2");
		// 1 + 200 = 201 keV per proton, and 1000 − 10 = 990 mB of water left.
		assertTrue(out.contains("ParticleStorage1:{particle_stack:{amount:50,energy:201L") && out.contains("sourceTank:{Fluid:{amount:990,id:\"minecraft:water\"}}"), out);
	}

	@Test
	void ringAcceleratorRaisesABeamToWhatItsDipolesHoldAndShedsLight() {
		ring(190, "ring_accelerator");
		source(187, 66, 5, "electron 1000 10000 5");
		String out = run(190, "setblock 195 63 1 minecraft:redstone_block", "tick 2", "data 201 66 5", "data 195 66 -1");
		// the dipoles hold 838,908 keV on a radius of 3.5; one corner radiates 3 keV a particle
		assertTrue(out.contains("particle_stack:{amount:1000,energy:838908L") && out.contains("particle_stack:{amount:1000,energy:3L,focus:4.2"), out);
	}

	@Test
	void deceleratorSlowsABeamByItsPercentage() {
		ring(210, "decelerator");
		source(207, 66, 5, "proton 1000 300000 5");
		String out = run(210, "use 215 64 1", "button 2", "button 2", "tick 2", "data 221 66 5");
		// down to 90 % of the 320,687 keV the dipoles hold for a proton
		assertTrue(out.contains("particle_stack:{amount:1000,energy:288618L,"), out);
	}

	@Test
	void beamDiverterTurnsABeam() {
		router(230, "beam_diverter");
		source(229, 66, 2, "electron 1000 5000000 5");
		// the turn radiates 86 keV at a radius of 160
		String out = run(230, "setblock 232 63 2 minecraft:redstone_block", "tick 2", "data 232 66 -1");
		// γ ≈ 1 + 5000 / 0.511 ≈ 9785.7, and 6.03e-12 × γ⁴ / 160 / 4 ≈ 86.4 gives 86, so 5,000,000
		// − 86 = 4,999,914.
		assertTrue(out.contains("particle_stack:{amount:1000,energy:4999914L"), out);
	}

	@Test
	void beamSplitterSendsHalfTheBeamOnStraightAndHalfTurned() {
		router(240, "beam_splitter");
		source(239, 66, 2, "electron 1001 5000000 5");
		String out = run(240, "setblock 242 63 2 minecraft:redstone_block", "tick 2", "data 242 66 -1", "data 245 66 2");
		// 1001 particles give 500 on each side, so the odd one reaches neither output. Only the
		// turned half loses the 86 keV.
		assertTrue(out.contains("particle_stack:{amount:500,energy:4999914L") && out.contains("particle_stack:{amount:500,energy:5000000L"), out);
	}

	@Test
	void massSpectrometerTurnsItsInputIntoItsRecipesProducts() {
		TestGame.run("config qmd-accelerator.toml accelerator.materials.bscco.magnet_max_temperature 400");
		spectrometer(260);
		// The magnet limit is raised only for the build, then set back.
		TestGame.run("config qmd-accelerator.toml accelerator.materials.bscco.magnet_max_temperature 110");
		// 1000 x 0.005 work, one a tick from the basic source
		String out = run(260, "give qmd:dust_calcium 2", "use 260 67 3", "slot 33 shift", "setblock 259 67 3 minecraft:redstone_block", "tick 4", "menu", "tick", "menu");
		assertTrue(out.contains("menu: lach_01298.qmd.block.menu.accelerator.MassSpectrometerMenu\nslot 0: 2 qmd:dust_calcium\n>"), out);
		// After four ticks the calcium is still untouched; the fifth tick finishes the work,
		// leaving one dust and one calcium-48.
		assertTrue(out.endsWith("slot 0: 1 qmd:dust_calcium\nslot 2: 1 qmd:isotope_calcium_48\n"), out);
	}

	@Test
	void beamlineTakesItsAxisAndSneakUseCyclesIt() {
		String out = run(280, "place qmd:beamline 280 66 0 east", "place qmd:beamline 281 66 0 up", "place qmd:beamline 285 66 0 up", "use 285 66 0 up sneak",
				"use 281 66 0 up sneak", "block 281 66 0", "block 285 66 0");
		assertTrue(out.contains("Block{qmd:beamline}[axis=x]\n> block 285 66 0\nBlock{qmd:beamline}[axis=z]"), out);
	}

	@Test
	void beamlineCarriesTheBeamWithItsAttenuation() {
		run(420, "place qmd:creative_particle_source 419 66 0", "place qmd:beamline 420 66 0 east", "place qmd:beamline 421 66 0 east");
		source(419, 66, 0, "proton 400 10000 5");
		TestGame.run("tick");
		var line = TestGame.GAME.level.getCapability(QMDParticleCapabilities.BLOCK, new BlockPos(421, 66, 0), null);
		// 0.02 a block over 2 blocks, times 1 + |charge| x sqrt(400 / 10,000)
		assertEquals(5 - 0.02 * 2 * 1.2, line.extractParticle(Direction.EAST).getFocus(), 1e-9);
	}

	@Test
	void creativeParticleSourceIsSetThroughItsMenuAndEmitsUnlessPowered() {
		String out = run(300, "place qmd:creative_particle_source 300 66 0", "place qmd:beamline 301 66 0 east", "use 300 66 0", "menu", "gamemode creative", "use 300 66 0",
				"menu", TestGame.setSource("proton 400 10000 5"), "payloads", "tick", "data 301 66 0");
		// The first use, in survival, opens only the player inventory; the source menu opens after
		// switching to creative.
		assertTrue(out.contains("menu: net.minecraft.world.inventory.InventoryMenu (inventory)\n") && out.contains("menu: lach_01298.qmd.block.menu.CreativeParticleSourceMenu"), out);
		String beam = "pos=BlockPos\\{x=300, y=66, z=0\\}, beam=ParticleBeam\\[particleName=proton, amount=400, meanEnergy=10000, focus=5.0\\]\\]";
		// The configure payload must reach the server before the state payload comes back to the
		// client, and both must carry the same beam.
		assertTrue(out.matches("(?s).*to server: ConfigureParticleSourcePayload\\[containerId=\\d+, " + beam + ".*to client: ParticleSourceStatePayload\\[containerId=\\d+, " + beam + ".*"), out);
		assertTrue(out.contains("particle_stack:{amount:400,energy:10000L"), out);
		run(300, "setblock 300 67 0 minecraft:redstone_block", "tick 3");
		// With a redstone block above the source, the source stops emitting, and the beamline is
		// empty after three ticks.
		assertNull(TestGame.GAME.level.getCapability(QMDParticleCapabilities.BLOCK, new BlockPos(301, 66, 0), null).getParticle());
	}

	@Test
	void statusMenuOfAnyPartHoldsTheControllersSnapshot() {
		linear(320);
		String out = run(320, "use 325 65 0", "menu", "tick", "payloads");
		// Using a part that isn't the controller still opens the status menu with the controller's
		// snapshot.
		assertTrue(out.contains("menu: lach_01298.qmd.block.menu.accelerator.AcceleratorPartMenu") && out.contains("pos=BlockPos{x=325, y=65, z=0}, snapshot={"), out);
		assertTrue(out.contains("assembled:1b,beamLength:14,cavities:1,") && out.contains("kind:\"linear_accelerator\"") && out.contains("validation:\"Assembled\""), out);
	}

	@Test
	void breakingAPartDropsItsInventoryAndDisassembles() {
		linear(340);
		run(340, "give qmd:source_tungsten_filament", "use 340 66 2", "slot 29 shift", "close", "break 340 66 2", "tick 2");
		assertTrue(TestGame.GAME.level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item
				&& item.getX() < 341 && item.getItem().getItem() == QMDItems.PARTICLE_SOURCES.get("tungsten_filament").get()));
		// Breaking the wall leaves the controller reporting the missing block by position and no
		// longer assembled.
		assertEquals("Missing accelerator wall at 340, 66, 2", machine(342, 64, 2).validationMessage());
		assertFalse(machine(342, 64, 2).isAssembled());
	}
}
