/*
 * Runs machine scenarios as command scripts through TestGame's launcher in the one shared game,
 * then checks the printed output (block data, chat lines, payloads, inventory) for exact strings.
 * Each test works in its own x region so that builds and fluids don't meet. run resets the player
 * before every script, so a test doesn't depend on what ran before it. buildLiquefier and
 * fillLeacher are shared builders, and MachineRulesTest reuses run and buildLiquefier. Config
 * changes go back in finally blocks because every later test sees the same game.
 */
package lach_01298.qmd.machine;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.config.MachineViewerStats;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** One script a job, run through the launcher in the shared game (region x 2000..2900). */
class MachineJobsTest {
	/** The player stands by x, hands empty, in survival. */
	static String run(int x, String... lines) {
		// The reset is its own run, and its output is dropped: only the script's output is
		// returned, so the assertions never see the reset's lines.
		TestGame.run("close", "tp " + x + " 65 -4", "clear", "gamemode survival", "select 0");
		return TestGame.run(lines);
	}

	/** A 3x3x3 liquefier at x..x+2, 64..66, 0..2: ports north (to turn to output) and south, coolant vents up and down, an RTG on the energy port. */
	static String buildLiquefier(int x) {
		// Every part is placed before the casing fill. The closing "tick 2" lets the world tick,
		// yet the structure stays unassembled while both fluid ports are inputs, as
		// MachineRulesTest checks; the liquefier test turns the north port to output with the
		// multitool.
		return run(x, "place qmd:liquefier_nozzle " + (x + 1) + " 65 1", "place qmd:liquefier_controller " + x + " 65 1",
				"place qmd:copper_liquefier_compressor " + (x + 2) + " 65 1", "place qmd:liquefier_fluid_port " + (x + 1) + " 65 0",
				"place qmd:liquefier_fluid_port " + (x + 1) + " 65 2", "place nuclearcraft:heat_exchanger_inlet " + (x + 1) + " 66 1",
				"place nuclearcraft:heat_exchanger_outlet " + (x + 1) + " 64 1", "place qmd:liquefier_energy_port " + x + " 65 0",
				"fill nuclearcraft:heat_exchanger_casing " + x + " 64 0 " + (x + 2) + " 66 2", "place qmd:rtg_strontium " + (x - 1) + " 65 0", "tick 2");
	}

	/** An ore leacher at x 64 0 facing south, an RTG east of it, a bucket of each of its recipe's fluids and two items in. */
	static void fillLeacher(int x) {
		// The leading space lets at be appended straight to a block id or to "use".
		String at = " " + x + " 64 0";
		// After each bucket is used on the top face, the inventory is cleared so the next give
		// lands in the selected slot 0. The two dusts then go in by shift-clicking slot 33 of the
		// open menu; the later check finds both dusts in the leacher.
		run(x, "place qmd:ore_leacher" + at + " south", "place qmd:rtg_strontium " + (x + 1) + " 64 0", "give minecraft:water_bucket", "use" + at + " up", "clear",
				"give minecraft:lava_bucket", "use" + at + " up", "clear", "give qmd:antideuterium_bucket", "use" + at + " up", "clear",
				"give qmd:chemical_dust_hafnium_oxide 2", "use" + at + " up", "slot 33 shift", "close");
	}

	@Test
	void oreLeacherTakesAnItemAndThreeFluidsAndGivesItsProductsAfterItsTime() {
		// fillLeacher runs in the 2000 region, which is why every check here reads the block data
		// at 2000 64 0.
		fillLeacher(2000);
		// 400 ticks x 0.1 at 50 FE/t, fed by the RTG's 50 FE/t
		assertFalse(TestGame.run("tick 38", "data 2000 64 0").contains("qmd:dust_hafnium"));
		// The 40-tick job is bracketed: no hafnium dust after 38 ticks, a finished job by 44 (38 +
		// 6).
		String out = TestGame.run("tick 6", "data 2000 64 0");
		// One of the two oxide dusts was used, and it gave two hafnium dust.
		assertTrue(out.contains("{Slot:0,count:1,id:\"qmd:chemical_dust_hafnium_oxide\"},{Slot:1,count:2,id:\"qmd:dust_hafnium\"}"), out);
		assertTrue(out.contains("id:\"qmd:dust_zinc\""), out);
		// Each tank started with a 1000 mB bucket, so one run took 500 mB water, 250 mB lava and
		// 100 mB antideuterium.
		assertTrue(out.contains("tank0:{Fluid:{amount:500,id:\"minecraft:water\"}},tank1:{Fluid:{amount:750,id:\"minecraft:lava\"}},tank2:{Fluid:{amount:900,id:\"qmd:antideuterium\"}}"), out);
		assertTrue(out.contains("radiationLevel:0.001d"), out);
	}

	@Test
	void irradiatorSpendsFuelParticlesToProcessAndEmitsRadiation() {
		// The "use" opens the irradiator's menu, and the two shift-clicks on slots 30 and 31 move
		// the three cobalt dust and the cobalt-60 source in.
		run(2010, "place qmd:irradiator 2010 64 0", "give qmd:dust_cobalt 3", "give qmd:source_cobalt_60", "use 2010 64 0 up", "slot 30 shift", "slot 31 shift", "close");
		// speed 2 (fuel multiplier), target 200 x 0.5, 10 particles per unit of work, radiation 0.002 per unit of work
		String out = TestGame.run("tick 10", "radiation 2010 64 0", "block 2010 64 0", "tick 45", "data 2010 64 0");
		// 0.002 Rad per unit of work x speed 2 gives the 0.004 Rad/t read after 10 ticks.
		assertTrue(out.contains("radiation: 0.004 Rad/t, resistance: 10000.0"), out);
		assertTrue(out.contains("[active=true]"), out);
		// 55 ticks x speed 2 = 110 units of work: 100 finish one isotope from one dust (3 to 2),
		// 10 stay in progress (time:10.0d), and 110 x 10 = 1100 particles leave the source
		// (1000000 to 998900).
		assertTrue(out.contains("{Slot:0,count:2,id:\"qmd:dust_cobalt\"},{Slot:1,components:{\"qmd:particle_amount\":998900},count:1,id:\"qmd:source_cobalt_60\"},{Slot:2,count:1,id:\"qmd:isotope_cobalt_60\"}"), out);
		assertTrue(out.contains("time:10.0d"), out);
	}

	@Test
	void collectorsGatherTheirBestRecipesFluidWithPowerAndHandItOut() {
		// Five water source blocks sit under and around the liquid collector. The stone two blocks
		// above the first atmosphere collector, together with its RTG, gives the two occluding
		// blocks, and the second atmosphere collector gets no RTG.
		run(2020, "setblock 2020 63 0 minecraft:water", "setblock 2019 63 0 minecraft:water", "setblock 2021 63 0 minecraft:water",
				"setblock 2020 63 1 minecraft:water", "setblock 2020 62 0 minecraft:water", "place qmd:liquid_collector 2020 64 0",
				"place qmd:rtg_strontium 2021 64 0", "place qmd:atmosphere_collector 2020 66 -10", "place qmd:rtg_strontium 2021 66 -10",
				"place minecraft:stone 2020 68 -10", "place qmd:atmosphere_collector 2024 66 -10");
		// An empty hand's "use" prints the rate. The bucket given afterwards is then used on the
		// liquid collector to take a full bucket out.
		String out = TestGame.run("tick 110", "use 2020 64 0 up", "use 2020 66 -10 up", "data 2024 66 -10", "give minecraft:bucket", "use 2020 64 0 up", "inventory");
		// 250 mB x 5 water blocks / 124; the overworld recipe (priority 1) over the plasma one: 4 mB x (1 - 2 occluding / 124)
		assertTrue(out.contains("chat: message.qmd.collector[block.minecraft.water, 10.08 mB/t]"), out);
		// 4 x (1 - 2 / 124) = 3.935, printed as 3.94.
		assertTrue(out.contains("chat: message.qmd.collector[block.minecraft.water, 3.94 mB/t]"), out);
		// The unpowered collector has gathered nothing in 110 ticks: no energy and an empty tank.
		assertTrue(out.contains("energy:0,id:\"qmd:atmosphere_collector\",tank:{}"), out);
		assertTrue(out.contains("0*: 1 minecraft:water_bucket"), out);
		IFluidHandler pipe = TestGame.GAME.level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(2020, 64, 0), Direction.UP);
		// After the bucket there is still at least 40 mB left, and a pipe on top drains it.
		assertEquals(40, pipe.drain(40, IFluidHandler.FluidAction.EXECUTE).getAmount());
		// Offering the collector its own fluid back fills nothing: its tank only hands fluid out.
		assertEquals(0, pipe.fill(pipe.getFluidInTank(0), IFluidHandler.FluidAction.EXECUTE));
	}

	@Test
	void glassOccludesAnAtmosphereCollectorAndItsBiomePicksItsRecipe() {
		// The first collector is occluded by its RTG and two glass blocks. The other two differ
		// only by biome: a desert at one block, and basalt deltas around the third.
		String out = run(2150, "place qmd:atmosphere_collector 2150 66 0", "place qmd:rtg_strontium 2151 66 0", "setblock 2150 67 0 minecraft:glass",
				"setblock 2149 67 0 minecraft:glass", "place qmd:atmosphere_collector 2160 66 0", "place qmd:rtg_strontium 2161 66 0",
				"place qmd:atmosphere_collector 2170 66 0", "place qmd:rtg_strontium 2171 66 0", "fillbiome 2160 66 0 2160 66 0 minecraft:desert",
				"fillbiome 2169 60 -1 2171 70 1 minecraft:basalt_deltas", "tick 30", "use 2150 66 0 up", "use 2160 66 0 up", "use 2170 66 0 up");
		// 4 mB x (1 - 3 occluding / 124): the RTG and the glass; the test recipe (priority 5) by biome, then by #minecraft:is_nether
		assertTrue(out.contains("1 biome entries set") && out.contains("6 biome entries set"), out);
		// The desert fill covers one 4x4x4 biome cell; the basalt deltas box x 2169..2171, y
		// 60..70, z -1..1 spans 1 x 3 x 2 = 6 cells. 4 x (1 - 3 / 124) = 3.903, printed as 3.9.
		// The endsWith pins the order of the last two uses and shows both pick the same lava
		// recipe.
		assertTrue(out.contains("[block.minecraft.water, 3.9 mB/t]") && out.endsWith("> use 2160 66 0 up\nresult: SUCCESS\nchat: message.qmd.collector[block.minecraft.lava, 2.98 mB/t]\n"
				+ "> use 2170 66 0 up\nresult: SUCCESS\nchat: message.qmd.collector[block.minecraft.lava, 2.98 mB/t]\n"), out);
	}

	@Test
	void liquefierRunsItsMixedInLogicAndPushesItsLiquidOut() {
		buildLiquefier(2030);
		// The multitool turns the north port to output, and the ore leacher placed north of it
		// receives what is pushed out. Water goes into the coolant inlet on top and antihydrogen
		// into the south input port. The redstone block beside the controller comes between two
		// payload snapshots, and the controller is then used from the west.
		String out = TestGame.run("place qmd:ore_leacher 2031 65 -1", "give nuclearcraft:multitool", "use 2031 65 0 north", "tick", "clear",
				"give minecraft:water_bucket", "use 2031 66 1 up", "clear", "give qmd:antihydrogen_bucket", "use 2031 65 2 south", "tick 20", "payloads",
				"setblock 2029 65 1 minecraft:redstone_block", "payloads", "use 2030 65 1 west", "tick 20", "data 2030 64 0", "data 2031 65 -1", "payloads");
		// The multitool's use answered with the port's new output mode.
		assertTrue(out.contains("chat: gui.qmd.liquefier.port_output"), out);
		assertTrue(out.contains("logicID:\"liquefier\""), out);
		assertTrue(out.contains("LiquefierRenderPayload[pos=BlockPos{x=2030, y=65, z=1}, renderer=true, active=true, fluids=[1000 minecraft:water, 0 minecraft:empty, 0 minecraft:empty]"), out);
		// 1 nozzle x 0.4 x (1 - e^-(1 compressor per nozzle / 0.25)) = 0.3927 runs a tick: 7 runs of 100 mB in 20 ticks, 10 mB each pushed out;
		// 7 x 200 heat / 0.9 / 400 per coolant run = 3.9 runs of 50 mB; 7 x ceil(40 / 0.9) FE
		assertTrue(out.contains("gasTank0:{Fluid:{amount:300,id:\"qmd:antihydrogen\"}}"), out);
		// The 1000 mB of coolant water now reads 800 mB of water and 200 mB of lava in the shell
		// tanks.
		assertTrue(out.contains("shellTank0:{Fluid:{amount:800,id:\"minecraft:water\"}},shellTank1:{Fluid:{amount:200,id:\"minecraft:lava\"}}"), out);
		// 7 runs x 10 mB = 70 mB of antideuterium, pushed out through the north port into the ore
		// leacher.
		assertTrue(out.contains("tank0:{Fluid:{amount:70,id:\"qmd:antideuterium\"}}"), out);
		assertTrue(out.contains("state=State[x=1, y=1, z=1, compressors=1, nozzles=1, active=true"), out);
		// After "button 0" the next payload shows all four tanks empty.
		out = TestGame.run("button 0", "payloads");
		assertTrue(out.contains("tanks=[0 minecraft:empty, 0 minecraft:empty, 0 minecraft:empty, 0 minecraft:empty]"), out);
		TestGame.run("close");
	}

	@Test
	void theOverrideSettingPicksWhichAntitritiumRecipeLoadsOnAReload() throws IOException {
		// The script file is empty; only its path goes into the "kubejs server" command, which
		// this test uses as its reload.
		String reload = "kubejs server " + Files.writeString(TestGame.DIR.resolve("qmd_reload.js"), "");
		// true by default: the legacy 100 -> 50 mB; false: the migrated 100 -> 10 mB
		assertTrue(TestGame.run("jei qmd:liquefier").contains(": 50 mB qmd:antihelium3"));
		try {
			// The reload has to come after the config change so that the recipe list is rebuilt
			// under the new setting.
			String out = TestGame.run("config qmd-common.toml recipes.override_nc_recipes false", reload, "jei qmd:liquefier");
			assertTrue(out.contains(": 10 mB qmd:antihelium3") && !out.contains("50 mB qmd:antihelium3"), out);
		} finally {
			// Restoring the default and reloading in finally keeps the 50 mB recipe for every
			// later test, even when the assertion fails.
			TestGame.run("config qmd-common.toml recipes.override_nc_recipes true", reload);
		}
	}

	@Test
	void strontiumRtgCarriesItsTypeAndPowersTheMachineBesideIt() {
		// The leacher sits south of the RTG and gets its power after 3 ticks.
		String out = run(2040, "place qmd:rtg_strontium 2040 64 0", "place qmd:ore_leacher 2040 64 1", "tick 3", "data 2040 64 0", "data 2040 64 1");
		assertTrue(out.contains("power:50,radiation:0.0345d,rtgType:\"strontium\""), out);
		// 3 ticks x 50 FE/t = 150 FE.
		assertTrue(out.contains("energy:150,id:\"qmd:ore_leacher\""), out);
	}

	@Test
	void hafniumShieldAndSuperAlloyBladeCarryTheirNuclearCraftTypes() {
		String out = run(2042, "place qmd:neutron_shield_hafnium 2042 64 0", "place qmd:turbine_blade_super_alloy 2044 64 0", "data 2042 64 0", "data 2044 64 0");
		assertTrue(out.contains("efficiency:1.0d,heatPerFlux:15.0d,id:\"qmd:neutron_shield_hafnium\""), out);
		assertTrue(out.contains("bladeType:\"super_alloy\",efficiency:1.1d,expansionCoefficient:1.3d"), out);
	}

	@Test
	void dischargeLampsAndLuminousPaintGiveLight() {
		String out = run(2046, "place qmd:discharge_lamp_neon 2046 64 0", "give qmd:green_luminous_paint", "use 2048 64 0 up", "light 2046 64 0",
				"block 2048 64 0", "light 2048 64 0");
		assertTrue(out.contains("Block{qmd:block_green_luminous_paint}"), out);
		// Both the neon lamp and the painted block must report light level 15, so the string has
		// to appear exactly twice.
		assertEquals(2, out.split("light: 15").length - 1, out);
	}

	@Test
	void machineNumbersReachClientsOnSyncAndOnConfigReload() {
		// This first "payloads" call comes before the sync event, so the payload checked next
		// follows from that event.
		TestGame.run("payloads");
		// Posting the datapack sync event straight onto the bus stands for a player's sync.
		NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(TestGame.GAME.server.getPlayerList(), TestGame.GAME.player));
		assertTrue(TestGame.run("payloads").contains("MachineViewerStatsPayload[stats=MachineViewerStats[oreLeacherTime=400, oreLeacherPower=50"));
		try {
			// Changing the irradiator config alone sends a fresh stats payload, with no sync
			// event.
			String out = TestGame.run("config qmd-irradiator.toml fuel_usage 7", "payloads");
			assertTrue(out.contains("irradiatorTime=200, irradiatorFuelUsage=7,"), out);
			// The client-side copy picks up the new value as well, not only the payload.
			assertEquals(7, MachineViewerStats.client().irradiatorFuelUsage());
		} finally {
			// Fuel usage goes back to 10 for later tests, whatever the outcome.
			TestGame.run("config qmd-irradiator.toml fuel_usage 10");
		}
	}
}
