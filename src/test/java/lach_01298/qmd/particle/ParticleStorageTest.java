/*
 * Checks particle storages without a world: an endless source, an accelerator input's energy
 * window and capacity, a beamline's focus loss over its length, and how a beamline's stack nests
 * in saved data.
 */
package lach_01298.qmd.particle;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.Direction;

class ParticleStorageTest {
	private static Particle particle(String name) {
		return Particles.getParticleFromName(name);
	}

	@Test
	void sourceNeverDepletesAndHandsOutCopies() {
		ParticleStorageSource source = new ParticleStorageSource();
		source.setParticleStack(new ParticleStack(particle("proton"), 100, 5000, 10));
		// Extracting 30 returns a new stack of 30 while the source keeps its 100.
		ParticleStack first = source.extractParticle(Direction.UP, 30);
		assertEquals(30, first.getAmount());
		// Changing the extracted stack's focus leaves the source's stack at focus 10.
		first.addFocus(-10);
		assertEquals(100, source.extractParticle(Direction.UP).getAmount());
		assertEquals(10, source.getParticle().getFocus());
		// A source refuses incoming particles.
		assertFalse(source.receiveParticle(null, new ParticleStack(particle("proton"), 1)));
		// An amount of 0 gives null, not an empty stack.
		assertNull(source.extractParticle(null, 0));
	}

	@Test
	void acceleratorInputKeepsToItsWindowAndCapacity() {
		ParticleStorageAccelerator input = new ParticleStorageAccelerator();
		input.minEnergy = 100;
		input.maxEnergy = 1000;
		input.capacity = 50;
		// Energy 99 falls below the 100..1000 window, and 1001 falls above it.
		assertFalse(input.receiveParticle(null, new ParticleStack(particle("electron"), 10, 99, 1)));
		assertFalse(input.receiveParticle(null, new ParticleStack(particle("electron"), 10, 1001, 1)));
		assertFalse(input.receiveParticle(null, new ParticleStack(particle("electron"), 51, 500, 1)));
		// Exactly 50 at energy 1000 is accepted: both limits are inclusive.
		assertTrue(input.receiveParticle(null, new ParticleStack(particle("electron"), 50, 1000, 1)));
		assertEquals(50, input.getParticleStack().getAmount());
	}

	@Test
	void beamlineGatesOnFocusAndTakesItsLoss() {
		// default rate 0.02, scaling 10000: length 10 loses 0.2 * (1 + |q| * sqrt(amount / 10000))
		ParticleStorageBeamline beamline = new ParticleStorageBeamline(10);
		// All 400 leave at a loss of 0.2 x (1 + sqrt(400 / 10000)) = 0.24, more than the 0.2
		// focus, so nothing can be extracted.
		beamline.receiveParticle(null, new ParticleStack(particle("proton"), 400, 1000, 0.2));
		assertFalse(beamline.canExtractParticle(null));
		assertNull(beamline.extractParticle(null));

		// The beamline holds 400 after this receive, not 800, as the 300 left below shows.
		beamline.receiveParticle(null, new ParticleStack(particle("proton"), 400, 1000, 5));
		ParticleStack out = beamline.extractParticle(null, particle("proton"), 100);
		assertEquals(100, out.getAmount());
		// The loss is reckoned on the 100 taken: 0.2 x (1 + 0.1) = 0.22, leaving focus 4.78.
		assertEquals(5 - 0.2 * (1 + Math.sqrt(0.01)), out.getFocus(), 1e-9);
		assertEquals(300, beamline.getParticleStack().getAmount());
		assertNull(beamline.extractParticle(null, particle("neutron"), 1));
	}

	@Test
	void storageNestsItsStackInSavedData() {
		ParticleStorageBeamline beamline = new ParticleStorageBeamline(7);
		beamline.setParticleStack(new ParticleStack(particle("alpha"), 3, 40, 2.5));
		// The stack goes under "ParticleStorage" plus the index passed (0), and then under
		// "particle_stack".
		net.minecraft.nbt.CompoundTag tag = beamline.writeToNBT(new net.minecraft.nbt.CompoundTag(), 0);
		assertEquals(3, tag.getCompound("ParticleStorage0").getCompound("particle_stack").getInt("amount"));
		ParticleStorageBeamline loaded = new ParticleStorageBeamline(0);
		loaded.readFromNBT(tag, 0);
		// A beamline built with length 0 reads back length 7, so the length is saved along with
		// the stack.
		assertEquals(7, loaded.getLength());
		assertSame(Particles.alpha, loaded.getParticleStack().getParticle());
		assertEquals(2.5, loaded.getParticleStack().getFocus());
	}
}
