/*
 * Drives the mod's machine screens through the launcher's client: a machine is placed and opened
 * by a use, then widgets are clicked by label or position, fields are typed into, ticks pass and
 * the screen is printed as text. Assertions read widget lines, fills, sprites, tooltips and text
 * from that print. Where a click should reach the server, they also check the block entity. Each
 * test works at its own x from 5100 up, and player resets the player's screen, inventory, game
 * mode and selected slot before every test.
 */
package lach_01298.qmd.client;

import static lach_01298.qmd.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.nred.nuclearcraft.block_entity.internal.inventory.ItemOutputSetting;
import com.nred.nuclearcraft.block_entity.internal.inventory.ItemSorption;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.block.entity.CreativeParticleSourceBlockEntity;
import lach_01298.qmd.block.entity.OreLeacherBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** The machine screens, opened from their blocks in the launcher's client and driven by clicks and typing. */
class ClientScreensTest {
	@BeforeEach
	void player() {
		// Closing first makes sure no screen from the last test stays open while the inventory is
		// cleared.
		run("close", "clear", "gamemode survival", "select 0");
	}

	@Test
	void oreLeacherSideScreensConfigureTheSidesTurnedWithTheMachine() {
		// The player stands at z 2, two blocks south, to reach the machine. The east argument sets
		// the placement look, which leaves the machine facing west.
		assertTrue(run("tp 5102 64 2", "place qmd:ore_leacher 5100 64 0 east", "use 5100 64 0", "screen").contains("screen: OreLeacherScreen"));
		// fluid_input_config[1] opens the sorption screen for fluid input 1, whose face buttons
		// the next lines read.
		String input = run("click gui.nc.container.machine_side_config", "click gui.nc.container.fluid_input_config[1]", "screen");
		// placed looking east, the machine faces west: the front button (net centre, index 2) is west and the west button is south
		assertTrue(input.contains("screen: OreLeacherFluidInputScreen") && input.contains("widget 2: NCButton (193, 110, 18x18) \"west: in\""), input);
		// The west button sits one column left of the front button: x 172 against 193, 21 pixels
		// apart for the 18-wide buttons.
		assertTrue(input.contains("widget 4: NCButton (172, 110, 18x18) \"south: in\""), input);
		// each button shows the face it sets
		assertTrue(input.contains("sprite qmd:block/ore_leacher_west (194, 111, 16x16)") && input.contains("sprite qmd:block/ore_leacher_south (173, 111, 16x16)"), input);
		assertTrue(run("click west: in", "screen").contains("\"west: non\""));
		// One click moved west from in to non. On the server, tank 1 now reads NON on the west
		// face, while north is still IN, so only the clicked face changed.
		OreLeacherBlockEntity leacher = (OreLeacherBlockEntity) TestGame.GAME.level.getBlockEntity(new BlockPos(5100, 64, 0));
		assertEquals(ItemSorption.NON, leacher.getTankSorption(Direction.WEST, 1));
		assertEquals(ItemSorption.IN, leacher.getTankSorption(Direction.NORTH, 1));
		// Escape leaves the fluid side screen for the config screen it came from, where
		// item_output_config[2] opens the output screen.
		String output = run("key escape", "click gui.nc.container.item_output_config[2]", "screen");
		assertTrue(output.contains("screen: OreLeacherItemOutputScreen") && output.contains("\"output: default\""), output);
		// Two escapes step back through the side config screen to the machine's own screen instead
		// of closing it.
		assertTrue(run("key escape", "key escape", "screen").contains("screen: OreLeacherScreen"));
	}

	@Test
	void oreLeacherOutputButtonCyclesTheSettingOnScreenAndOnTheServer() {
		run("tp 5104 64 2", "place qmd:ore_leacher 5104 64 0", "use 5104 64 0", "click gui.nc.container.machine_side_config", "click gui.nc.container.item_output_config[2]");
		// One click moves the setting from default to void_excess. The screen opened as
		// item_output_config[2] edits item output 3 on the block entity.
		assertTrue(run("click output: default", "screen").contains("widget 6: NCButton (235, 131, 18x18) \"output: void_excess\""));
		OreLeacherBlockEntity leacher = (OreLeacherBlockEntity) TestGame.GAME.level.getBlockEntity(new BlockPos(5104, 64, 0));
		assertEquals(ItemOutputSetting.VOID_EXCESS, leacher.getItemOutputSetting(3));
	}

	@Test
	void irradiatorButtonsReachTheServerAndItsSorptionScreenShowsTheSyncedMode() {
		// At first the 16x2 bar at (132, 115) is drawn #FFFF5555. Clicking R sends button 0, the
		// server accepts it, and the same bar is then drawn #FF555555.
		assertTrue(run("tp 5112 64 2", "place qmd:irradiator 5110 64 0 north", "use 5110 64 0", "screen").contains("fill (132, 115, 16x2) #FFFF5555"));
		String redstone = run("click R", "screen");
		assertTrue(redstone.contains("sent: button 0 accepted") && redstone.contains("fill (132, 115, 16x2) #FF555555"), redstone);
		// The ⚙ button opens the sorption screen of the irradiator.
		assertTrue(run("click ⚙").contains("screen: IrradiatorSorptionScreen"));
		// The tick lets the server's answer reach the client before the screen is printed, so the
		// label shows the synced void_excess mode.
		String mode = run("click gui.qmd.irradiator.output_mode", "tick", "screen");
		assertTrue(mode.contains("sent: button 1 accepted") && mode.contains("output_mode[gui.qmd.irradiator.output.void_excess]"), mode);
		// the dimmed world stays behind the panel, not drawn again over it
		assertFalse(mode.contains("fill (0, 0, "), mode);
		// the sorption screen stays open on ticks while its container is open, and Done goes back
		assertTrue(run("click gui.done").contains("screen: IrradiatorScreen"));
		// the machine starting (its block turning active) leaves the client's copy holding what it did
		String working = run("give qmd:dust_cobalt 3", "give qmd:source_cobalt_60", "slot 30 shift", "slot 31 shift", "tick 10", "screen");
		// Shift-clicking inventory slots 30 and 31 moves the 3 cobalt dust and the cobalt-60
		// source into the machine. After ten ticks both are drawn in the machine's slots.
		assertTrue(working.contains("item 3 item.qmd.dust_cobalt (169, 91, 16x16)") && working.contains("item 1 item.qmd.source_cobalt_60 (205, 58, 16x16)"), working);
		assertTrue(working.contains("progress[18, 2.0]"), working);
	}

	@Test
	void creativeSourceFieldsAreValidatedAndSetAndClearTheSource() {
		// Field 0 takes the particle name, field 1 the amount and field 2 the mean energy, and -5
		// is an amount the screen refuses.
		run("gamemode creative", "tp 5122 64 2", "place qmd:creative_particle_source 5120 64 0 north", "use 5120 64 0", "type 0 proton", "type 1 -5");
		// While the amount is invalid the set button is inactive. Hovering at (250, 160) prints
		// only the invalid_amount tooltip.
		assertTrue(run("screen").contains("set\" inactive"));
		assertEquals("> hover 250 160\ntooltip: gui.qmd.container.creative_particle_source.invalid_amount\n", run("hover 250 160"));
		// A valid amount and energy enable set. After a tick the particle widget shows proton,
		// 1000 pu and 2500 keV, and the server's beam amount is 1000.
		String set = run("type 1 1000", "type 2 2500", "click gui.qmd.container.creative_particle_source.set", "tick", "screen");
		assertTrue(set.contains("\"qmd.particle.proton.name | gui.qmd.particlestack.amount[1000 pu] | gui.qmd.particlestack.mean_energy[2500 keV]"), set);
		CreativeParticleSourceBlockEntity source = (CreativeParticleSourceBlockEntity) TestGame.GAME.level.getBlockEntity(new BlockPos(5120, 64, 0));
		assertEquals(1000, source.getBeam().amount());
		// Clear empties the beam on both sides: the widget reads empty, a field shows 0, and the
		// block entity's amount is 0.
		String clear = run("click gui.qmd.container.creative_particle_source.clear", "tick", "screen");
		assertTrue(clear.contains("Particle (259, 105, 16x16) \"gui.qmd.particlestack.empty\"") && clear.contains("value \"0\""), clear);
		assertEquals(0, source.getBeam().amount());
	}

	@Test
	void liquefierScreenShowsItsReceivedStateAndItsClearButtonsNeedShift() {
		// Builds a 3x3x3 liquefier: nozzle in the middle, controller west, compressor east, fluid
		// ports north and south, heat exchanger inlet above and outlet below, and casing around
		// them. Each item is used and then cleared, so the next given item is the only one in
		// hand.
		run("tp 5161 65 4", "place qmd:liquefier_nozzle 5161 65 1", "place qmd:liquefier_controller 5160 65 1", "place qmd:copper_liquefier_compressor 5162 65 1",
				"place qmd:liquefier_fluid_port 5161 65 0", "place qmd:liquefier_fluid_port 5161 65 2", "place nuclearcraft:heat_exchanger_inlet 5161 66 1",
				"place nuclearcraft:heat_exchanger_outlet 5161 64 1", "place qmd:liquefier_energy_port 5160 65 0", "fill nuclearcraft:heat_exchanger_casing 5160 64 0 5162 66 2",
				"tick 2", "give nuclearcraft:multitool", "use 5161 65 0 north", "clear", "give minecraft:water_bucket", "use 5161 66 1 up", "clear",
				"give qmd:antihydrogen_bucket", "use 5161 65 2 south", "clear");
		// the render payload comes every 20 ticks
		String screen = run("use 5160 65 1 west", "tick 20", "screen");
		// Each tank holds the single 1000 mB bucket poured in: antihydrogen in tank 0 out of 17280
		// mB, water in tank 2 out of 16000 mB.
		assertTrue(screen.contains("widget 0: Fluid (133, 111, 16x60) \"fluid_type.qmd.antihydrogen | 1000 / 17280 mB"), screen);
		assertTrue(screen.contains("widget 2: Fluid (257, 111, 16x60) \"block.minecraft.water | 1000 / 16000 mB"), screen);
		assertTrue(screen.contains("gui.qmd.liquefier.size[1, 1, 1] | gui.qmd.liquefier.parts[1, 1]"), screen);
		// JEI's gas and coolant strips (rows 25-34 and 37-46 of the screen at (125, 62)) lie on those lines, not on a tank
		assertTrue(screen.contains("text (173, 87) x0.95 #404040: 0.0 → 0.0 mB/t\n  text (173, 99) x0.95 #404040: 0.0 → 0.0 mB/t"), screen);
		// (266, 130) lies on the coolant tank, so JEI finds no recipe area there.
		assertEquals("> jei click 266 130\nno recipe area\n", run("jei click 266 130"));
		// the renderer draws the coolant in the first third of the 1-block interior, filled to 1000 / 16000
		assertTrue(run("render 5160 65 1").contains("24 vertices of translucent in (5161.00, 65.00, 1.00)..(5161.33, 65.06, 2.00)"));
		// A plain click on the tank at (266, 130), even after ×, sends nothing to the server.
		assertFalse(run("click ×", "click 266 130", "tick", "screen").contains("sent:"));
		// The same click with shift sends button 0, which is accepted, and both tanks read empty
		// after a tick.
		String cleared = run("click shift 266 130", "tick", "screen");
		assertTrue(cleared.contains("sent: button 0 accepted") && cleared.contains("widget 2: Fluid (257, 111, 16x60) \"gui.qmd.chamber.empty | 0 / 16000 mB"), cleared);
		assertTrue(cleared.contains("widget 0: Fluid (133, 111, 16x60) \"gui.qmd.chamber.empty | 0 / 17280 mB"), cleared);
	}

	@Test
	void beamMeterScreenShowsTheReadingOfTheBeamItMeasured() {
		run("gamemode creative", "tp 5132 64 2", "place qmd:creative_particle_source 5130 64 0 north", "use 5130 64 0", "type 0 proton", "type 1 1000",
				"type 2 2500", "click gui.qmd.container.creative_particle_source.set", "close", "give qmd:beam_meter");
		// Using the beam meter on the source opens its screen after a tick. The amount of 1000 pu
		// prints as 1.00 kpu, and 2500 keV as 2.50 MeV.
		String reading = run("use 5130 64 0", "tick", "screen");
		assertTrue(reading.contains("screen: BeamMeterScreen"), reading);
		assertTrue(reading.contains("text (133, 101) #404040: gui.qmd.particlestack.amount[1.00 kpu]"), reading);
		assertTrue(reading.contains("text (133, 112) #404040: gui.qmd.particlestack.mean_energy[2.50 MeV]"), reading);
	}

	@Test
	void everyAcceleratorAndChamberScreenOpensFromItsBlockWithWhatItsMenuReceived() {
		String[] blocks = {"linear_accelerator", "ring_accelerator", "decelerator", "beam_diverter", "beam_splitter", "mass_spectrometer"};
		String[] screens = {"LinearAccelerator", "RingAccelerator", "Decelerator", "BeamDiverter", "BeamSplitter", "MassSpectrometer"};
		// Each controller is placed alone at x 5140+i, so its screen opens on a machine that is
		// not built. The two arrays are paired by index.
		for (int i = 0; i < blocks.length; i++)
			assertTrue(run("tp " + (5140 + i) + " 64 2", "place qmd:" + blocks[i] + "_controller " + (5140 + i) + " 64 0", "use " + (5140 + i) + " 64 0", "screen", "close")
					.contains("screen: " + screens[i] + "Screen"), blocks[i]);
		assertTrue(run("tp 5146 64 2", "place qmd:accelerator_casing 5146 64 0", "use 5146 64 0", "screen", "close").contains("screen: AcceleratorPartScreen"));
		// the source tank's capacity comes with the first state payload
		run("tp 5147 64 2", "place qmd:accelerator_ion_source_basic 5147 64 0", "use 5147 64 0");
		// Before any tick the ion source screen shows a 1 mB capacity. After one tick the 16000 mB
		// capacity shows.
		assertTrue(run("screen").contains("\"gui.qmd.chamber.empty | 0 / 1 mB"));
		assertTrue(run("tick", "screen").contains("\"gui.qmd.chamber.empty | 0 / 16000 mB"));
		String[] chambers = {"target_chamber", "decay_chamber", "collision_chamber", "beam_dump", "neutral_containment", "nucleosynthesis_chamber"};
		String[] chamberScreens = {"TargetChamber", "DecayChamber", "CollisionChamber", "BeamDump", "NeutralContainment", "NucleosynthesisChamber"};
		// Each chamber controller stands alone at x 5150+i, so every chamber screen must also show
		// the disassembled status.
		for (int i = 0; i < chambers.length; i++) {
			String screen = run("tp " + (5150 + i) + " 64 2", "place qmd:" + chambers[i] + "_controller " + (5150 + i) + " 64 0", "use " + (5150 + i) + " 64 0", "screen", "close");
			assertTrue(screen.contains("screen: " + chamberScreens[i] + "Screen") && screen.contains("gui.qmd.chamber.disassembled"), screen);
		}
	}
}
