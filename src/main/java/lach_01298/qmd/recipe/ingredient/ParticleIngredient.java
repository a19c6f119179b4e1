/*
 * Describes the particle-beam input of a recipe: a set of allowed particle ids, a work amount, an
 * inclusive mean-energy range and a minimum focus. The codec decodes raw fields, then builds the
 * record, whose compact constructor validates them and checks every id against Particles. matches
 * tests a live ParticleStack against those limits, and alternatives turns the ingredient back into
 * example stacks.
 */
package lach_01298.qmd.recipe.ingredient;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import lach_01298.qmd.config.QMDConfig;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.Particles;

import net.minecraft.resources.ResourceLocation;

public record ParticleIngredient(List<ResourceLocation> particles, int amount, long minEnergy, long maxEnergy, double minFocus) {

	/**
	 * Matches only a missing or empty beam; amount 0 with no particles is what the constructor's
	 * empty-iff-zero rule requires.
	 */
	public static final ParticleIngredient EMPTY = new ParticleIngredient(List.of(), 0, 0L, Long.MAX_VALUE, 0);

	/**
	 * Unvalidated carrier, so the codec can decode fields before the record constructor runs its
	 * checks.
	 */
	private record Fields(List<ResourceLocation> particles, int amount, long minEnergy, long maxEnergy, double minFocus) {
	}

	/**
	 * An omitted amount defaults to 1, so a recipe with an empty particles list must state amount
	 * 0 explicitly or decoding fails. flatXmap turns the constructor's IllegalArgumentException
	 * into a DataResult error instead of throwing.
	 */
	public static final Codec<ParticleIngredient> CODEC = RecordCodecBuilder.<Fields>create(instance -> instance.group(
			ResourceLocation.CODEC.listOf(0, 64).fieldOf("particles").forGetter(Fields::particles),
			Codec.INT.optionalFieldOf("amount", 1).forGetter(Fields::amount),
			Codec.LONG.optionalFieldOf("min_energy", 0L).forGetter(Fields::minEnergy),
			Codec.LONG.optionalFieldOf("max_energy", Long.MAX_VALUE).forGetter(Fields::maxEnergy),
			Codec.DOUBLE.optionalFieldOf("min_focus", 0.0).forGetter(Fields::minFocus)
	).apply(instance, Fields::new)).flatXmap(value -> {
		try {
			return DataResult.success(new ParticleIngredient(value.particles, value.amount, value.minEnergy, value.maxEnergy, value.minFocus));
		} catch (IllegalArgumentException exception) {
			return DataResult.error(exception::getMessage);
		}
	}, value -> DataResult.success(new Fields(value.particles, value.amount, value.minEnergy, value.maxEnergy, value.minFocus)));

	public ParticleIngredient {
		// Copies into an immutable list before validating, so later changes to the caller's list
		// cannot bypass the checks.
		particles = List.copyOf(particles);
		// Rejects duplicate ids, negative values, an inverted energy range and a non-finite focus.
		// Particles must be empty exactly when amount is 0; for example one id with amount 0
		// fails, as does no ids with amount 5.
		if (particles.size() > 64 || particles.stream().distinct().count() != particles.size() || amount < 0 || minEnergy < 0L || maxEnergy < minEnergy
				|| !Double.isFinite(minFocus) || minFocus < 0 || particles.isEmpty() != (amount == 0)) {
			throw new IllegalArgumentException("Invalid particle alternatives, work amount, energy range or focus");
		}
		// Initialization runs before the lookup below, so names can resolve.
		Particles.initialize();
		if (particles.stream().anyMatch(id -> Particles.getParticleFromName(id.toString()) == null)) {
			throw new IllegalArgumentException("Unknown particle in recipe ingredient");
		}
	}

	/**
	 * The stack's mean energy becomes the minimum energy, and its focus the minimum focus.
	 */
	public static ParticleIngredient of(ParticleStack stack, long maxEnergy) {
		if (stack == null || stack.isEmpty()) {
			return EMPTY;
		}
		return new ParticleIngredient(
				List.of(ResourceLocation.fromNamespaceAndPath("qmd", stack.getParticle().getName())),
				stack.getAmount(),
				stack.getMeanEnergy(),
				maxEnergy,
				stack.getFocus()
		);
	}

	public boolean isEmpty() {
		return particles.isEmpty();
	}

	/**
	 * When testWorkAmount is false, a beam weaker than amount can still match. Focus has a
	 * tolerance of one tenth of the attenuation rate: a rate of 0.5 with minFocus 0.3 accepts
	 * focus 0.25.
	 */
	public boolean matches(ParticleStack beam, boolean testWorkAmount) {
		if (isEmpty()) {
			return beam == null || beam.isEmpty();
		}
		return beam != null && !beam.isEmpty()
				&& particles.contains(ResourceLocation.fromNamespaceAndPath("qmd", beam.getParticle().getName()))
				&& (!testWorkAmount || beam.getAmount() >= amount)
				&& beam.getMeanEnergy() >= minEnergy && beam.getMeanEnergy() <= maxEnergy
				&& beam.getFocus() >= minFocus - QMDConfig.BEAM_ATTENUATION_RATE.get() / 10.0;
	}

	public List<ParticleStack> alternatives() {
		// One stack per allowed particle, each at the minimum energy and focus.
		return particles.stream().map(id -> new ParticleStack(Particles.getParticleFromName(id.toString()), amount, minEnergy, minFocus)).toList();
	}
}
