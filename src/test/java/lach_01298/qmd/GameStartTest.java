/*
 * Checks that the shared test game started with the mod's content: the particle log line, registry
 * counts per type, the config files written, recipe loading with exactly one expected failure, and
 * a scripted block placement. Every test reads TestGame, whose static start runs once for the
 * whole JVM.
 */
package lach_01298.qmd;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

class GameStartTest {
	/**
	 * Counts only ids in the qmd namespace, so content from other mods and vanilla doesn't affect
	 * the totals.
	 */
	private static long qmd(Registry<?> registry) {
		return registry.keySet().stream().filter(id -> id.getNamespace().equals("qmd")).count();
	}

	@Test
	void startRegistersTheModsContent() {
		// Reading GAME runs TestGame's static start if no earlier test has done so.
		TestGame.GAME.getClass();
		// 47 is the number of entries Particles.initialize adds.
		assertTrue(TestGame.START_LOG.contains("Quantum Minecraft Dynamics: 47 particle definitions initialized"), TestGame.START_LOG);
		assertTrue(BuiltInRegistries.BLOCK.containsKey(ResourceLocation.parse("qmd:beamline")));
		assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse("qmd:cell_antihydrogen")));
		assertEquals(16, qmd(BuiltInRegistries.BLOCK_ENTITY_TYPE));
		assertEquals(19, qmd(BuiltInRegistries.MENU));
		assertEquals(18, qmd(BuiltInRegistries.RECIPE_TYPE));
		assertEquals(19, qmd(BuiltInRegistries.RECIPE_SERIALIZER));
		// Matches the four types registered in QMDEntities.
		assertEquals(4, qmd(BuiltInRegistries.ENTITY_TYPE));
		assertEquals(1, qmd(BuiltInRegistries.CREATIVE_MODE_TAB));
		assertTrue(qmd(BuiltInRegistries.BLOCK) > 100 && qmd(BuiltInRegistries.ITEM) > 200);
	}

	@Test
	void startWritesTheConfigFiles() throws Exception {
		try (var files = Files.list(TestGame.DIR.resolve("config"))) {
			// Only files starting with qmd- are counted, so other configs in the folder are
			// ignored.
			assertEquals(13, files.filter(f -> f.getFileName().toString().startsWith("qmd-")).count());
		}
		assertTrue(Files.readString(TestGame.DIR.resolve("config/qmd-common.toml")).contains("beam_attenuation_rate = 0.02"));
	}

	@Test
	void recipesLoadAndAWrongOneIsRefusedByItsOwnValidation() {
		assertTrue(TestGame.GAME.server.getRecipeManager().getRecipes().stream().anyMatch(r -> r.id().getNamespace().equals("qmd")));
		// The single error expected is the invalid ore leacher recipe; the message is checked
		// below so a different failure doesn't pass.
		assertEquals(1, TestGame.GAME.recipeErrors.size(), TestGame.GAME.recipeErrors.toString());
		assertTrue(TestGame.GAME.recipeErrors.getFirst().contains("Ore leacher primary product must not be empty"), TestGame.GAME.recipeErrors.toString());
	}

	@Test
	void scriptPlacesAndRunsABlock() {
		// Placing facing east is expected to give axis x, and "tick 2" lets the block entity run
		// before the output is read.
		String out = TestGame.run("place qmd:beamline 0 64 0 east", "block 0 64 0", "data 0 64 0", "tick 2");
		assertTrue(out.contains("Block{qmd:beamline}[axis=x]"), out);
		assertTrue(out.contains("id:\"qmd:beamline\""), out);
	}
}
