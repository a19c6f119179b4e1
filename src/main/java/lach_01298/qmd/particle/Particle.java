/*
 * Describes one particle kind with fixed physical properties, a link to its antiparticle and
 * counts of component particles. The properties are set once in the constructor. The antiparticle
 * and the components are added afterwards through setters, so particles built separately can then
 * refer to each other.
 */
package lach_01298.qmd.particle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * One particle kind; a single shared instance per name, so instances are compared by identity.
 * Mass is in MeV/c², charge in units of e.
 */
public class Particle {
	private final String name;
	private final ResourceLocation texture;
	private final double mass, charge, spin;
	private final boolean weakInteraction, strongInteraction;
	private final Map<Particle, Integer> componentParticles = new LinkedHashMap<>();
	/**
	 * Starts as itself, so a particle with no antiparticle set is self-conjugate.
	 */
	private Particle antiParticle = this;

	public Particle(String name, ResourceLocation texture, double mass, double charge, double spin, boolean weakInteraction, boolean strongInteraction) {
		// Names that are not valid resource paths, such as ones with capitals or spaces, are
		// rejected.
		if (!ResourceLocation.isValidPath(name)) throw new IllegalArgumentException("Invalid particle name: " + name);
		this.name = name;
		this.texture = texture;
		this.mass = mass;
		this.charge = charge;
		this.spin = spin;
		this.weakInteraction = weakInteraction;
		this.strongInteraction = strongInteraction;
	}

	public String getName() {
		return name;
	}

	public String getUnlocalizedName() {
		return "qmd.particle." + name + ".name";
	}

	public ResourceLocation getTexture() {
		return texture;
	}

	public double getMass() {
		return mass;
	}

	public double getCharge() {
		return charge;
	}

	public double getSpin() {
		return spin;
	}

	public boolean interactsWithWeak() {
		return weakInteraction;
	}

	public boolean interactsWithStrong() {
		return strongInteraction;
	}

	/**
	 * A self-conjugate particle is its own antiparticle, so this is never null.
	 */
	public Particle getAntiParticle() {
		return antiParticle;
	}

	public void setAntiParticle(Particle antiParticle) {
		this.antiParticle = antiParticle;
	}

	public boolean hasComponentParticles() {
		return !componentParticles.isEmpty();
	}

	public Map<Particle, Integer> getComponentParticles() {
		// This is a read-only view; changes go through addComponentParticle.
		return Collections.unmodifiableMap(componentParticles);
	}

	public void addComponentParticle(Particle particle, int amount) {
		// Amounts for the same particle add up: adding 2 and then 1 of one kind records 3.
		componentParticles.merge(particle, amount, Integer::sum);
	}

	@Override
	public String toString() {
		return name;
	}
}
