/*
 * Tests the rules the item jobs rest on: particle reservoir amounts and draining, the particle
 * cell's fluid handler, beam weapons against walls, gamma flash irradiation, HEV armour, the
 * advanced drill with its equipment config conditions, beam meter readings and iodine tablet
 * doses. Scenarios run through ItemJobsTest's shared run helper and PLAYER, each at its own x
 * coordinate between 3000 and 3900 so their blocks and mobs stay apart. Because the game state is
 * shared, every test is followed by ItemJobsTest.reset. Assertions pass the command output as
 * their message so a failure shows the whole transcript.
 */
package lach_01298.qmd.item;

import static lach_01298.qmd.item.ItemJobsTest.PLAYER;
import static lach_01298.qmd.item.ItemJobsTest.run;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.nred.nuclearcraft.radiation.RadiationHelper;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.config.EquipmentConfig;
import lach_01298.qmd.entity.GammaFlashEntity;
import lach_01298.qmd.item.player.BeamMeterReading;
import lach_01298.qmd.item.player.PotassiumIodineTabletItem;
import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.registry.QMDDataComponents;
import lach_01298.qmd.registry.QMDFluids;
import lach_01298.qmd.registry.QMDItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/** The rules the item jobs rest on (region x 3000..3900). */
class ItemRulesTest {
	@AfterEach
	void after() {
		// Without this reset, mobs, blocks, inventory and radiation left by one test would change
		// the status lines the next one compares.
		ItemJobsTest.reset();
	}

	/**
	 * Looks up the cell item by species key; a fresh stack carries no amount data, so it reads as
	 * the cell's full default (100,000 for muonium).
	 */
	static ItemStack cell(String species) {
		return new ItemStack(QMDItems.PARTICLE_CELLS.get(species).get());
	}

	/**
	 * Builds a stack of the species' still exotic fluid, the only kind a particle cell's handler
	 * accepts.
	 */
	static FluidStack exotic(String species, int amount) {
		return new FluidStack(QMDFluids.EXOTIC.get(species).still.get(), amount);
	}

	@Test
	void reservoirsReadTheirAmountAndDrainToTheirEmptyItem() {
		ItemStack cell = cell("muonium");
		// With no stored data, the cell reports its full default amount.
		assertEquals(100_000, ParticleReservoirItem.stored(cell));
		// Old-style custom data nests particle_amount under particle_storage; stored() must read
		// it and let it override the default, giving 300.
		CompoundTag legacy = new CompoundTag();
		legacy.put("particle_storage", new CompoundTag());
		legacy.getCompound("particle_storage").putInt("particle_amount", 300);
		legacy.putString("owner", "Dev");
		cell.set(DataComponents.CUSTOM_DATA, CustomData.of(legacy));
		assertEquals(300, ParticleReservoirItem.stored(cell));
		ParticleReservoirItem item = (ParticleReservoirItem) cell.getItem();
		// Asking for more than is stored (301) or for a negative amount yields an empty stack.
		assertTrue(item.consume(cell, 301).isEmpty());
		assertTrue(item.consume(cell, -1).isEmpty());
		// Draining 100 of 300 returns a new stack that holds 200 in the data component and no
		// longer carries the old particle_storage key.
		ItemStack rest = item.consume(cell, 100);
		assertEquals(200, rest.get(QMDDataComponents.PARTICLE_AMOUNT));
		assertFalse(rest.get(DataComponents.CUSTOM_DATA).copyTag().contains("particle_storage"));
		// The cell passed in still reads 300, so consume builds its result on a separate stack.
		assertEquals(300, ParticleReservoirItem.stored(cell));
		// a drained cell becomes cell_empty with its other data; a drained source is gone
		ItemStack empty = item.consume(cell, 300);
		// The unrelated "owner" entry survives into the empty cell.
		assertTrue(empty.is(QMDItems.EMPTY_CELL.get()) && empty.get(DataComponents.CUSTOM_DATA).copyTag().contains("owner"));
		ItemStack source = new ItemStack(QMDItems.PARTICLE_SOURCES.get("cobalt_60").get());
		// Setting 5,000,000 on a cobalt_60 source reads back as 1,000,000, its cap.
		ParticleReservoirItem.setStored(source, 5_000_000);
		assertEquals(1_000_000, ParticleReservoirItem.stored(source));
		assertTrue(((ParticleReservoirItem) source.getItem()).consume(source, 1_000_000).isEmpty());
	}

	@Test
	void cellFluidHandlerFillsASpeciesCellAndDrainsWhatItHolds() {
		// An empty cell's single tank holds 1000 mB.
		IFluidHandlerItem handler = new ItemStack(QMDItems.EMPTY_CELL.get()).getCapability(Capabilities.FluidHandler.ITEM);
		assertEquals(1000, handler.getTankCapacity(0));
		// Water is refused because it is not an exotic particle fluid.
		assertEquals(0, handler.fill(new FluidStack(Fluids.WATER, 500), FluidAction.EXECUTE));
		assertEquals(500, handler.fill(exotic("antihydrogen", 500), FluidAction.EXECUTE));
		ItemStack filled = handler.getContainer();
		assertTrue(filled.is(QMDItems.PARTICLE_CELLS.get("antihydrogen").get()) && filled.has(QMDDataComponents.CELL_FLUID.get()));
		// 500 mB of antihydrogen becomes a cell of that species storing 50,000, so each mB counts
		// as 100 units.
		assertEquals(50_000, ParticleReservoirItem.stored(filled));
		handler = filled.getCapability(Capabilities.FluidHandler.ITEM);
		// Once filled, the cell refuses another species both for filling and for a
		// species-specific drain.
		assertEquals(0, handler.fill(exotic("antideuterium", 500), FluidAction.EXECUTE));
		assertTrue(handler.drain(exotic("antideuterium", 100), FluidAction.EXECUTE).isEmpty());
		assertEquals(200, handler.drain(200, FluidAction.EXECUTE).getAmount());
		// 500 − 200 leaves 300 mB, which reads back as 30,000.
		assertEquals(30_000, ParticleReservoirItem.stored(handler.getContainer()));
		// Asking for 1000 drains only the 300 mB left, after which the container reverts to a
		// plain empty cell.
		assertEquals(300, handler.drain(1000, FluidAction.EXECUTE).getAmount());
		assertTrue(handler.getContainer().is(QMDItems.EMPTY_CELL.get()) && !handler.getContainer().has(QMDDataComponents.CELL_FLUID.get()));
		// a full cell (no data) takes no more
		assertEquals(0, cell("antihydrogen").getCapability(Capabilities.FluidHandler.ITEM).fill(exotic("antihydrogen", 1), FluidAction.EXECUTE));
	}

	@Test
	void leptonBeamsPassWallsWithinTheirKindsRangeWhileGluonBeamsStop() {
		String out = run(3140, "summon minecraft:zombie 3140.5 64 40", "setblock 3140 65 3 minecraft:stone", "give qmd:lepton_cannon",
				"give qmd:cell_positronium", "useitem", "status", "tick 10", "clear", "give qmd:lepton_cannon", "give qmd:cell_muonium", "useitem", "status",
				"clear", "give qmd:gluon_gun", "give qmd:cell_glueballs", "useitem", "tick 1", "release", "status", "block 3140 65 3");
		// positronium reaches 30 blocks, muonium 60 (14 damage); the gluon beam mines the wall instead
		assertTrue(out.contains("> useitem\nresult: CONSUME\n> status\nminecraft:player health 20.0 rads 0.0 immunity 0.0 motion (0.0, 0.0, 0.0) effects []\n"
				+ "minecraft:zombie health 20.0"), out);
		// Splitting on the line and subtracting one counts its occurrences: 20 − 14 = 6 health
		// after the muonium shot, and the same reading after the gluon shot shows that beam never
		// reached the zombie.
		assertEquals(2, out.split("minecraft:zombie health 6.0 rads 20.0").length - 1, out);
		// The last command prints the wall block, now air.
		assertTrue(out.endsWith("Block{minecraft:air}\n"), out);
	}

	@Test
	void gammaFlashesIrradiateByInverseSquareWithinTheirCube() {
		// Three zombies at 0, 10 and 130 blocks from where the flash is created.
		run(3150, "summon minecraft:zombie 3150.5 64 50.5", "summon minecraft:zombie 3150.5 64 60.5", "summon minecraft:zombie 3150.5 64 180.5");
		// The flash is created at the first zombie's position.
		GammaFlashEntity.create(TestGame.GAME.level, new Vec3(3150.5, 64, 50.5), 1, 0, 1000);
		String out = TestGame.run("status", "events");
		// 1000 at the centre (fatal at NuclearCraft's 1000), 1000 / 10² at 10 blocks, nothing beyond 128 √size
		assertTrue(out.contains("zombie health 0.0 rads 1000.0") && out.contains("zombie health 20.0 rads 10.0") && out.contains("zombie health 20.0 rads 0.0"), out);
		// Ending on the bare events prompt means no events were reported.
		assertTrue(out.endsWith("> events\n"), out);
	}

	@Test
	void unchargedHevKeepsItsMaterialArmourAndSpecialProtectionAndShortFallsCostNothing() {
		String out = run(3160, "give qmd:chest_hev", "useitem", "give qmd:boots_hev[nuclearcraft:energy=100]", "useitem", "attribute generic.armor",
				"fall 3", "inventory", "hurt 10 nuclearcraft:fatal_rads", "status");
		// chest 4 + boots 1 (charged: +3); 0.4 + 0.2 protection leaves 4; a 3-block fall counts as -1 and costs no energy
		assertTrue(out.contains("generic.armor 8.0\n") && out.contains("minecraft:player health 16.0"), out);
		// Slot 36 is the feet armour slot; the boots still hold 100 energy after the fall.
		assertTrue(out.contains("36: 1 qmd:boots_hev {nuclearcraft:energy=Optional[100]}"), out);
	}

	@Test
	void theAdvancedDrillMinesA5x5FloorAndEachKindFollowsItsConfigCondition() {
		// A 5x5 stone floor centred under a player looking straight down; breaking the centre
		// should clear the whole floor.
		String out = run(3170, "fill minecraft:stone 3168 63 -2 3172 63 2", "tp 3170.5 64 0.5 0 90", "give qmd:drill_advanced[nuclearcraft:energy=2500000]",
				"break 3170 63 0", "block 3168 63 -2", "inventory");
		// The far corner is air, and 2,500,000 − 2,497,500 shows the break cost 2,500 energy.
		assertTrue(out.contains("Block{minecraft:air}") && out.contains("qmd:drill_advanced {nuclearcraft:energy=Optional[2497500]}"), out);
		var tools = JsonParser.parseString("{\"neoforge:conditions\": [{\"type\": \"qmd:equipment_enabled\", \"equipment\": \"tools\"}]}");
		var drills = JsonParser.parseString("{\"neoforge:conditions\": [{\"type\": \"qmd:equipment_enabled\", \"equipment\": \"drills\"}]}");
		assertTrue(ICondition.conditionsMatched(JsonOps.INSTANCE, tools) && ICondition.conditionsMatched(JsonOps.INSTANCE, drills));
		// The equipment name is matched case-sensitively, so "TOOLS" fails.
		assertFalse(ICondition.conditionsMatched(JsonOps.INSTANCE, JsonParser.parseString("{\"neoforge:conditions\": [{\"type\": \"qmd:equipment_enabled\", \"equipment\": \"TOOLS\"}]}")));
		// With drills disabled, the drills condition fails while tools still pass, and the
		// creative tab drops the drills but keeps the other tools.
		EquipmentConfig.ENABLE_DRILLS.set(false);
		try {
			assertTrue(ICondition.conditionsMatched(JsonOps.INSTANCE, tools) && !ICondition.conditionsMatched(JsonOps.INSTANCE, drills));
			String tab = TestGame.run("creative qmd:items");
			assertTrue(tab.contains("\nqmd:sword_tungsten_carbide\n") && !tab.contains("qmd:drill_basic"), tab);
		} finally {
			// Restored in finally so a failed assertion cannot leave drills disabled for later
			// tests.
			EquipmentConfig.ENABLE_DRILLS.set(true);
		}
	}

	@Test
	void aBeamWeakerThanItsLinesLossReadsAsNoFocusLeft() {
		BeamMeterReading reading = BeamMeterReading.beam(new ParticleBeam("proton", 1000, 500, 0.01).toStack(), 2);
		// The beam cannot cover its line's loss, so focus and travel distance both read exactly
		// zero.
		assertEquals(0.0, reading.focus());
		assertEquals(0.0, reading.travelDistance());
	}

	@Test
	void tabletDoseTiersAddSideEffectsUpToALethalOne() {
		// From 300 a 400 dose gives the plain sum 700; from 800 it gives 1000, less than the 1200
		// sum.
		assertEquals(1000, PotassiumIodineTabletItem.nextImmunityTime(800, 400));
		assertEquals(700, PotassiumIodineTabletItem.nextImmunityTime(300, 400));
		run(3180);
		// 1300 immunity before the dose puts the player past the threshold named below.
		RadiationHelper.getEntityRadiation(PLAYER).setRadiationImmunityTime(1300);
		PotassiumIodineTabletItem.applyDose(PLAYER, 400);
		// above 3 lifetimes: level-II hunger, weakness and slowness for twice the time, poison for half
		String out = TestGame.run("status");
		// Durations follow the new immunity of about 1423: twice it is 2846, half of it 711.
		assertTrue(out.contains("health 20.0 rads 0.0 immunity 1423.076923076923 motion (0.0, 0.0, 0.0) effects [minecraft:weakness x 2, Duration: 2846, "
				+ "minecraft:hunger x 2, Duration: 2846, minecraft:slowness x 2, Duration: 2846, minecraft:poison, Duration: 711]"), out);
		// above 4.5 lifetimes: 10 damage, then the rest of the health
		RadiationHelper.getEntityRadiation(PLAYER).setRadiationImmunityTime(1900);
		PotassiumIodineTabletItem.applyDose(PLAYER, 400);
		assertEquals(0.0F, PLAYER.getHealth());
	}
}
