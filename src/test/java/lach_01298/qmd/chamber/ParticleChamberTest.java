/*
 * Builds target, 3 x 3 x 3 radial and 17 long collision chambers through command lists, feeds them
 * from creative sources, and checks printed data, block states and capability beams. Expected
 * focus values come from Chambers.loss, so they follow the config. Each test builds at its own
 * coordinates in one shared world, and the RTG power and open menu are reset after every test.
 */
package lach_01298.qmd.chamber;

import static lach_01298.qmd.chamber.Chambers.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.particle.ParticleBeam;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

class ParticleChamberTest {
	@AfterEach
	void restore() {
		// Each test may raise the RTG power through run, so it goes back to 50 with the menu
		// closed before the next test.
		TestGame.run("close", "config qmd-fission.toml strontium_rtg_power 50");
	}

	/** A 5x5x5 target chamber at x..x+4, 100..104, 0..4: input port west, outputs north, east, south; controller on top, energy port under an RTG. */
	private static List<String> target(int x, String... extra) {
		// The cross of chamber beam runs through the centre block at x+2 102 2 to the four side
		// ports. The top layer holds the controller, two item ports and two fluid ports around it.
		List<String> parts = new ArrayList<>(List.of("place qmd:particle_chamber " + (x + 2) + " 102 2", "fill qmd:particle_chamber_beam " + (x + 1) + " 102 2 " + (x + 3) + " 102 2",
				"fill qmd:particle_chamber_beam " + (x + 2) + " 102 1 " + (x + 2) + " 102 3", "place qmd:particle_chamber_beam_port " + x + " 102 2",
				"place qmd:particle_chamber_beam_port " + (x + 4) + " 102 2", "place qmd:particle_chamber_beam_port " + (x + 2) + " 102 0",
				"place qmd:particle_chamber_beam_port " + (x + 2) + " 102 4", "place qmd:target_chamber_controller " + (x + 2) + " 104 2",
				"place qmd:particle_chamber_energy_port " + (x + 2) + " 100 2", "place qmd:particle_chamber_port " + (x + 1) + " 104 2",
				"place qmd:particle_chamber_port " + (x + 3) + " 104 2", "place qmd:particle_chamber_fluid_port " + (x + 2) + " 104 1",
				"place qmd:particle_chamber_fluid_port " + (x + 2) + " 104 3"));
		parts.addAll(List.of(extra));
		List<String> lines = box("particle_chamber_casing", x, 100, 0, x + 4, 104, 4, parts.toArray(String[]::new));
		// Sneak-using the east, north and south ports and the item port at x+3 and fluid port at z
		// 3 turns them to outputs, so only the west beam port, x+1 item port and z 1 fluid port
		// stay inputs.
		lines.addAll(List.of("use " + (x + 4) + " 102 2 east sneak", "use " + (x + 2) + " 102 0 north sneak", "use " + (x + 2) + " 102 4 south sneak",
				"use " + (x + 3) + " 104 2 up sneak", "use " + (x + 2) + " 104 3 up sneak", "place qmd:rtg_strontium " + (x + 2) + " 99 2", "tick 2", "tp " + (x + 2) + " 106 5"));
		return lines;
	}

	/** A 3x3x3 radial chamber at x..x+2, 100..102, z..z+2: input port west, the given parts on the other side faces, controller on top, energy port under. */
	private static List<String> small(int x, int z, String controller, String east, String north, String south) {
		// The box's parts list puts the centre, the west input and the three given side parts
		// first, so the casing fill leaves them in place.
		return box("particle_chamber_casing", x, 100, z, x + 2, 102, z + 2, "place qmd:particle_chamber " + (x + 1) + " 101 " + (z + 1), "place qmd:particle_chamber_beam_port " + x + " 101 " + (z + 1),
				"place qmd:" + east + " " + (x + 2) + " 101 " + (z + 1), "place qmd:" + north + " " + (x + 1) + " 101 " + z, "place qmd:" + south + " " + (x + 1) + " 101 " + (z + 2),
				"place qmd:" + controller + " " + (x + 1) + " 102 " + (z + 1), "place qmd:particle_chamber_energy_port " + (x + 1) + " 100 " + (z + 1));
	}

	private static void sneakUse(List<String> lines, String... positions) {
		// Each position is used on its up face while sneaking, which turns a port to output.
		for (String p : positions) lines.add("use " + p + " up sneak");
	}

	@Test
	void targetChamberConvertsItsMatterAndEmitsProductBeams() {
		// a hadron calorimeter in range: efficiency 1.025, power 5100
		String built = run(6000, with(target(1010, "place qmd:hadron_calorimeter 1011 101 1"), "give qmd:ingot_tungsten 3", "give qmd:antihydrogen_bucket",
				"use 1011 104 1", "slot 29 shift", "slot 30", "button 2", "slot 30", "close", "data 1012 104 2"));
		assertTrue(built.contains("assembled:1b") && built.contains("power:5100") && built.contains("{Slot:0,count:3,id:\"qmd:ingot_tungsten\"}"), built);
		source(new BlockPos(1009, 102, 2), "proton 250 5000 10");
		// Two separate single ticks, so work carried over from the first shows up in the second.
		String first = TestGame.run("tick 1", "data 1012 104 2"), second = TestGame.run("tick 1", "data 1012 104 2");
		// threshold max(0.5 x 100, 100 / 1.025) = 97: 250 work makes 2 cycles, then 56 + 250 makes 1 more with the last ingot
		assertTrue(first.contains("requiredWork:97L") && first.contains("work:56L") && first.contains("{Slot:1,count:2,id:\"qmd:dust_tungsten\"}")
				&& first.contains("tank0:{Fluid:{amount:800,id:\"qmd:antihydrogen\"}}") && first.contains("tank1:{Fluid:{amount:100,id:\"qmd:antideuterium\"}}"), first);
		assertTrue(second.contains("work:209L") && second.contains("{Slot:1,count:3,id:\"qmd:dust_tungsten\"}"), second);
		// the RTG's 6000 FE/t come in through the energy port, a working tick takes 5100
		assertEquals(900, number(second, "", "energy") - number(first, "", "energy"));
		// channel 0 north (clockwise of the west input), 1 east, 2 south; 250 x 2 x 0.5125 = 256.25, energy (5000 + 1200) / 3
		double in = 10 - loss(2.5, 1, 250);
		assertEquals(new ParticleBeam("neutron", 256, 2067, in - loss(2.5, 0, 256)), beam(1012, 102, 0));
		// The east port is an output with no product on channel 1, so it offers nothing.
		assertEquals(ParticleBeam.EMPTY, beam(1014, 102, 2));
		assertEquals(new ParticleBeam("photon", 128, 2067, in - loss(2.5, 0, 128)), beam(1012, 102, 4));
	}

	@Test
	void sneakUseTurnsABeamPortToOutputAndBack() {
		// The east face is a beam port turned to output, and the controller sits on top at 1131
		// 102 1.
		List<String> lines = small(1130, 0, "decay_chamber_controller", "particle_chamber_beam_port", "particle_chamber_casing", "particle_chamber_casing");
		sneakUse(lines, "1132 101 1");
		// A sneak-use on the east face turns the port back to an input. With two inputs the build
		// no longer holds.
		String out = run(0, with(lines, "tick 2", "block 1132 101 1", "use 1132 101 1 east sneak", "tick 1", "block 1132 101 1", "data 1131 102 1"));
		// an input again, it is the chamber's second input, so the chamber comes apart
		assertTrue(out.contains("qmd:particle_chamber_beam_port}[facing=east,active=true]") && out.contains("qmd:particle_chamber_beam_port}[facing=east,active=false]")
				&& out.contains("assembled:0b"), out);
	}

	@Test
	void itemAndFluidPortsTakeMatterOnlyThroughInputs() {
		// Ports take items and fluids without power, so the RTG is left at 0.
		run(0, target(1140));
		var level = TestGame.GAME.level;
		var items = level.getCapability(Capabilities.ItemHandler.BLOCK, new BlockPos(1141, 104, 2), null);
		var antihydrogen = new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse("qmd:antihydrogen")), 500);
		// Both returns are ItemStack.EMPTY: the two ingots went in entirely, and nothing comes
		// back out of an input port.
		assertEquals(ItemStack.EMPTY, items.insertItem(0, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("qmd:ingot_tungsten")), 2), false));
		assertEquals(ItemStack.EMPTY, items.extractItem(0, 1, false));
		assertEquals(500, level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(1142, 104, 1), null).fill(antihydrogen, IFluidHandler.FluidAction.EXECUTE));
		// The fluid port at z 3 was turned to output and accepts none of the 500.
		assertEquals(0, level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(1142, 104, 3), null).fill(antihydrogen, IFluidHandler.FluidAction.EXECUTE));
		String filled = TestGame.run("data 1142 104 2");
		assertTrue(filled.contains("{Slot:0,count:2,id:\"qmd:ingot_tungsten\"}") && filled.contains("tank0:{Fluid:{amount:500,id:\"qmd:antihydrogen\"}}"), filled);
	}

	@Test
	void menuButtonsRotateTheOutputsVoidATankAndClearTheMatter() {
		// Using the corner casing at 1150 100 0 opens the chamber menu, and the same steps as the
		// first test load ingots and antihydrogen.
		run(0, with(target(1150), "give qmd:ingot_tungsten 2", "give qmd:antihydrogen_bucket", "use 1150 100 0", "slot 29 shift", "slot 30", "button 2", "slot 30"));
		String pressed = TestGame.run("button 1", "button 11", "data 1152 104 2", "data 1152 102 0");
		// channels 0 and 2 swapped (the north port now takes channel 2), tank 0 voided; then everything cleared
		assertTrue(pressed.contains("tank0:{},") && pressed.contains("{channel:2,") && pressed.contains("count:2"), pressed);
		// Button 10 empties the inventory too.
		assertTrue(TestGame.run("button 10", "data 1152 104 2", "close").contains("inventory:{Items:[],"));
	}

	@Test
	void decayChamberPullsOneBeamAndSplitsItInThree() {
		// All three side faces are beam ports, and all three are turned to outputs below.
		List<String> lines = small(1020, 0, "decay_chamber_controller", "particle_chamber_beam_port", "particle_chamber_beam_port", "particle_chamber_beam_port");
		sneakUse(lines, "1022 101 1", "1021 101 0", "1021 101 2");
		// The beamline at 1019 links the source at 1018 to the input port. The one at 1023 takes
		// what the east port emits.
		run(6000, with(lines, "place qmd:rtg_strontium 1021 99 1", "place qmd:beamline 1019 101 1 east", "place qmd:beamline 1023 101 1 east", "tick 2"));
		source(new BlockPos(1018, 101, 1), "muon 7 100000 5");
		String out = TestGame.run("tick 2", "data 1021 102 1");
		// pulled through one block of beamline, then half the 3 long chamber for the muon and half for each product
		double in = 5 - loss(1, 1, 7), muon = in - loss(1.5, 1, 7);
		assertTrue(out.contains("inputs:[{amount:7,energy:100000L,focus:" + in + "d,particle:\"muon\"}]") && out.contains("active:1b"), out);
		// 100000 / 3 gives 33333 for each product. The charged electron uses charge-1 loss, while
		// the neutrinos use charge-0 loss.
		assertEquals(new ParticleBeam("electron", 7, 33333, muon - loss(1.5, 1, 7)), beam(1021, 101, 0));
		// The east port itself is empty while the beamline past it at 1023 holds the antineutrino.
		assertEquals(ParticleBeam.EMPTY, beam(1022, 101, 1));
		assertEquals(new ParticleBeam("electron_antineutrino", 7, 33333, muon - loss(1.5, 0, 7)), beam(1023, 101, 1));
		assertEquals(new ParticleBeam("muon_neutrino", 7, 33333, muon - loss(1.5, 0, 7)), beam(1021, 101, 2));
	}

	/** A 17 long collision chamber along x (at x..x+16, 100..104, 0..4) or z (at x..x+4, 100..104, 0..16), an RTG under its energy port. */
	private static List<String> collision(int x, boolean alongX) {
		// Maps u (along the chamber) and v (across it) to a position line at y 102. For example,
		// with x = 1030 along x, at(16, 2) gives "1030+16 102 2" = "1046 102 2". Along z with x =
		// 1050 it gives "1052 102 16".
		java.util.function.BiFunction<Integer, Integer, String> at = (u, v) -> alongX ? (x + u) + " 102 " + v : (x + v) + " 102 " + u;
		// replace moves a y 102 position to the top (104) or bottom (100) layer.
		List<String> parts = new ArrayList<>(List.of("fill qmd:particle_chamber " + at.apply(1, 2) + " " + at.apply(15, 2), "place qmd:particle_chamber_beam_port " + at.apply(0, 2),
				"place qmd:particle_chamber_beam_port " + at.apply(16, 2), "place qmd:collision_chamber_controller " + at.apply(8, 2).replace(" 102 ", " 104 "),
				"place qmd:particle_chamber_energy_port " + at.apply(8, 2).replace(" 102 ", " 100 ")));
		// Four side ports at u 2 and 14 on both long walls, each with a chamber beam block one
		// step inward.
		for (int u : new int[] {2, 14})
			for (int v : new int[] {0, 4}) parts.addAll(List.of("place qmd:particle_chamber_beam " + at.apply(u, v == 0 ? 1 : 3), "place qmd:particle_chamber_beam_port " + at.apply(u, v)));
		List<String> lines = alongX ? box("particle_chamber_casing", x, 100, 0, x + 16, 104, 4, parts.toArray(String[]::new)) : box("particle_chamber_casing", x, 100, 0, x + 4, 104, 16, parts.toArray(String[]::new));
		// Turns all four side ports to outputs, leaving only the two end ports as inputs.
		for (int u : new int[] {2, 14})
			for (int v : new int[] {0, 4}) lines.add("use " + at.apply(u, v) + " up sneak");
		lines.addAll(List.of("place qmd:rtg_strontium " + at.apply(8, 2).replace(" 102 ", " 99 "), "tick 2"));
		return lines;
	}

	@Test
	void collisionChamberMeetsTwoBeamsInEitherOrderAlongEitherAxis() {
		// Called with no extra lines, with just copies the list.
		run(6000, with(collision(1030, true)));
		run(6000, collision(1050, false));
		// On the x chamber the positron enters from the west and the electron from the east. On
		// the z chamber the electron comes from the north and the positron from the south, so both
		// orders are covered.
		source(new BlockPos(1029, 102, 2), "positron 100 3000 8");
		source(new BlockPos(1047, 102, 2), "electron 50 1000 6");
		source(new BlockPos(1052, 102, -1), "electron 50 1000 6");
		source(new BlockPos(1052, 102, 17), "positron 100 3000 8");
		String out = TestGame.run("tick 2", "data 1038 104 2", "data 1052 104 8");
		// x[1] holds the x chamber's outputs and x[2] the z chamber's. Cutting at "power" leaves
		// just the outputs text to compare.
		String[] x = out.split("outputs:"), z = x[2].split("power");
		// 50 collisions x 0.8 x (1 - 2000 / 4000); the products lose focus over the whole 17 blocks on either axis
		assertTrue(x[1].startsWith("[{amount:20,") && x[1].contains("focus:" + (6 - loss(17, 1, 20)) + "d,particle:\"muon\"}") && x[1].contains("{amount:40,"), out);
		// Both axes and both arrival orders give identical outputs.
		assertEquals(x[1].split("power")[0], z[0], out);
		// The inputs keep the sources' full focus, 8.0 and 6.0, because each source stands right
		// against its port.
		assertTrue(out.contains("inputs:[{amount:100,energy:3000L,focus:8.0d,particle:\"positron\"},{amount:50") && out.contains("inputs:[{amount:50,energy:1000L,focus:6.0d,particle:\"electron\"}"), out);
	}

	@Test
	void beamDumpTurnsBeamWorkIntoFluid() {
		// A fluid port on the east face and glass on the south, with the input beam port on the
		// west as usual.
		List<String> lines = small(1001, 0, "beam_dump_controller", "particle_chamber_fluid_port", "particle_chamber_casing", "particle_chamber_glass");
		// Sneak-using the fluid port's east face makes it an output, which is what lets the drain
		// below take the fluid.
		run(6000, with(lines, "use 1003 101 1 east sneak", "place qmd:rtg_strontium 1002 99 1", "tick 2"));
		source(new BlockPos(1000, 101, 1), "antiproton 250 2000 4");
		String out = TestGame.run("tick 1", "data 1002 102 1", "render 1002 102 1");
		// active, and with no vacuum bounds nothing is drawn
		assertTrue(out.contains("active:1b,assembled:1b") && out.contains("work:50L") && out.contains("tank1:{Fluid:{amount:20,id:\"qmd:antihydrogen\"}}"), out);
		assertTrue(out.contains("qmd:particle_chamber at 1002, 102, 1: nothing drawn"), out);
		// Draining 100 from the output port yields 20, all that tank1 holds.
		assertEquals(20, TestGame.GAME.level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(1003, 101, 1), null).drain(100, IFluidHandler.FluidAction.EXECUTE).getAmount());
	}

	@Test
	void powerRedstoneAndTheSwitchGateWork() {
		List<String> lines = small(1100, 0, "decay_chamber_controller", "particle_chamber_beam_port", "particle_chamber_casing", "particle_chamber_casing");
		sneakUse(lines, "1102 101 1");
		run(0, with(lines, "place qmd:rtg_strontium 1101 99 1", "tick 2"));
		source(new BlockPos(1099, 101, 1), "muon 7 1000 5");
		String b = "block 1101 102 1";
		// The five prints are: unpowered; powered at 5000 FE/t; with a redstone block on top of
		// the controller; with the redstone removed; after menu button 0. The expected flags in
		// order are false, true, false, true, false.
		String out = TestGame.run("tick 2", b, "config qmd-fission.toml strontium_rtg_power 5000", "tick 2", b, "setblock 1101 103 1 minecraft:redstone_block", "tick 1", b,
				"setblock 1101 103 1 minecraft:air", "tick 1", b, "tp 1101 104 1", "use 1100 100 0", "button 0", "close", "tick 1", b);
		// Keeps only the block-state lines and pulls their active value in order.
		assertEquals(List.of("false", "true", "false", "true", "false"), out.lines().filter(l -> l.startsWith("Block{")).map(l -> l.replaceAll(".*active=(\\w+).*", "$1")).toList(), out);
	}

	@Test
	void breakingAPartOrTheControllerDisassembles() {
		List<String> lines = small(1110, 0, "decay_chamber_controller", "particle_chamber_beam_port", "particle_chamber_casing", "particle_chamber_casing");
		sneakUse(lines, "1112 101 1");
		// Breaking the corner casing at 1110 100 0 and replacing it gives assembled 1b, 0b, 1b.
		// After the controller itself is broken, using the casing opens only the player's own
		// inventory.
		String out = run(6000, with(lines, "place qmd:rtg_strontium 1111 99 1", "tick 2", "data 1111 102 1", "break 1110 100 0", "tick 1", "data 1111 102 1",
				"place qmd:particle_chamber_casing 1110 100 0", "tick 2", "data 1111 102 1", "break 1111 102 1", "tick 2", "tp 1111 104 1", "use 1110 100 0", "menu"));
		assertEquals(List.of("1b", "0b", "1b"), out.lines().filter(l -> l.startsWith("{active")).map(l -> l.replaceAll(".*assembled:(\\w+),.*", "$1")).toList(), out);
		assertTrue(out.contains("(inventory)"), out);
		// With the controller gone, the energy port no longer offers an energy capability.
		assertNull(TestGame.GAME.level.getCapability(Capabilities.EnergyStorage.BLOCK, new BlockPos(1111, 100, 1), null));
	}

	@Test
	void wrongBuildsReportTheirReasonAndPlace() {
		String c = "decay_chamber_controller", p = "particle_chamber_beam_port", k = "particle_chamber_casing";
		// controller, east, north and south faces, a change after the build, the reason and its place (z added)
		String[][] builds = {{c, p, c, k, "", "controllers", "1120,100,0"}, {c, p, k, "particle_chamber_port", "", "no_material_ports", "1121,102,1"},
				{c, p, k, k, "", "one_input", "1121,101,1"}, {p, k, k, c, "use 1121 102 % up sneak", "beam_port_position", ""},
				{c, k, k, k, "break 1121 100 %;place qmd:particle_chamber_casing 1121 100 %", "need_energy_ports", "1121,102,1"},
				{c, k, k, k, "break 1121 101 %;place qmd:particle_chamber_beam 1121 101 %", "center", "1121,101,1"},
				{"beam_dump_controller", "particle_chamber_fluid_port", k, k, "", "dump_ports", "1121,102,1"}};
		for (int i = 0; i < builds.length; i++) {
			String[] b = builds[i];
			// Each build sits 10 blocks further along z, so rows never touch.
			int z = 10 * i;
			// The controller is read where it stands: on the south face when b[3] is the
			// controller, otherwise on top.
			String controller = "1121 " + (b[3].equals(c) ? "101 " + (z + 2) : "102 " + (z + 1));
			List<String> lines = with(small(1120, z, b[0], b[1], b[2], b[3]), "tick 2");
			// % becomes z+1 and ; separates lines. For example, row 4 at z 40 breaks 1121 100 41
			// and puts casing there, which removes the energy port.
			if (!b[4].isEmpty()) lines.addAll(List.of(b[4].replace("%", "" + (z + 1)).split(";")));
			String out = run(0, with(lines, "tick 2", "tp 1121 104 " + z, "use " + controller, "close", "data " + controller));
			String[] at = b[6].split(",");
			// For example, row 1 at z 10 gives "1121,102,11]". The beam_port_position row has no
			// place, so only its reason key is checked.
			String place = b[6].isEmpty() ? "" : at[0] + "," + at[1] + "," + (z + Integer.parseInt(at[2])) + "]";
			// The reason appears as escaped JSON inside the printed data, hence the backslashes
			// around the key and its "with" list.
			assertTrue(out.contains("assembled:0b") && out.contains("chamber." + b[5] + "\\\",\\\"with\\\":[" + place), b[5] + out);
		}
	}

	private static List<String> with(List<String> lines, String... more) {
		// A fresh copy, so the caller's list is never changed.
		List<String> all = new ArrayList<>(lines);
		all.addAll(List.of(more));
		return all;
	}
}
