/*
 * Builds a name-keyed catalogue of particles on first use and serves it to lookups, external
 * registrations and listings. initialize adds each particle with its mass, charge, spin, force
 * flags, a texture at qmd:textures/particle/<name>.png and, for composites, its component
 * particles with counts. It then links antiparticles in pairs once both sides exist. Every public
 * method calls initialize first, so the built-ins are always present before anything is read or
 * added. External particles go in after them, and a duplicate name is refused.
 */
package lach_01298.qmd.particle;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The particle catalogue. Names are bare paths; a lookup also takes the {@code qmd:} form.
 */
public final class Particles {
	/**
	 * Insertion order is kept, so a listing gives the built-ins in the order initialize adds them,
	 * then registered particles in the order they were registered.
	 */
	private static final Map<String, Particle> PARTICLES = new LinkedHashMap<>();
	/**
	 * Assigned inside initialize, so it stays null until some call has triggered the catalogue
	 * build.
	 */
	public static Particle alpha;
	/**
	 * Read and written only under the class lock, since initialize and register are both
	 * synchronized on it.
	 */
	private static boolean initialized;

	private Particles() {
	}

	/**
	 * Builds the catalogue once; later calls return at once.
	 */
	public static synchronized void initialize() {
		// A second full run would put new Particle objects under the same names, and the map would
		// then hold different objects from any references taken earlier.
		if (initialized) return;
		// leptons and bosons: name, mass MeV/c², charge, spin, weak, strong
		Particle electron = add("electron", 0.511, -1, 0.5, true, false);
		Particle positron = add("positron", 0.511, 1, 0.5, true, false);
		Particle muon = add("muon", 105.66, -1, 0.5, true, false);
		Particle antimuon = add("antimuon", 105.66, 1, 0.5, true, false);
		Particle tau = add("tau", 1776.86, -1, 0.5, true, false);
		Particle antitau = add("antitau", 1776.86, 1, 0.5, true, false);
		// Neutrinos are given zero mass, so any formula dividing by mass has to guard against
		// them, as cornerEnergyLoss does.
		Particle electronNeutrino = add("electron_neutrino", 0, 0, 0.5, true, false);
		Particle electronAntineutrino = add("electron_antineutrino", 0, 0, 0.5, true, false);
		Particle muonNeutrino = add("muon_neutrino", 0, 0, 0.5, true, false);
		Particle muonAntineutrino = add("muon_antineutrino", 0, 0, 0.5, true, false);
		Particle tauNeutrino = add("tau_neutrino", 0, 0, 0.5, true, false);
		Particle tauAntineutrino = add("tau_antineutrino", 0, 0, 0.5, true, false);
		add("photon", 0, 0, 1, false, false);
		add("gluon", 0, 0, 1, false, true);
		Particle wPlus = add("w_plus", 80377, 1, 1, true, false);
		Particle wMinus = add("w_minus", 80377, -1, 1, true, false);
		add("z", 91187.6, 0, 1, true, false);
		add("higgs", 125100, 0, 0, true, false);
		// Pairing waits until both particles exist, because each side must hold a reference to the
		// other.
		pair(electron, positron);
		pair(muon, antimuon);
		pair(tau, antitau);
		pair(electronNeutrino, electronAntineutrino);
		pair(muonNeutrino, muonAntineutrino);
		pair(tauNeutrino, tauAntineutrino);
		pair(wPlus, wMinus);

		// quarks
		Particle up = add("up", 2.16, 2 / 3D, 0.5, true, true);
		Particle down = add("down", 4.67, -1 / 3D, 0.5, true, true);
		Particle strange = add("strange", 93.4, -1 / 3D, 0.5, true, true);
		Particle charm = add("charm", 1270, 2 / 3D, 0.5, true, true);
		Particle bottom = add("bottom", 4180, -1 / 3D, 0.5, true, true);
		Particle top = add("top", 172690, 2 / 3D, 0.5, true, true);
		Particle antiup = add("antiup", 2.16, -2 / 3D, 0.5, true, true);
		Particle antidown = add("antidown", 4.67, 1 / 3D, 0.5, true, true);
		Particle antistrange = add("antistrange", 93.4, 1 / 3D, 0.5, true, true);
		Particle anticharm = add("anticharm", 1270, -2 / 3D, 0.5, true, true);
		Particle antibottom = add("antibottom", 4180, 1 / 3D, 0.5, true, true);
		Particle antitop = add("antitop", 172690, -2 / 3D, 0.5, true, true);
		pair(up, antiup);
		pair(down, antidown);
		pair(strange, antistrange);
		pair(charm, anticharm);
		pair(bottom, antibottom);
		pair(top, antitop);

		// hadrons and nuclei
		Particle proton = add("proton", 938.272, 1, 0.5, true, true, up, 2, down, 1);
		Particle neutron = add("neutron", 939.565, 0, 0.5, true, true, up, 1, down, 2);
		Particle antiproton = add("antiproton", 938.272, -1, 0.5, true, true, antiup, 2, antidown, 1);
		Particle antineutron = add("antineutron", 939.565, 0, 0.5, true, true, antiup, 1, antidown, 2);
		Particle pionPlus = add("pion_plus", 139.57, 1, 0, true, true, up, 1, antidown, 1);
		Particle pionMinus = add("pion_minus", 139.57, -1, 0, true, true, down, 1, antiup, 1);
		add("pion_naught", 134.98, 0, 0, true, true, up, 1, antiup, 1);
		Particle kaonPlus = add("kaon_plus", 493.68, 1, 0, true, true, up, 1, antistrange, 1);
		Particle kaonMinus = add("kaon_minus", 493.68, -1, 0, true, true, strange, 1, antiup, 1);
		// Nuclei are built from proton and neutron, so those two must be added first. With these,
		// the total is 47 entries: 18 leptons and bosons, 12 quarks and 17 hadrons and nuclei.
		Particle deuteron = add("deuteron", 1875.61, 1, 1, true, true, proton, 1, neutron, 1);
		Particle triton = add("triton", 2808.92, 1, 0.5, true, true, proton, 1, neutron, 2);
		Particle helion = add("helion", 2808.39, 2, 0.5, true, true, proton, 2, neutron, 1);
		alpha = add("alpha", 3727.38, 2, 0, true, true, proton, 2, neutron, 2);
		Particle antideuteron = add("antideuteron", 1875.61, -1, 1, true, true, antiproton, 1, antineutron, 1);
		Particle antitriton = add("antitriton", 2808.92, -1, 0.5, true, true, antiproton, 1, antineutron, 2);
		Particle antihelion = add("antihelion", 2808.39, -2, 0.5, true, true, antiproton, 2, antineutron, 1);
		Particle antialpha = add("antialpha", 3727.38, -2, 0, true, true, antiproton, 2, antineutron, 2);
		pair(proton, antiproton);
		pair(neutron, antineutron);
		pair(pionPlus, pionMinus);
		pair(kaonPlus, kaonMinus);
		pair(deuteron, antideuteron);
		pair(triton, antitriton);
		pair(helion, antihelion);
		pair(alpha, antialpha);
		// The flag is set last, so it is true only after every entry and pair is in place.
		initialized = true;
	}

	/**
	 * The components array is read two at a time and cast to Particle and Integer. An odd length
	 * throws ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException. put
	 * replaces an existing name silently, unlike register.
	 */
	private static Particle add(String name, double mass, double charge, double spin, boolean weak, boolean strong, Object... components) {
		Particle particle = new Particle(name, ResourceLocation.fromNamespaceAndPath("qmd", "textures/particle/" + name + ".png"), mass, charge, spin, weak, strong);
		for (int i = 0; i < components.length; i += 2) particle.addComponentParticle((Particle) components[i], (Integer) components[i + 1]);
		PARTICLES.put(name, particle);
		return particle;
	}

	/**
	 * Both directions are set, so antiParticle's antiparticle is always particle again.
	 */
	private static void pair(Particle particle, Particle antiParticle) {
		particle.setAntiParticle(antiParticle);
		antiParticle.setAntiParticle(particle);
	}

	/**
	 * Takes {@code alpha} or {@code qmd:alpha}; another namespace or an unknown name gives null.
	 */
	@Nullable
	public static Particle getParticleFromName(String name) {
		// A null name returns before initialize runs, so it never starts the catalogue build.
		if (name == null) return null;
		initialize();
		// Only the first colon splits the name. "minecraft:alpha" gives null. "qmd:a:b" looks up
		// "a:b", which no entry has.
		int colon = name.indexOf(':');
		if (colon >= 0) {
			if (!name.substring(0, colon).equals("qmd")) return null;
			name = name.substring(colon + 1);
		}
		return PARTICLES.get(name);
	}

	/**
	 * Adds a particle defined outside this class (a KubeJS startup script) after the built-in ones.
	 */
	public static synchronized Particle register(Particle particle) {
		// Running initialize first means the built-in names are taken before any external particle
		// can claim them.
		initialize();
		// putIfAbsent leaves the existing entry in place and returns it, so a clash throws without
		// changing the map.
		if (PARTICLES.putIfAbsent(particle.getName(), particle) != null) throw new IllegalArgumentException("Duplicate QMD particle registration: " + particle.getName());
		return particle;
	}

	public static Collection<Particle> getRegisteredParticles() {
		initialize();
		// The view is live and read-only: later registrations show up in it, but nothing can be
		// added or removed through it.
		return Collections.unmodifiableCollection(PARTICLES.values());
	}
}
