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
	@AfterEach
	void restore() {
		TestGame.run("close", "config qmd-accelerator.toml accelerator.base_heat_capacity 25000", "config qmd-fission.toml strontium_rtg_power 50", "events");
	}

	private static List<String> lines(List<String> build, String... more) {
		List<String> all = new ArrayList<>(List.of("config qmd-accelerator.toml accelerator.base_heat_capacity 100"));
		all.addAll(build);
		all.addAll(List.of(more));
		return all;
	}

	@Test
	void neutralContainmentTrapsTwoBeamsFillsCellsAndFlashesWhenItStops() {
		// 7x7x7 at 1060..1066, 100..106, 0..6: lasers east and west, beam ports north and south, coil rings; parts on the roof
		List<String> build = box("vacuum_chamber_casing", 1060, 100, 0, 1066, 106, 6, "fill qmd:vacuum_chamber_coil 1062 101 2 1064 101 4", "break 1063 101 3",
				"fill qmd:vacuum_chamber_coil 1062 105 2 1064 105 4", "break 1063 105 3", "place qmd:vacuum_chamber_laser 1060 103 3", "place qmd:vacuum_chamber_laser 1066 103 3",
				"place qmd:vacuum_chamber_beam_port 1063 103 0", "place qmd:vacuum_chamber_beam_port 1063 103 6", "place qmd:neutral_containment_controller 1063 106 3",
				"place qmd:vacuum_chamber_energy_port 1062 106 3", "place qmd:vacuum_chamber_vent 1064 106 3", "place qmd:vacuum_chamber_vent 1063 106 2",
				"place qmd:vacuum_chamber_port 1063 106 4", "place qmd:vacuum_chamber_redstone_port 1064 106 2");
		run(10000, lines(build, "use 1063 106 2 up sneak", "place qmd:rtg_strontium 1062 107 3", "tick 2"));
		TestGame.GAME.level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(1064, 106, 3), null).fill(new FluidStack(Fluids.WATER, 1000), IFluidHandler.FluidAction.EXECUTE);
		source(new BlockPos(1063, 103, -1), "antiproton 150 1000 5");
		source(new BlockPos(1063, 103, 7), "positron 100 1000 5");
		String out = TestGame.run("tick 10", "data 1063 106 3", "data 1064 106 2", "use 1064 106 2 up sneak", "tick 1", "data 1064 106 2");
		// the first tick cools the core from 293 K, then one 10 mB recipe a tick, the antiproton channel keeping 50 work a tick
		assertTrue(out.contains("tank2:{Fluid:{amount:90,id:\"qmd:antihydrogen\"}}") && out.contains("work0:450L,work1:0L") && out.contains("maxTemperature:110"), out);
		assertTrue(out.contains("tank1:{Fluid:{amount:") && out.contains("coreHeating:5200.0d"), out);
		// the redstone port tells its neighbours 15 x core K / 110, then, as an output, 15 x casing K / 2400
		assertEquals(List.of(15L, 1L), out.lines().filter(l -> l.startsWith("{channel")).map(l -> number(l, "", "redstone")).toList());
		String cells = TestGame.run("give qmd:cell_antihydrogen", "give minecraft:bucket", "tp 1063 108 3", "use 1063 106 3", "slot 29 shift", "tick 1", "slot 1", "button 4",
				"slot 29", "slot 29 shift", "tick 1", "slot 30", "button 4",
				"slot 30", "slot 1 shift", "slot 37 shift", "tick 1", "menu", "data 1063 106 3");
		// a full cell empties 1000 mB into the trap, is filled full again from it through its fluid handler and empties again,
		// a bucket takes 1000 mB out, and the empty cell takes the 130 mB left as 13000 particles
		assertTrue(cells.contains("slot 30: 1 qmd:antihydrogen_bucket") && cells.contains("tank2:{}") && cells.contains("\"qmd:particle_amount\":13000"), cells);
		String failure = TestGame.run("tick 1", "button 0", "close", "tick 1", "data 1063 106 3", "entities", "events");
		// losing the trap with 10 of 8000 mB sets it off: an explosion 10 / 8000 x 50 and a gamma flash at the centre
		assertTrue(failure.contains("tank2:{}") && failure.contains("qmd:gamma_flash at (1063.5, 103.5, 3.5)") && failure.contains("radius 0.06"), failure);
	}

	@Test
	void nucleosynthesisBurnsTwoFuelsCoolsItsCasingAndBlowsUpWhenTooHot() {
		// 11x7x5 at 1080..1090, 100..106, 0..4 along x: beam pipes, nozzles and plasma glass round the plasma line at y 102, z 2;
		// iron heaters on the north wall and redstone heaters under the top pipe; input port and fuel ports west, product ports east
		List<String> build = box("vacuum_chamber_casing", 1080, 100, 0, 1090, 106, 4, "fill qmd:vacuum_chamber_beam 1081 105 2 1089 105 2",
				"fill qmd:vacuum_chamber_beam 1081 102 2 1081 104 2", "fill qmd:vacuum_chamber_beam 1089 102 2 1089 104 2", "place qmd:vacuum_chamber_plasma_nozzle 1082 102 2",
				"place qmd:vacuum_chamber_plasma_nozzle 1088 102 2", "fill qmd:vacuum_chamber_plasma_glass 1083 101 2 1087 101 2", "fill qmd:vacuum_chamber_plasma_glass 1083 103 2 1087 103 2",
				"fill qmd:vacuum_chamber_plasma_glass 1083 102 1 1087 102 1", "fill qmd:vacuum_chamber_plasma_glass 1083 102 3 1087 102 3",
				"fill qmd:vacuum_chamber_heater_iron 1083 104 1 1087 104 1", "fill qmd:vacuum_chamber_heater_redstone 1083 104 2 1087 104 2",
				"place qmd:vacuum_chamber_beam_port 1080 102 2", "fill qmd:vacuum_chamber_fluid_port 1080 103 2 1080 103 2", "place qmd:vacuum_chamber_fluid_port 1080 105 2",
				"place qmd:vacuum_chamber_fluid_port 1090 103 2", "place qmd:vacuum_chamber_fluid_port 1090 105 2", "place qmd:nucleosynthesis_chamber_controller 1085 106 2",
				"place qmd:vacuum_chamber_energy_port 1084 106 2", "place qmd:vacuum_chamber_vent 1083 106 2", "place qmd:vacuum_chamber_vent 1086 106 2",
				"place qmd:vacuum_chamber_heater_vent 1087 106 2", "place qmd:vacuum_chamber_heater_vent 1082 106 2");
		// water for the core (tank 0) and the heaters (tank 2), the fuels crossed over (antideuterium in tank 4, antihydrogen in tank 5)
		String built = run(20000, lines(build, "use 1090 103 2 east sneak", "use 1090 105 2 east sneak", "use 1086 106 2 up sneak", "use 1082 106 2 up sneak",
				"place qmd:rtg_strontium 1084 107 2", "tick 2", "give minecraft:water_bucket", "give qmd:antideuterium_bucket", "give qmd:antihydrogen_bucket",
				"give minecraft:water_bucket", "select 8", "tp 1085 108 2", "use 1085 106 2", "slot 27", "button 2", "slot 27", "slot 28", "button 6", "slot 28", "slot 29",
				"button 7", "slot 29", "slot 30", "button 4", "slot 30", "close", "data 1085 106 2"));
		assertTrue(built.contains("casingCooling:75000L") && built.contains("tank5:{Fluid:{amount:1000,id:\"qmd:antihydrogen\"}}"), built);
		source(new BlockPos(1079, 102, 2), "antineutron 100 1000 5");
		String out = TestGame.run("tick 3", "data 1085 106 2", "block 1085 102 2");
		// three runs; 8000 casing heat a run goes into heating water, 100 a mB at efficiency (8000 + 20000) / (8000 + 67000)
		assertTrue(out.contains("tank3:{Fluid:{amount:90,id:\"minecraft:lava\"}}") && out.contains("tank4:{Fluid:{amount:940,id:\"qmd:antideuterium\"}}")
				&& out.contains("tank5:{Fluid:{amount:970,") && out.contains("tank6:{Fluid:{amount:30,id:\"qmd:antitritium\"}}") && out.contains("tank7:{Fluid:{amount:30,")
				&& out.contains("casingHeat:0L") && out.contains("Block{nuclearcraft:plasma}"), out);
		// without heater water the casing takes 8000 a tick up to its 38500 capacity, and blows up
		String failure = TestGame.run("tp 1085 108 2", "use 1085 106 2", "button 13", "close", "tick 6", "data 1085 106 2", "events");
		assertTrue(failure.contains("assembled:0b") && failure.contains("tank4:{},tank5:{}") && failure.contains("radius 4.00"), failure);
	}
}
