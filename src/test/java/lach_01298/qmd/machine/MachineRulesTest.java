/*
 * Checks the rules the machine scenarios rest on. Recipe JSON goes through RecipeManager.fromJson,
 * and each validation failure is matched by its message. WorldCondition matching and the
 * atmosphere collector's occlusion test are probed directly. The liquefier's port roles and tank
 * capacities are read through NeoForge fluid capabilities, and irradiator sides through the item
 * capability. Live builds use MachineJobsTest's run and buildLiquefier in the 2100..2140 region.
 */
package lach_01298.qmd.machine;

import static lach_01298.qmd.machine.MachineJobsTest.run;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import it.zerono.mods.zerocore.lib.multiblock.AbstractMultiblockController;
import it.zerono.mods.zerocore.lib.multiblock.AbstractMultiblockPart;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.block.IrradiatorBlock;
import lach_01298.qmd.block.entity.AtmosphereCollectorBlockEntity;
import lach_01298.qmd.recipe.WorldCondition;
import lach_01298.qmd.registry.QMDBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;

/** The rules the machine jobs rest on: recipe validation, world conditions, port and side modes. */
class MachineRulesTest {
	/**
	 * A probe position only: the occlusion checks pass it with block states that aren't actually
	 * placed there.
	 */
	private static final BlockPos ORIGIN = new BlockPos(2100, 64, 0);

	/**
	 * Returns "ok" when the JSON parses into a recipe, otherwise the exception's message.
	 * String.valueOf turns a message-less exception into "null" rather than failing. The type gets
	 * the "qmd:" prefix, and the recipe id is fixed because only the parse matters.
	 */
	private static String parse(String type, String fields) {
		try {
			RecipeManager.fromJson(ResourceLocation.parse("qmd:machine_rule"), JsonParser.parseString("{\"type\": \"qmd:" + type + "\", " + fields + "}").getAsJsonObject(),
					TestGame.GAME.server.registryAccess());
			return "ok";
		} catch (RuntimeException e) {
			return String.valueOf(e.getMessage());
		}
	}

	@Test
	void recipesRefuseWhatTheirOwnValidationForbids() {
		// One item ingredient and three identical fluid ingredients make up the baseline leacher
		// recipe that the variants below change.
		String item = "\"itemIngredients\": [{\"item\": \"qmd:dust_cobalt\"}], ", water = "{\"fluid\": \"minecraft:water\", \"amount\": 10}";
		String fluids = "\"fluidIngredients\": [" + water + ", " + water + ", " + water + "]";
		// An empty {} second product is accepted.
		assertEquals("ok", parse("ore_leacher", item + "\"itemProducts\": [{\"item\": \"qmd:dust_zinc\"}, {}], " + fluids));
		// A chance on an ore leacher item ingredient is refused.
		assertTrue(parse("ore_leacher", "\"itemIngredients\": [{\"item\": \"qmd:dust_cobalt\", \"chancePercent\": 50}], \"itemProducts\": [{\"item\": \"qmd:dust_zinc\"}], " + fluids)
				.contains("no chance modifier"));
		// A product whose minStackSize (2) is above its count (1) is refused.
		assertTrue(parse("ore_leacher", item + "\"itemProducts\": [{\"item\": \"qmd:dust_zinc\", \"count\": 1, \"minStackSize\": 2}], " + fluids).contains("Invalid ore leacher product"));
		// Two fluid ingredients instead of three fail, whatever the message.
		assertNotEquals("ok", parse("ore_leacher", item + "\"itemProducts\": [{\"item\": \"qmd:dust_zinc\"}], \"fluidIngredients\": [" + water + ", " + water + "]"));
		assertTrue(parse("irradiator", "\"ingredient\": {\"item\": \"qmd:dust_cobalt\"}").contains("Invalid irradiator recipe"));
		assertTrue(parse("irradiator_fuel", "\"ingredient\": {\"item\": \"qmd:dust_cobalt\"}, \"output\": {\"id\": \"qmd:dust_zinc\"}").contains("Invalid irradiator recipe"));
		// The same fields serve both the liquefier and the coolant recipe; only
		// pressure_coefficient 0 is in question.
		String liquefier = "\"ingredient\": {\"fluid\": \"minecraft:water\"}, \"amount\": 1, \"output\": {\"id\": \"minecraft:lava\", \"amount\": 1}, \"heat\": 1, "
				+ "\"input_temperature\": 1, \"output_temperature\": 1, \"pressure_coefficient\": 0";
		// A pressure coefficient of 0 fails for the liquefier, which needs a finite positive
		// value.
		assertTrue(parse("liquefier", liquefier).contains("Expected a finite positive value"));
		// The coolant recipe accepts the same coefficient of 0.
		assertEquals("ok", parse("liquefier_coolant", liquefier));
		// lit is not a property of the irradiator, whose state property is active.
		assertTrue(parse("liquid_collector", "\"world\": {\"blocks\": [{\"block\": \"qmd:irradiator\", \"properties\": {\"lit\": \"true\"}}]}, "
				+ "\"output\": {\"id\": \"minecraft:water\", \"amount\": 1}").contains("Invalid collector block property lit=true"));
	}

	@Test
	void worldConditionsMatchBlockStateBiomeAndDimensionAndCollectorsCountTheirSurroundings() {
		var plains = TestGame.GAME.level.getBiome(ORIGIN);
		// The condition lists block state, a biome, a biome tag and a dimension. Plains is not
		// desert, as the last check shows, so the match on plains has to come through the biome
		// tag.
		WorldCondition condition = WorldCondition.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"blocks\": [{\"block\": \"qmd:irradiator\", "
				+ "\"properties\": {\"active\": \"true\"}}], \"biomes\": [\"minecraft:desert\"], \"biome_tags\": [\"qmdtest:machine_collector_biomes\"], "
				+ "\"dimensions\": [\"minecraft:overworld\"]}")).getOrThrow();
		var active = QMDBlocks.IRRADIATOR.get().defaultBlockState().setValue(IrradiatorBlock.ACTIVE, true);
		assertTrue(condition.matches(active, plains, Level.OVERWORLD));
		// A state property that differs fails the block match.
		assertFalse(condition.matches(active.setValue(IrradiatorBlock.ACTIVE, false), plains, Level.OVERWORLD));
		// Another dimension fails the match.
		assertFalse(condition.matches(active, plains, ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"))));
		assertFalse(new WorldCondition(List.of(), List.of(ResourceLocation.parse("minecraft:desert")), List.of(), List.of()).matches(active, plains, Level.OVERWORLD));
		// lava yields only in the nether: an overworld collector over lava finds no recipe
		String out = run(2110, "setblock 2110 63 0 minecraft:lava", "place qmd:liquid_collector 2110 64 0", "tick", "use 2110 64 0 up");
		assertTrue(out.contains("chat: message.qmd.collector_no_fluid"), out);
		run(2120, "place qmd:atmosphere_collector 2120 66 0");
		AtmosphereCollectorBlockEntity atmosphere = (AtmosphereCollectorBlockEntity) TestGame.GAME.level.getBlockEntity(new BlockPos(2120, 66, 0));
		// Stone and ice occlude, while pumpkin, water and chorus plant don't, whatever their real
		// position.
		assertTrue(atmosphere.isOcclusive(Blocks.STONE.defaultBlockState(), ORIGIN));
		assertTrue(atmosphere.isOcclusive(Blocks.ICE.defaultBlockState(), ORIGIN));
		assertFalse(atmosphere.isOcclusive(Blocks.PUMPKIN.defaultBlockState(), ORIGIN));
		assertFalse(atmosphere.isOcclusive(Blocks.WATER.defaultBlockState(), ORIGIN));
		assertFalse(atmosphere.isOcclusive(Blocks.CHORUS_PLANT.defaultBlockState(), ORIGIN));
		// a pipe stops movement though it is no full cube, so it cuts the intake
		assertTrue(atmosphere.isOcclusive(QMDBlocks.BEAMLINE.get().defaultBlockState(), ORIGIN));
	}

	@Test
	void liquefierNeedsAnInputAndAnOutputPortAndEachKeepsToItsTank() {
		// Both fluid ports are inputs as built, and validation stops on fluid_ports.
		MachineJobsTest.buildLiquefier(2130);
		var controller = (AbstractMultiblockPart<?>) TestGame.GAME.level.getBlockEntity(new BlockPos(2130, 65, 1));
		assertFalse(controller.isMachineAssembled());
		assertTrue(((AbstractMultiblockController<?>) controller.getMultiblockController().orElseThrow()).getLastError().orElseThrow().toString()
				.startsWith("qmd.multiblock_validation.liquefier.fluid_ports"));
		// Turning the north port to output with the multitool and letting one tick pass assembles
		// the structure.
		TestGame.run("give nuclearcraft:multitool", "use 2131 65 0 north", "tick");
		assertTrue(controller.isMachineAssembled());
		IFluidHandler input = TestGame.GAME.level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(2131, 65, 2), Direction.SOUTH);
		IFluidHandler output = TestGame.GAME.level.getCapability(Capabilities.FluidHandler.BLOCK, new BlockPos(2131, 65, 0), Direction.NORTH);
		FluidStack gas = new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse("qmd:antihydrogen")), 500);
		// capacities: 27 exterior blocks x 640 mB of gas and 10 mB of liquid
		assertEquals(17280, input.getTankCapacity(0));
		assertEquals(270, input.getTankCapacity(1));
		// The input port refuses water, a liquid: its fill goes to the gas side.
		assertEquals(0, input.fill(new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse("minecraft:water")), 500), IFluidHandler.FluidAction.EXECUTE));
		assertEquals(500, input.fill(gas, IFluidHandler.FluidAction.EXECUTE));
		// The input port can't be drained.
		assertTrue(input.drain(500, IFluidHandler.FluidAction.EXECUTE).isEmpty());
		// The output port can be neither filled nor drained from outside.
		assertEquals(0, output.fill(gas, IFluidHandler.FluidAction.EXECUTE));
		assertTrue(output.drain(500, IFluidHandler.FluidAction.EXECUTE).isEmpty());
		// Both ports see the same tanks: the 500 mB filled at the input shows in the output port's
		// tank 0.
		assertEquals(500, output.getFluidInTank(0).getAmount());
	}

	@Test
	void irradiatorSidesTakeAndGiveByTheirSorptionAndButtons() {
		// Using the irradiator opens its menu, which the later "button" commands act on.
		run(2140, "place qmd:irradiator 2140 64 0", "use 2140 64 0 up");
		IItemHandler up = TestGame.GAME.level.getCapability(Capabilities.ItemHandler.BLOCK, new BlockPos(2140, 64, 0), Direction.UP);
		ItemStack cobalt = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse("qmd:dust_cobalt")), 4);
		// From above, cobalt goes into input slot 0 but not into output slot 2 (all 4 come back).
		// Nothing can be taken from the input yet.
		assertTrue(up.insertItem(0, cobalt.copy(), false).isEmpty());
		assertEquals(4, up.insertItem(2, cobalt.copy(), false).getCount());
		assertTrue(up.extractItem(0, 1, false).isEmpty());
		// button 10 + face x 3 + slot: up (1), input slot (0) steps INPUT to OUTPUT
		TestGame.run("button 13");
		// Now the up side extracts from slot 0, and insertion there is refused.
		assertEquals(1, up.extractItem(0, 1, false).getCount());
		assertEquals(4, up.insertItem(0, cobalt.copy(), false).getCount());
		// The saved data after the two buttons shows an output mode of 1, redstone control off,
		// and the new sorption array.
		String out = TestGame.run("button 0", "button 1", "close", "data 2140 64 0");
		assertTrue(out.contains("OutputMode:1") && out.contains("redstoneControl:0b") && out.contains("Sorptions:[I;1,1,2,2,1,2,"), out);
	}
}
