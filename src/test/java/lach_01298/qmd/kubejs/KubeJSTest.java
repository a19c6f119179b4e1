/*
 * Runs KubeJS scripts through the launcher: each script's text is written to a file under
 * TestGame.DIR and run with "kubejs server" or "kubejs startup". The server test builds one recipe
 * of every QMD type plus two invalid ones, then checks the recipe manager, the printed log, JEI
 * and a real irradiator run, and finally reloads with an empty script so no script recipe outlives
 * it. The particles test compares the binding's console output exactly. The last two tests check
 * what the launch-time startup script registered or refused, as recorded in START_LOG.
 */
package lach_01298.qmd.kubejs;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.block.entity.IrradiatorBlockEntity;
import lach_01298.qmd.config.LiquefierConfig;
import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.Particles;
import lach_01298.qmd.registry.QMDItems;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.items.IItemHandler;

/** KubeJS scripts run from the launcher: server recipe scripts, the QMDParticles binding, and the startup registry. */
class KubeJSTest {
	/**
	 * Every recipe type the server script builds once; each must appear as exactly one "added
	 * recipe qmd:kjs/" line.
	 */
	private static final String[] TYPES = {"ore_leacher", "liquid_collector", "atmosphere_collector", "accelerator_source", "accelerator_cooling",
			"mass_spectrometer", "target_chamber", "decay_chamber", "collision_chamber", "beam_dump", "neutral_containment", "cell_filling",
			"nucleosynthesis_chamber", "vacuum_chamber_heating", "irradiator", "irradiator_fuel", "liquefier", "liquefier_coolant"};

	@BeforeEach
	void player() {
		// Leaves no held item or creative mode from a previous test.
		TestGame.run("clear", "gamemode survival", "select 0");
	}

	/**
	 * Writes or overwrites the file and returns its path, which becomes the argument of the kubejs
	 * command.
	 */
	private static Path script(String name, String text) throws IOException {
		return Files.writeString(TestGame.DIR.resolve(name), text);
	}

	@Test
	void serverScriptMakesARecipeOfEveryTypeThatTheModLoadsAndUses() throws IOException {
		// Helpers: beam and none fill particle slots, with none standing for an empty output slot;
		// ions builds a particle ingredient; nowhere is a world condition that names only the
		// accelerator yoke. The last two calls are meant to fail: a decay recipe with an unknown
		// particle, and an irradiator body that carries a type key.
		Path recipes = script("qmd_kubejs_recipes.js", """
				const beam = (name, amount) => ({particle: 'qmd:' + name, amount: amount, meanEnergy: 0, focus: 0})
				const none = {particle: '', amount: 0, meanEnergy: 0, focus: 0}
				const ions = names => ({particles: names.map(n => 'qmd:' + n), amount: 1, max_energy: 100000})
				const fluid = (id, amount) => ({fluid: 'minecraft:' + id, amount: amount})
				const nowhere = {blocks: [{block: 'qmd:accelerator_yoke'}]}
				ServerEvents.recipes(event => {
				  const qmd = event.recipes.qmd
				  qmd.ore_leacher({itemIngredients: [{item: 'minecraft:cyan_dye', count: 1}], itemProducts: [{item: 'qmd:ingot_tungsten', count: 3}],
				    fluidIngredients: [fluid('water', 10), fluid('water', 10), fluid('lava', 5)]})
				  qmd.liquid_collector({world: nowhere, output: {id: 'minecraft:lava', amount: 7}})
				  qmd.atmosphere_collector({world: nowhere, output: {id: 'minecraft:water', amount: 9}})
				  qmd.accelerator_source({item: {item: 'minecraft:cyan_dye'}, particle: beam('proton', 50)})
				  qmd.accelerator_cooling({fluid: fluid('lava', 20), fluids: [fluid('water', 20)], heat: 40, temperature: 300})
				  qmd.mass_spectrometer({item: {item: 'minecraft:cyan_dye'}, items: [{item: 'minecraft:pink_dye', count: 1}], time: 2})
				  qmd.target_chamber({itemIngredients: [{item: 'minecraft:cyan_dye', count: 1}], fluidIngredients: [{}], particleIngredients: [ions(['alpha'])],
				    itemProducts: [{item: 'minecraft:pink_dye', count: 1}], fluidProducts: [{}], particleProducts: [beam('proton', 1), none, none]})
				  qmd.decay_chamber({particleIngredients: [ions(['kjs_test_boson'])], particleProducts: [beam('up', 2), beam('antidown', 1), none]})
				  qmd.collision_chamber({particleIngredients: [ions(['electron']), ions(['positron'])], particleProducts: [beam('photon', 2), none, none, none]})
				  qmd.beam_dump({particleIngredients: [ions(['neutron'])], fluidProducts: [fluid('water', 1)]})
				  qmd.neutral_containment({particleIngredients: [ions(['antiproton']), ions(['positron'])], fluidProducts: [fluid('water', 1)]})
				  qmd.cell_filling({itemIngredients: [{item: 'qmd:cell_empty', count: 1}], fluidIngredients: [fluid('water', 1000)],
				    itemProducts: [{item: 'minecraft:bucket', count: 1}], fluidProducts: [{}]})
				  qmd.nucleosynthesis_chamber({fluidIngredients: [fluid('water', 10), {}], particleIngredients: [ions(['proton'])], fluidProducts: [fluid('lava', 10), {}]})
				  qmd.vacuum_chamber_heating({fluidIngredients: [fluid('lava', 10)], fluidProducts: [fluid('water', 10)], heat: 100})
				  qmd.irradiator({ingredient: {item: 'minecraft:magenta_dye'}, output: {id: 'minecraft:lime_dye', count: 1}, multiplier: 0.05})
				  qmd.irradiator_fuel({ingredient: {item: 'qmd:source_calcium_48'}, multiplier: 2})
				  qmd.liquefier({ingredient: {fluid: 'minecraft:water'}, amount: 100, output: {id: 'minecraft:lava', amount: 10}, heat: 5,
				    input_temperature: 300, output_temperature: 77})
				  qmd.liquefier_coolant({ingredient: {fluid: 'minecraft:lava'}, amount: 10, output: {id: 'minecraft:water', amount: 10}, heat: 2,
				    input_temperature: 4, output_temperature: 300})
				  qmd.decay_chamber({particleIngredients: [ions(['kjs_nothing'])], particleProducts: [none, none, none]})
				  qmd.irradiator({type: 'qmd:irradiator', ingredient: {item: 'minecraft:magenta_dye'}})
				})
				""");
		BlockPos pos = new BlockPos(4000, 64, 0);
		try {
			String out = TestGame.run("kubejs server " + recipes);
			// Recipe ids are generated under kjs/ with the type as prefix; the recipe's own type
			// must match as well.
			for (String type : TYPES)
				assertTrue(TestGame.GAME.server.getRecipeManager().getRecipes().stream().anyMatch(r -> r.id().getPath().startsWith("kjs/" + type + "_")
						&& r.value().getType().toString().equals("qmd:" + type)), type + "\n" + out);
			// Eighteen added lines for eighteen types shows that neither failing call added a
			// recipe.
			assertEquals(TYPES.length, out.lines().filter(line -> line.startsWith("added recipe qmd:kjs/")).count(), out);
			// a body the mod's codec refuses, and one the plug-in refuses itself
			assertTrue(out.contains("Parsing error loading recipe qmd:kjs/decay_chamber_") && out.contains("Unknown particle in recipe ingredient"), out);
			assertTrue(out.contains("error: Failed to create a 'qmd:irradiator' recipe: QMD recipe builder payload must not contain 'type'"), out);
			// JEI is rebuilt on the recipe sync, so it shows the script's recipes
			assertTrue(TestGame.run("jei uses minecraft:magenta_dye").contains("uses: [qmd:irradiator recipe 1]"));

			// The irradiator exercises the script's magenta-to-lime recipe together with its
			// calcium_48 fuel entry.
			TestGame.run("place qmd:irradiator 4000 64 0 north");
			// Items are inserted straight through the capability, bypassing the menu.
			IItemHandler slots = ((IrradiatorBlockEntity) TestGame.GAME.level.getBlockEntity(pos)).itemCapability(null);
			slots.insertItem(IrradiatorBlockEntity.INPUT, new ItemStack(Items.MAGENTA_DYE, 2), false);
			slots.insertItem(IrradiatorBlockEntity.FUEL, new ItemStack(QMDItems.PARTICLE_SOURCES.get("calcium_48").get()), false);
			TestGame.run("tick 8");
			// After eight ticks one dye has been irradiated into lime and the second is still
			// waiting.
			assertEquals(Items.LIME_DYE, slots.getStackInSlot(IrradiatorBlockEntity.OUTPUT).getItem());
			assertEquals(1, slots.getStackInSlot(IrradiatorBlockEntity.INPUT).getCount());
		} finally {
			// a reload without the script's recipes leaves the data's recipes for the other tests
			TestGame.run("break 4000 64 0", "kubejs server " + script("qmd_kubejs_none.js", ""));
		}
		// After the empty script's reload nothing under kjs/ remains.
		assertFalse(TestGame.GAME.server.getRecipeManager().getRecipes().stream().anyMatch(r -> r.id().getPath().startsWith("kjs/")));
	}

	@Test
	void particlesBindingListsFindsAndBuildsStacksAndRefusesBadNames() throws IOException {
		// Prints the name count, the first catalog entry and whether the startup boson is listed,
		// then alpha's mass, three stacks, and the messages from three calls the binding refuses.
		String out = TestGame.run("kubejs startup " + script("qmd_kubejs_particles.js", """
				console.log(QMDParticles.names().size(), QMDParticles.catalog().get(0), QMDParticles.names().contains('kjs_test_boson'))
				console.log(QMDParticles.get('qmd:alpha').getMass())
				console.log(QMDParticles.stack('proton'), '|', QMDParticles.stack('proton', 5, 1000, 0.5), '|', QMDParticles.stack('muon', 2, '9007199254740993', 0))
				;[() => QMDParticles.get(' '), () => QMDParticles.stack('nothing', 1), () => QMDParticles.stack('proton', 1.5)].forEach(call => {
				  try { call() } catch (e) { console.log(e.javaException.getMessage()) }
				})
				"""));
		// Default stacks are 1 pu at 0 keV with focus 0; passing 9007199254740993 as a string
		// keeps it exact, which a JavaScript number could not.
		assertEquals("""
				> kubejs startup %s
				%d electron true
				3727.38
				1 proton @0keV focus 0.0 | 5 proton @1000keV focus 0.5 | 2 muon @9007199254740993keV focus 0.0
				QMD particle name must not be blank. Use QMDParticles.names() to list valid names.
				Unknown QMD particle 'nothing'. Use QMDParticles.names() to list valid names.
				QMD particle amount must be a whole number between 0 and 2147483647 pu.
				""".formatted(TestGame.DIR.resolve("qmd_kubejs_particles.js"), Particles.getRegisteredParticles().size()), out);
	}

	@Test
	void startupScriptParticleIsKnownToTheMod() {
		// The particle comes from the launch's startup script and is found both with and without
		// the qmd prefix.
		Particle boson = Particles.getParticleFromName("qmd:kjs_test_boson");
		Particle antiboson = Particles.getParticleFromName("kjs_test_antiboson");
		assertEquals(1234.5, boson.getMass());
		// The texture path is built from the particle's name in the qmd namespace.
		assertEquals(ResourceLocation.parse("qmd:textures/particle/kjs_test_boson.png"), boson.getTexture());
		// The antiparticle link holds in both directions.
		assertSame(antiboson, boson.getAntiParticle());
		assertSame(boson, antiboson.getAntiParticle());
		assertEquals(Map.of(Particles.getParticleFromName("up"), 2, Particles.getParticleFromName("antidown"), 1), boson.getComponentParticles());
	}

	@Test
	void startupComponentsApplyPastRefusedOnesAndOutlastConfigReloads() {
		// Each refusal is logged, yet the components after it are still registered.
		for (String refused : new String[] {"item source 'mypack:source_thing': QMD particle source items are registered in the qmd namespace",
				"accelerator_cooler 'water': 'three bananas' is not a valid placement rule", "accelerator_cooler 'copper': no QMD part has this name",
				"accelerator_ion_source 'plasma': no QMD part has this name"})
			assertTrue(TestGame.START_LOG.contains("Refused QMD startup " + refused), refused + "\n" + TestGame.START_LOG);
		// the script's efficiency (0.9) is set again over the file's value when the file is reloaded
		String key = "qmd-liquefier.toml copper.energy_efficiency ";
		// Writing 0.5 to the file reloads it, and the script's 0.9 is applied again on top.
		TestGame.run("config " + key + "0.5");
		assertEquals(0.9, LiquefierConfig.ENERGY_EFFICIENCY[0].get());
		// Puts the file back at 0.9 for later runs.
		TestGame.run("config " + key + "0.9");
	}
}
