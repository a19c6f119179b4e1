/*
 * Checks the particle catalogue by name lookup, ParticleIngredient matching against amount, energy
 * window and focus, and the ParticleBeam codec's round trip and its rejection of unknown names.
 */
package lach_01298.qmd.particle;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import lach_01298.qmd.recipe.ingredient.ParticleIngredient;

import org.junit.jupiter.api.Test;

import net.minecraft.resources.ResourceLocation;

class ParticleCatalogueTest {
	@Test
	void namesResolveBareOrQmdOnly() {
		Particles.initialize();
		// A second initialize must leave lookups on the same instances that assertSame compares
		// below.
		Particles.initialize();
		assertSame(Particles.alpha, Particles.getParticleFromName("alpha"));
		assertSame(Particles.alpha, Particles.getParticleFromName("qmd:alpha"));
		// A bare name or the qmd namespace resolves; any other namespace gives null.
		assertNull(Particles.getParticleFromName("minecraft:alpha"));
		assertNull(Particles.getParticleFromName("nonsense"));
		assertSame(Particles.getParticleFromName("proton"), Particles.getParticleFromName("antiproton").getAntiParticle());
	}

	@Test
	void ingredientMatchesParticleAmountEnergyAndFocus() {
		// The recipe shown needs 10 protons, energy 100..200 and focus 1.0.
		ParticleIngredient ingredient = new ParticleIngredient(List.of(ResourceLocation.parse("qmd:proton")), 10, 100, 200, 1.0);
		Particle proton = Particles.getParticleFromName("proton");
		assertTrue(ingredient.matches(new ParticleStack(proton, 10, 150, 1.0), true));
		assertFalse(ingredient.matches(new ParticleStack(Particles.alpha, 10, 150, 1.0), true));
		assertFalse(ingredient.matches(new ParticleStack(proton, 9, 150, 1.0), true));
		// With false as the second argument, an amount below 10 still matches.
		assertTrue(ingredient.matches(new ParticleStack(proton, 9, 150, 1.0), false));
		// Energy 201 is past the 200 maximum.
		assertFalse(ingredient.matches(new ParticleStack(proton, 10, 201, 1.0), true));
		// focus may fall short by a tenth of the attenuation rate (0.002)
		assertTrue(ingredient.matches(new ParticleStack(proton, 10, 150, 0.999), true));
		assertFalse(ingredient.matches(new ParticleStack(proton, 10, 150, 0.99), true));
		assertThrows(IllegalArgumentException.class, () -> new ParticleIngredient(List.of(ResourceLocation.parse("proton")), 1, 0, 1, 0));
	}

	@Test
	void beamCodecRoundTripsAndRefusesUnknownParticles() {
		JsonElement json = JsonParser.parseString("{\"particle\":\"qmd:deuteron\",\"amount\":5,\"meanEnergy\":700,\"focus\":1.5}");
		ParticleBeam beam = ParticleBeam.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow();
		assertEquals(new ParticleBeam("deuteron", 5, 700, 1.5), beam);
		// Encoding and then parsing again gives an equal beam.
		assertEquals(beam, ParticleBeam.CODEC.parse(JsonOps.INSTANCE, ParticleBeam.CODEC.encodeStart(JsonOps.INSTANCE, beam).getOrThrow()).getOrThrow());
		String error = ParticleBeam.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"particle\":\"quark\",\"amount\":1,\"meanEnergy\":1,\"focus\":1}")).error().orElseThrow().message();
		assertTrue(error.contains("Unknown QMD particle"), error);
	}
}
