/*
 * Builds neutral containment and nucleosynthesis chambers in the shared game from launcher script
 * lines, feeds them beams from sources, and checks their saved data, redstone output, item
 * handling and failures after a set number of ticks. Every build goes through lines, which first
 * lowers the core heat capacity to 100 a block. restore puts 25000 back after each test, so the
 * low value never reaches later tests. Each structure gets its own x (1060, 1160, 1170 and 1180
 * for traps, 1080 and 1200 for nucleosynthesis), so no two ever overlap in the one world.
 */
package lach_01298.qmd.chamber;

import static lach_01298.qmd.chamber.Chambers.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import lach_01298.qmd.TestGame;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** Vacuum chambers with a small core heat capacity (100 a block), so that a bucket of water cools them below 110 K at once. */
class VacuumChamberTest {
	/**
	 * Runs after every test, passed or failed: it closes any open screen, sets the accelerator
	 * heat capacity back to 25000 and the strontium RTG power to 50, and ends with the events
	 * command.
	 */
	@AfterEach
	void restore() {
		TestGame.run("close", "config qmd-accelerator.toml accelerator.base_heat_capacity 25000", "config qmd-fission.toml strontium_rtg_power 50", "events");
	}

	/**
	 * Joins the script in a fixed order: the heat-capacity change first, so it is in force before
	 * any block is placed, then the build lines, then the extra lines. The build list itself is
	 * copied and not changed.
	 */
	private static List<String> lines(List<String> build, String... more) {
		List<String> all = new ArrayList<>(List.of("config qmd-accelerator.toml accelerator.base_heat_capacity 100"));
		all.addAll(build);
		all.addAll(List.of(more));
		return all;
	}

	/**
	 * A 7x7x7 neutral containment chamber at x..x+6, 100..106, 0..6: lasers east and west, beam ports north and south, coil rings; parts on the roof.
	 * Powered, with water for its core, an antiproton beam at its north port and a positron beam at its south port.
	 */
	private static void trap(int x) {
		// Each coil fill at y 101 and y 105 has its centre block broken out, leaving a ring of
		// eight coils round x+3, z 3. The lasers and beam ports sit on the side faces at y 103,
		// midway between the two rings.
		List<String> build = box("vacuum_chamber_casing", x, 100, 0, x + 6, 106, 6, "fill qmd:vacuum_chamber_coil " + (x + 2) + " 101 2 " + (x + 4) + " 101 4", "break " + (x + 3) + " 101 3",
				"fill qmd:vacuum_chamber_coil " + (x + 2) + " 105 2 " + (x + 4) + " 105 4", "break " + (x + 3) + " 105 3", "place qmd:vacuum_chamber_laser " + x + " 103 3",
				"place qmd:vacuum_chamber_laser " + (x + 6) + " 103 3", "place qmd:vacuum_chamber_beam_port " + (x + 3) + " 103 0", "place qmd:vacuum_chamber_beam_port " + (x + 3) + " 103 6",
				"place qmd:neutral_containment_controller " + (x + 3) + " 106 3", "place qmd:vacuum_chamber_energy_port " + (x + 2) + " 106 3", "place qmd:vacuum_chamber_vent " + (x + 4) + " 106 3",
				"place qmd:vacuum_chamber_vent " + (x + 3) + " 106 2", "place qmd:vacuum_chamber_port " + (x + 3) + " 106 4", "place qmd:vacuum_chamber_redstone_port " + (x + 4) + " 106 2");
		// The RTG at (x+2, 107, 3) sits right above the energy port at (x+2, 106, 3). The
		// sneak-use on the vent at (x+3, 106, 2) comes before it, and two ticks pass before any
		// water or beam is added.
		run(10000, lines(build, "use " + (x + 3) + " 106 2 up sneak", "place qmd:rtg_strontium " + (x + 2) + " 107 3", "tick 2"));
		// Moves 1000 mB of water straight into the vent at (x+4, 106, 3) through its block fluid
		// handler. EXECUTE makes the fill real, not simulated, and the null side asks for the
		// capability without naming a face.
		TestGame.GAME.level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(x + 4, 106, 3), null).fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
		// Each source stands one block beyond its beam port: z -1 is just north of the port at z
		// 0, and z 7 is just south of the port at z 6.
		source(new BlockPos(x + 3, 103, -1), "antiproton 150 1000 5");
		source(new BlockPos(x + 3, 103, 7), "positron 100 1000 5");
	}

	@Test
	void neutralContainmentTrapsTwoBeams() {
		trap(1060);
		// Nine of the ten ticks make antihydrogen: 9 x 10 mB is the 90 mB in tank 2, and 9 x 50 is
		// the 450 in work0, while work1 stays at 0.
		String out = TestGame.run("tick 10", "data 1063 106 3");
		// the first tick cools the core from 293 K, then one 10 mB recipe a tick, the antiproton channel keeping 50 work a tick
		assertTrue(out.contains("tank2:{Fluid:{amount:90,id:\"qmd:antihydrogen\"}}") && out.contains("work0:450L,work1:0L") && out.contains("maxTemperature:110"), out);
		assertTrue(out.contains("tank1:{Fluid:{amount:") && out.contains("coreHeating:5200.0d"), out);
	}

	@Test
	void redstonePortTellsTheCoreThenAsAnOutputTheCasingTemperature() {
		trap(1160);
		// The data is printed before and after the sneak-use that turns the redstone port at (x+4,
		// 106, 2) into an output. The tick in between lets the new signal go out.
		String out = TestGame.run("tick 10", "data 1164 106 2", "use 1164 106 2 up sneak", "tick 1", "data 1164 106 2");
		// the redstone port tells its neighbours 15 x core K / 110, then, as an output, 15 x casing K / 2400
		assertEquals(List.of(15L, 1L), out.lines().filter(l -> l.startsWith("{channel")).map(l -> number(l, "", "redstone")).toList());
	}

	@Test
	void neutralContainmentFillsAndEmptiesCells() {
		trap(1170);
		// The controller menu is opened by using the controller from above at y 108. The cell and
		// the bucket are worked through menu slots 29 and 30, and tank2:{} at the end shows the
		// trap left empty.
		String cells = TestGame.run("give qmd:cell_antihydrogen", "give minecraft:bucket", "tp 1173 108 3", "use 1173 106 3", "slot 29 shift", "tick 1", "slot 1", "button 4",
				"slot 29", "slot 29 shift", "tick 1", "slot 30", "button 4",
				"slot 30", "slot 1 shift", "slot 37 shift", "tick 1", "menu", "data 1173 106 3");
		// a full cell empties 1000 mB into the trap, is filled full again from it through its fluid handler and empties again,
		// a bucket takes 1000 mB out, and the empty cell takes the 20 mB the beams made meanwhile (none the first tick, which cools the core) as 2000 particles
		assertTrue(cells.contains("slot 30: 1 qmd:antihydrogen_bucket") && cells.contains("tank2:{}") && cells.contains("\"qmd:particle_amount\":2000"), cells);
	}

	@Test
	void neutralContainmentSetsItsContentsOffWhenTheTrapIsLost() {
		trap(1180);
		// Of the two ticks, the first goes to cooling and the second makes one 10 mB batch. Button
		// 0 in the controller menu then loses the trap, and entities and events show the flash and
		// the explosion.
		String failure = TestGame.run("tick 2", "tp 1183 108 3", "use 1183 106 3", "button 0", "close", "tick 1", "data 1183 106 3", "entities", "events");
		// losing the trap with 10 of 8000 mB sets it off: an explosion 10 / 8000 x 50 and a gamma flash at the centre
		assertTrue(failure.contains("tank2:{}") && failure.contains("qmd:gamma_flash at (1183.5, 103.5, 3.5)") && failure.contains("radius 0.06"), failure);
	}

	/**
	 * An 11x7x5 nucleosynthesis chamber at x..x+10, 100..106, 0..4 along x: beam pipes, nozzles and plasma glass round the plasma line at y 102, z 2;
	 * iron heaters on the north wall and redstone heaters under the top pipe; input port and fuel ports west, product ports east.
	 * Water for the core (tank 0) and, if asked, the heaters (tank 2), the fuels crossed over (antideuterium in tank 4, antihydrogen in tank 5).
	 */
	private static List<String> nucleosynthesis(int x, boolean heaterWater) {
		// The beam blocks form a loop: a top run at y 105 from x+1 to x+9, and a leg down to y 102
		// at each end. The nozzles sit at x+2 and x+8, and glass boxes the plasma line from x+3 to
		// x+7 above, below, north and south.
		List<String> build = box("vacuum_chamber_casing", x, 100, 0, x + 10, 106, 4, "fill qmd:vacuum_chamber_beam " + (x + 1) + " 105 2 " + (x + 9) + " 105 2",
				"fill qmd:vacuum_chamber_beam " + (x + 1) + " 102 2 " + (x + 1) + " 104 2", "fill qmd:vacuum_chamber_beam " + (x + 9) + " 102 2 " + (x + 9) + " 104 2",
				"place qmd:vacuum_chamber_plasma_nozzle " + (x + 2) + " 102 2", "place qmd:vacuum_chamber_plasma_nozzle " + (x + 8) + " 102 2",
				"fill qmd:vacuum_chamber_plasma_glass " + (x + 3) + " 101 2 " + (x + 7) + " 101 2", "fill qmd:vacuum_chamber_plasma_glass " + (x + 3) + " 103 2 " + (x + 7) + " 103 2",
				"fill qmd:vacuum_chamber_plasma_glass " + (x + 3) + " 102 1 " + (x + 7) + " 102 1", "fill qmd:vacuum_chamber_plasma_glass " + (x + 3) + " 102 3 " + (x + 7) + " 102 3",
				"fill qmd:vacuum_chamber_heater_iron " + (x + 3) + " 104 1 " + (x + 7) + " 104 1", "fill qmd:vacuum_chamber_heater_redstone " + (x + 3) + " 104 2 " + (x + 7) + " 104 2",
				"place qmd:vacuum_chamber_beam_port " + x + " 102 2", "place qmd:vacuum_chamber_fluid_port " + x + " 103 2", "place qmd:vacuum_chamber_fluid_port " + x + " 105 2",
				"place qmd:vacuum_chamber_fluid_port " + (x + 10) + " 103 2", "place qmd:vacuum_chamber_fluid_port " + (x + 10) + " 105 2",
				"place qmd:nucleosynthesis_chamber_controller " + (x + 5) + " 106 2", "place qmd:vacuum_chamber_energy_port " + (x + 4) + " 106 2",
				"place qmd:vacuum_chamber_vent " + (x + 3) + " 106 2", "place qmd:vacuum_chamber_vent " + (x + 6) + " 106 2",
				"place qmd:vacuum_chamber_heater_vent " + (x + 7) + " 106 2", "place qmd:vacuum_chamber_heater_vent " + (x + 2) + " 106 2");
		// The sneak-uses on the two east fluid ports and two roof vents come before the RTG and
		// the two ticks. Four buckets then go into the inventory and are poured from slots 27 to
		// 30 through the controller menu's buttons.
		build.addAll(List.of("use " + (x + 10) + " 103 2 east sneak", "use " + (x + 10) + " 105 2 east sneak", "use " + (x + 6) + " 106 2 up sneak", "use " + (x + 2) + " 106 2 up sneak",
				"place qmd:rtg_strontium " + (x + 4) + " 107 2", "tick 2", "give minecraft:water_bucket", "give qmd:antideuterium_bucket", "give qmd:antihydrogen_bucket",
				"give minecraft:water_bucket", "select 8", "tp " + (x + 5) + " 108 2", "use " + (x + 5) + " 106 2", "slot 27", "button 2", "slot 27", "slot 28", "button 6", "slot 28", "slot 29",
				"button 7", "slot 29"));
		// Only here does the fourth bucket, water, reach the heaters. Without it casing heat has
		// nowhere to go, which the blow-up test depends on.
		if (heaterWater) build.addAll(List.of("slot 30", "button 4", "slot 30"));
		return lines(build, "close", "data " + (x + 5) + " 106 2");
	}

	@Test
	void nucleosynthesisBurnsTwoFuelsAndCoolsItsCasing() {
		// The data right after building already shows the casing cooling and the full antihydrogen
		// bucket in tank 5, before any beam arrives.
		String built = run(20000, nucleosynthesis(1080, true));
		assertTrue(built.contains("casingCooling:75000L") && built.contains("tank5:{Fluid:{amount:1000,id:\"qmd:antihydrogen\"}}"), built);
		// The antineutron source stands at x-1, just west of the input beam port at (x, 102, 2).
		source(new BlockPos(1079, 102, 2), "antineutron 100 1000 5");
		// Over three runs, lava gains 30 a run to 90 and antideuterium falls 20 a run from 1000 to
		// 940. Antihydrogen falls 10 a run to 970, and tanks 6 and 7 each gain 10 a run to 30.
		// (1085, 102, 2) is on the plasma line, where the plasma block shows.
		String out = TestGame.run("tick 3", "data 1085 106 2", "block 1085 102 2");
		// three runs; 8000 casing heat a run goes into heating water, 100 a mB at efficiency (8000 + 20000) / (8000 + 67000)
		assertTrue(out.contains("tank3:{Fluid:{amount:90,id:\"minecraft:lava\"}}") && out.contains("tank4:{Fluid:{amount:940,id:\"qmd:antideuterium\"}}")
				&& out.contains("tank5:{Fluid:{amount:970,") && out.contains("tank6:{Fluid:{amount:30,id:\"qmd:antitritium\"}}") && out.contains("tank7:{Fluid:{amount:30,")
				&& out.contains("casingHeat:0L") && out.contains("Block{nuclearcraft:plasma}"), out);
	}

	@Test
	void nucleosynthesisBlowsUpWhenItsCasingIsTooHot() {
		run(20000, nucleosynthesis(1200, false));
		source(new BlockPos(1199, 102, 2), "antineutron 100 1000 5");
		// without heater water the casing takes 8000 a tick up to its 38500 capacity, and blows up
		String failure = TestGame.run("tick 6", "data 1205 106 2", "events");
		// At 8000 a tick the casing passes 38500 in the fifth tick (5 x 8000 = 40000), so six
		// ticks are enough. By then the chamber is disassembled, both fuel tanks are empty and the
		// explosion has radius 4.
		assertTrue(failure.contains("assembled:0b") && failure.contains("tank4:{},tank5:{}") && failure.contains("radius 4.00"), failure);
	}
}
