/*
 * Runs each item feature as one launcher script in the shared game and checks the printed status,
 * inventory, entities and events. run resets the player, then teleports it to x.5 64 0.5 facing
 * south with empty hands before the test's lines. reset, used before each run and after each test,
 * restores health, motion, effects, rads and immunity, and discards every entity with x in
 * 3000..3900. Each test uses its own x, so targets and drops from one never reach another.
 */
package lach_01298.qmd.item;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.nred.nuclearcraft.radiation.RadiationHelper;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.item.player.BeamMeterReading;
import lach_01298.qmd.menu.BeamMeterMenu;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

/** One script a job, run through the launcher in the shared game (region x 3000..3900). */
class ItemJobsTest {
	/**
	 * The shared game's server player: every test changes it in place, so reset must run between
	 * scripts.
	 */
	static final ServerPlayer PLAYER = TestGame.GAME.player;

	/** The player at x.5 64 0.5 looking south (+z), hands empty, in survival, healthy and free of rads and effects. */
	static String run(int x, String... lines) {
		reset();
		// Yaw 0 and pitch 0 look south along +z, where tests summon targets and place blocks at
		// higher z.
		TestGame.run("close", "tp " + x + ".5 64 0.5 0 0", "clear", "gamemode survival", "select 0", "events");
		return TestGame.run(lines);
	}

	@AfterEach
	void after() {
		reset();
	}

	static void reset() {
		TestGame.run("clear", "gamemode survival", "events");
		PLAYER.setHealth(PLAYER.getMaxHealth());
		// Zeroing invulnerableTime lets the next hit count at once instead of falling into the
		// damage cooldown.
		PLAYER.invulnerableTime = 0;
		PLAYER.setDeltaMovement(0, 0, 0);
		// The effects are copied into a list first, because removing effects while iterating the
		// live collection would change it mid-loop.
		new ArrayList<MobEffectInstance>(PLAYER.getActiveEffects()).forEach(e -> PLAYER.removeEffect(e.getEffect()));
		RadiationHelper.getEntityRadiation(PLAYER).setRadiationLevel(0);
		RadiationHelper.getEntityRadiation(PLAYER).setRadiationImmunityTime(0);
		// Only the tests' x range is cleared, so entities elsewhere in the shared world stay.
		TestGame.GAME.level.getAllEntities().forEach(e -> { if (e.getX() >= 3000 && e.getX() <= 3900) e.discard(); });
	}

	@Test
	void leptonCannonFiresWithItsCellsOnlyAndHitsByItsDamageType() {
		// The second half gives an antihydrogen cell, which the cannon will not fire, so the last
		// useitem ends in FAIL.
		String out = run(3000, "summon minecraft:zombie 3000.5 64 8", "give qmd:lepton_cannon", "give qmd:cell_muonium", "useitem", "status",
				"inventory", "events", "clear", "give qmd:lepton_cannon", "give qmd:cell_antihydrogen", "tick 10", "useitem");
		// muonium: 14 damage, 20 rads, 500 particles
		assertTrue(out.contains("minecraft:zombie health 6.0 rads 20.0"), out);
		// 20 health - 14 = 6 left, and the cell falls from 100000 to 99500 particles.
		assertTrue(out.contains("1: 1 qmd:cell_muonium {qmd:particle_amount=Optional[99500]}"), out);
		assertTrue(out.contains("sound: qmd:lepton"), out);
		assertTrue(out.endsWith("result: FAIL\n"), out);
	}

	@Test
	void antimatterLauncherProjectileHitsAndDetonatesByItsMass() {
		// The four ticks let the projectile cross the 8 blocks to the zombie.
		String out = run(3010, "summon minecraft:zombie 3010.5 64 8", "give qmd:antimatter_launcher", "give qmd:cell_antihydrogen", "useitem", "tick 4",
				"entities", "events", "status", "inventory");
		// antimatter: mass 1 gives 20 damage and a flash of size 1 with a 2.5 explosion; the shot takes 5000 particles
		assertTrue(out.contains("minecraft:zombie at (3010.5, 64.0, 8.0) health 0.0"), out);
		assertTrue(out.contains("qmd:gamma_flash at"), out);
		assertTrue(out.contains("explosion: explosion at") && out.contains("radius 2.50 BLOCK"), out);
		// 100000 - 5000 = 95000 particles left in the cell.
		assertTrue(out.contains("1: 1 qmd:cell_antihydrogen {qmd:particle_amount=Optional[95000]}"), out);
	}

	@Test
	void weaponsSpendNoParticlesInCreative() {
		String out = run(3190, "gamemode creative", "give qmd:lepton_cannon", "give qmd:cell_positronium[qmd:particle_amount=1000]", "useitem", "inventory");
		// In creative the use still returns CONSUME, but the cell keeps all 1000 particles.
		assertTrue(out.contains("result: CONSUME") && out.contains("1: 1 qmd:cell_positronium {qmd:particle_amount=Optional[1000]}"), out);
	}

	@Test
	void gluonGunHurtsEachTickMinesAndTogglesItsMode() {
		String out = run(3020, "summon minecraft:zombie 3020.5 64 5", "give qmd:gluon_gun", "give qmd:cell_glueballs", "useitem", "tick 1", "status",
				"release", "tick 1", "entities", "inventory");
		// One held tick takes the zombie from 20 to 10 and the cell from 100000 to 99990. After
		// release and a tick, no gluon_beam entity remains.
		assertTrue(out.contains("minecraft:zombie health 10.0 rads 10.0"), out);
		assertFalse(out.contains("qmd:gluon_beam"), out);
		assertTrue(out.contains("1: 1 qmd:cell_glueballs {qmd:particle_amount=Optional[99990]}"), out);
		// The sneaking use switches the gun's mode, shown on the action bar as silk touch. The
		// stone at (3030, 65, 3) then breaks and drops as an item at the block centre.
		out = run(3030, "setblock 3030 65 3 minecraft:stone", "give qmd:gluon_gun", "give qmd:cell_glueballs", "useitem sneak", "useitem", "tick 1",
				"release", "block 3030 65 3", "entities");
		assertTrue(out.contains("action bar: enchantment.minecraft.silk_touch"), out);
		assertTrue(out.contains("Block{minecraft:air}") && out.contains("minecraft:item at (3030.5, 65.5, 3.5)"), out);
	}

	@Test
	void cellsEmptyIntoTheEmptyCellAndDrainTheirFluid() {
		// The 500-particle positronium cell is spent by one shot and turns into an empty cell in
		// slot 1. The 40000-particle antideuterium cell used on the leacher drains into tank 0 and
		// turns empty in the selected slot.
		String out = run(3040, "give qmd:lepton_cannon", "give qmd:cell_positronium[qmd:particle_amount=500]", "useitem", "inventory",
				"place qmd:ore_leacher 3040 64 3", "clear", "give qmd:cell_antideuterium[qmd:particle_amount=40000]", "use 3040 64 3 up", "inventory", "data 3040 64 3");
		assertTrue(out.contains("1: 1 qmd:cell_empty\n"), out);
		assertTrue(out.contains("0*: 1 qmd:cell_empty\n"), out);
		// 40000 particles make 400 mB, 100 particles a mB.
		assertTrue(out.contains("tank0:{Fluid:{amount:400,id:\"qmd:antideuterium\"}}"), out);
	}

	@Test
	void aCellGivenWithItsFluidsComponentsDrainsThatFluid() {
		// The cell_fluid component sets which fluid is drained, its components included. Its
		// amount of 1 does not change the 400 mB, which still follows from the 40000 particles.
		String out = run(3200, "place qmd:ore_leacher 3200 64 3", "give qmd:cell_antideuterium[qmd:cell_fluid={id:\"qmd:antideuterium\",amount:1,"
				+ "components:{\"minecraft:custom_data\":{a:1}}},qmd:particle_amount=40000]", "use 3200 64 3 up", "data 3200 64 3");
		assertTrue(out.contains("tank0:{Fluid:{amount:400,components:{\"minecraft:custom_data\":{a:1b}},id:\"qmd:antideuterium\"}}"), out);
	}

	@Test
	void droppedCellsFlashAfterTheirLifetimeOrInLava() {
		// creative: immune to the flash's rads. Half a cell of mass 1 gives size 0.5, explosion 2.5
		String out = run(3050, "gamemode creative", "give qmd:cell_antihydrogen[qmd:particle_amount=50000]", "drop", "tick 200", "entities", "tick 2", "entities", "events");
		assertTrue(out.contains("> tick 200\n> entities\nminecraft:item at"), out);
		assertTrue(out.contains("qmd:gamma_flash at (3050.5, 65.32") && out.contains("radius 2.50 BLOCK"), out);
		// In lava the positronium cell flashes within two ticks.
		out = run(3060, "gamemode creative", "setblock 3060 65 0 minecraft:lava", "give qmd:cell_positronium", "drop", "tick 2", "entities");
		assertTrue(out.contains("qmd:gamma_flash at (3060.5, 65.32"), out);
		// a full cell in lava blows up (explosion 5) and its blast destroys a half cell 2 blocks off, which goes off too
		out = run(3220, "gamemode creative", "give qmd:cell_antihydrogen[qmd:particle_amount=50000]", "drop", "tp 3222.5 64 0.5 0 0",
				"setblock 3222 65 0 minecraft:lava", "give qmd:cell_antihydrogen", "drop", "tick 2", "events");
		assertTrue(out.contains("explosion at (3222.50, 65.32, 0.50) radius 5.00 BLOCK\nexplosion: explosion at (3220.50, 65.32, 0.50) radius 2.50 BLOCK"), out);
	}

	@Test
	void chargedHevArmourGivesItsAttributeBonuses() {
		// Legs, boots and helm are charged and worn, the chest is worn uncharged, and attribute
		// prints each total.
		String out = run(3070, "give qmd:legs_hev[nuclearcraft:energy=1000000]", "useitem", "give qmd:boots_hev[nuclearcraft:energy=1000000]", "useitem",
				"give qmd:helm_hev[nuclearcraft:energy=1000000]", "useitem", "give qmd:chest_hev", "useitem", "attribute generic.armor",
				"attribute generic.armor_toughness", "attribute generic.movement_speed", "attribute generic.step_height");
		// charged 4 + 7 + 4, uncharged chest 4; toughness 4 a charged piece; legs +25 % speed; boots +0.402 step
		assertTrue(out.contains("generic.armor 19.0\n") && out.contains("generic.armor_toughness 12.0\n"), out);
		// The plain 0.6 step height + 0.402 = 1.002.
		assertTrue(out.contains("generic.movement_speed 0.875\n") && out.contains("generic.step_height 1.002\n"), out);
	}

	@Test
	void chargedHevArmourSpendsEnergyToBoostJumpsAndSoftenFalls() {
		String out = run(3070, "give qmd:legs_hev[nuclearcraft:energy=1000000]", "useitem", "give qmd:boots_hev[nuclearcraft:energy=1000000]", "useitem",
				"jump", "status", "fall 10", "status", "inventory");
		// 0.42 is a plain jump, so the charged legs add 0.2.
		assertTrue(out.contains("motion (0.0, 0.6199999868869781, 0.0)"), out);
		// fall 10 - 4 halved: 2 damage; boots: fall 100, legs: jump 100, and each charged piece 100 a point of damage
		assertTrue(out.contains("health 18.0"), out);
		// Boots: 100 for the fall + 2 damage x 100 = 300, leaving 999700. Legs: 100 for the jump +
		// 200 = 300, the same.
		assertTrue(out.contains("36: 1 qmd:boots_hev {nuclearcraft:energy=Optional[999700]}"), out);
		assertTrue(out.contains("37: 1 qmd:legs_hev {nuclearcraft:energy=Optional[999700]}"), out);
		out = run(3210, "give qmd:chest_hev[nuclearcraft:energy=1000000]", "useitem", "jump sprint", "status", "inventory");
		// the sprint's 0.2 and the chest's 1 along the facing (south); 250 FE
		assertTrue(out.contains("motion (0.0, 0.41999998688697815, 1.2000000029802322)") && out.contains("38: 1 qmd:chest_hev {nuclearcraft:energy=Optional[999750]}"), out);
	}

	@Test
	void chargedHevHelmetRefusesPoisonAndWeakensWither() {
		String out = run(3070, "give qmd:helm_hev[nuclearcraft:energy=1000000]", "useitem", "effect minecraft:poison 10 0", "effect minecraft:wither 10 1",
				"tick 1", "status", "inventory");
		// wither I for 80 ticks instead of II; poison refused; 1000 FE each, and 100 for the wither's 1 damage
		assertTrue(out.contains("applied: false\n") && out.contains("effects [minecraft:wither, Duration: 80]"), out);
		// 1000 + 1000 + 100 = 2100 FE spent, leaving 997900.
		assertTrue(out.contains("39: 1 qmd:helm_hev {nuclearcraft:energy=Optional[997900]}"), out);
	}

	@Test
	void chargedHevSuitTakesHitsOnItsArmourAndCancelsRadiationDamage() {
		// Three hits: from the cannon (armour counts), generic (armour bypassed) and fatal rads
		// (cancelled). The 20 ticks between hits let the damage cooldown pass.
		String out = run(3210, "give qmd:helm_hev[nuclearcraft:energy=1000000]", "useitem", "give qmd:chest_hev[nuclearcraft:energy=1000000]", "useitem",
				"give qmd:legs_hev[nuclearcraft:energy=1000000]", "useitem", "give qmd:boots_hev[nuclearcraft:energy=1000000]", "useitem",
				"hurt 10 qmd:lepton_cannon", "status", "tick 20", "hurt 10", "status", "tick 20", "hurt 10 nuclearcraft:fatal_rads");
		// armour 24, toughness 16: 20 of the 25 points count against a 10-point hit; generic damage bypasses armour
		assertTrue(out.contains("health 18.0") && out.contains("health 8.0"), out);
		// the full set's special protection (0.2 + 0.4 + 0.2 + 0.2) cancels radiation damage
		assertEquals(8.0F, PLAYER.getHealth());
	}

	@Test
	void hevArmourIsDyedByTheArmourDyeRecipe() {
		// craft lists inventory slots for the grid in order, with - for an empty cell.
		String out = run(3080, "give qmd:chest_hev[nuclearcraft:energy=5000]", "give minecraft:light_blue_dye", "craft 0 1", "give qmd:helm_hev",
				"give minecraft:red_dye", "give minecraft:blue_dye", "craft 1 2 3 -", "give qmd:boots_hev", "give minecraft:red_dye", "craft 0 2 3",
				"give minecraft:stick", "craft 2 4");
		// the default 0xFF8B2E mixed with light blue as leather armour is dyed: 0xE8ECC4
		assertTrue(out.contains("1 qmd:chest_hev {") && out.contains("nuclearcraft:energy=Optional[5000]") && out.contains("rgb=15264964, showInTooltip=true"), out);
		assertTrue(out.contains("crafted qmd:item_armour_dye: 1 qmd:helm_hev {minecraft:dyed_color=Optional[DyedItemColor[rgb=13133671"), out);
		// two pieces, or a piece with no dye, make nothing
		assertTrue(out.endsWith("no recipe\n> give minecraft:stick\ngave minecraft:stick\n> craft 2 4\nno recipe\n"), out);
	}

	@Test
	void drillsMineTheirPlaneWithEnergyAndAtStoneTierWithout() {
		// A 3x3 stone wall in the z 3 plane with obsidian at its east middle. The charged drill
		// breaks the centre block, then an uncharged drill is tried on a lone obsidian block.
		String out = run(3090, "fill minecraft:stone 3089 64 3 3091 66 3", "setblock 3091 65 3 minecraft:obsidian",
				"give qmd:drill_basic[nuclearcraft:energy=250000]", "break 3090 65 3", "block 3089 64 3", "block 3091 65 3", "inventory",
				"clear", "give qmd:drill_basic", "setblock 3101 65 3 minecraft:obsidian", "break 3101 65 3", "block 3101 65 3", "entities");
		// 8 more blocks of the 3x3 plane, 100 FE each; obsidian (50) is harder than twice the stone (1.5) hit
		assertTrue(out.contains("> block 3089 64 3\nBlock{minecraft:air}\n> block 3091 65 3\nBlock{minecraft:obsidian}"), out);
		// 8 blocks x 100 = 800 FE, so 250000 - 800 = 249200.
		assertTrue(out.contains("0*: 1 qmd:drill_basic {nuclearcraft:energy=Optional[249200]}"), out);
		// an uncharged drill breaks obsidian at stone tier, with no drop
		assertTrue(out.contains("> block 3101 65 3\nBlock{minecraft:air}") && !out.contains("minecraft:item at (3101.5"), out);
	}

	@Test
	void tungstenCarbidePickaxeIsCraftedAndHarvestsAtNetheriteTier() {
		// The grid 0 0 0 / - 1 - / - 1 - is three carbide ingots over two sticks.
		String out = run(3100, "give qmd:ingot_tungsten_carbide 3", "give minecraft:stick 2", "craft 0 0 0 - 1 - - 1 -", "setblock 3100 65 3 minecraft:obsidian",
				"break 3100 65 3", "entities");
		assertTrue(out.contains("crafted qmd:item_pickaxe_tungsten_carbide: 1 qmd:pickaxe_tungsten_carbide"), out);
		// The obsidian drops as an item at the block centre, so the pickaxe harvests it.
		assertTrue(out.contains("minecraft:item at (3100.5, 65.5, 3.5)"), out);
	}

	@Test
	void beamMeterReadsBeamlinesSourcesAndPortSettings() {
		// A creative source at z 3 feeds beamlines at z 4 and z 5. TestGame.setSource supplies the
		// line that sets the beam to proton 1000 500 10.
		String out = run(3110, "gamemode creative", "place qmd:creative_particle_source 3110 64 3", "place qmd:beamline 3110 64 4 south",
				"place qmd:beamline 3110 64 5 south", "use 3110 64 3", TestGame.setSource("proton 1000 500 10"), "close", "tick 2",
				"give qmd:beam_meter", "use 3110 64 5", "menu");
		// over the 2-block line: 0.02 x 2 x (1 + sqrt(1000 / 10000)) = 0.0526 focus lost; the rest over 0.0263 a block
		assertTrue(out.contains("menu: lach_01298.qmd.menu.BeamMeterMenu"), out);
		// 10 - 0.0526 = 9.947 focus at the line's end, and 0.0526 over 2 blocks is 0.0263 a block.
		// The reading is taken from the client menu.
		assertEquals("BeamMeterReading[kind=BEAM, particleName=proton, amount=1000, meanEnergy=500, focus=9.947350889359326, focusLossPerBlock=0.02632455532033676, "
				+ "travelDistance=377.8734633239789, beamlineLength=2, portMode=NONE, outputChannel=-1]", ((BeamMeterMenu) PLAYER.clientMenu).reading().toString());
		TestGame.run("close", "use 3110 64 3");
		// Read at the source itself, the focus is the full 10, with no line crossed.
		assertEquals(10.0, ((BeamMeterMenu) PLAYER.clientMenu).reading().focus());
		TestGame.run("close", "place qmd:accelerator_beam_port 3112 64 3", "use 3112 64 3 up sneak");
		// After the sneaking use from above, the meter reads the new beam port's mode as INPUT.
		assertEquals(BeamMeterReading.PortMode.INPUT, ((BeamMeterMenu) PLAYER.clientMenu).reading().portMode());
	}

	@Test
	void tabletsGiveRadiationImmunityWithTheirDoseTiersSideEffects() {
		// Two tablets 32 ticks apart, then 32 more ticks before the status.
		String out = run(3120, "give qmd:potassium_iodine_tablet 2", "useitem", "tick 32", "useitem", "tick 32", "status", "inventory");
		// 400 ticks a dose, counting down: the second comes at 368 and gives 768 (weakness as long), one tick ago
		assertTrue(out.contains("minecraft:player health 20.0 rads 0.0 immunity 767.0") && out.contains("effects [minecraft:weakness, Duration: 768]"), out);
		// The inventory prints nothing, so both tablets were used up.
		assertTrue(out.endsWith("> inventory\n"), out);
	}

	@Test
	void theModHandsNuclearCraftItsRadiationValuesAndHevDefaults() {
		String out = run(3130, "rads qmd:source_iridium_192", "rads qmd:isotope_cobalt_60", "rads qmd:cell_antitritium", "rads qmd:antitritium",
				"rads qmd:waste_spallation2_tungsten", "rads qmd:waste_spallation_tungsten", "rads qmd:orange_luminous_paint", "rads qmd:flesh", "rads qmd:chest_hev");
		assertTrue(out.contains("qmd:source_iridium_192: 2.47 rad/t") && out.contains("qmd:isotope_cobalt_60: 0.19 rad/t"), out);
		assertTrue(out.contains("qmd:cell_antitritium: 0.007986111111111112 rad/t") && out.contains("qmd:antitritium: 0.0115 rad/t per bucket"), out);
		assertTrue(out.contains("qmd:waste_spallation_tungsten: 0.0165 rad/t") && out.contains("qmd:orange_luminous_paint: 3.90625E-5 rad/t"), out);
		assertTrue(out.contains("qmd:flesh: 0.0 rad/t, eaten 0.0 rads 3.0 resistance"), out);
		assertTrue(out.contains("qmd:chest_hev: 0.0 rad/t, armour resistance 30.0, no stacked shielding"), out);
	}
}
