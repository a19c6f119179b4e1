/*
 * An immutable particle beam that can be saved through a data codec and sent through a network
 * stream codec. The canonical constructor checks every value and stores the name of the particle
 * it resolves. Both codecs decode through this constructor and turn its IllegalArgumentException
 * into a codec error or a DecoderException. fromStack and toStack convert to and from
 * ParticleStack, with EMPTY standing for no beam.
 */
package lach_01298.qmd.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.handler.codec.DecoderException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.Nullable;

public record ParticleBeam(String particleName, int amount, long meanEnergy, double focus) {
	private static final int MAX_PARTICLE_NAME_LENGTH = 128;
	public static final ParticleBeam EMPTY = new ParticleBeam("", 0, 0, 0);

	private record Fields(String particle, int amount, long energy, double focus) {
	}

	/**
	 * Decodes into the plain Fields record first, then flatXmap builds the beam, so a failed check
	 * becomes a DataResult error rather than a thrown exception; encoding always succeeds.
	 */
	public static final Codec<ParticleBeam> CODEC = RecordCodecBuilder.<Fields>create(instance -> instance
			.group(
					Codec.string(0, MAX_PARTICLE_NAME_LENGTH).fieldOf("particle").forGetter(Fields::particle),
					Codec.INT.fieldOf("amount").forGetter(Fields::amount),
					Codec.LONG.fieldOf("meanEnergy").forGetter(Fields::energy),
					Codec.DOUBLE.fieldOf("focus").forGetter(Fields::focus))
			.apply(instance, Fields::new))
			.flatXmap(fields -> {
				try {
					return DataResult.success(new ParticleBeam(fields.particle, fields.amount, fields.energy, fields.focus));
				} catch (IllegalArgumentException exception) {
					return DataResult.error(exception::getMessage);
				}
			}, particleBeam -> DataResult.success(
					new Fields(particleBeam.particleName, particleBeam.amount, particleBeam.meanEnergy, particleBeam.focus)));
	public static final StreamCodec<FriendlyByteBuf, ParticleBeam> STREAM_CODEC = new StreamCodec<>() {
		@Override
		public ParticleBeam decode(FriendlyByteBuf byteBuf) {
			// Reads the fields in the same order that encode writes them, and caps the name at the
			// same length the constructor allows.
			String particleName = byteBuf.readUtf(MAX_PARTICLE_NAME_LENGTH);
			int amount = byteBuf.readVarInt();
			long meanEnergy = byteBuf.readLong();
			double focus = byteBuf.readDouble();
			try {
				return new ParticleBeam(particleName, amount, meanEnergy, focus);
			} catch (IllegalArgumentException exception) {
				throw new DecoderException("Invalid QMD particle beam", exception);
			}
		}

		@Override
		public void encode(FriendlyByteBuf byteBuf, ParticleBeam particleBeam) {
			byteBuf.writeUtf(particleBeam.particleName(), MAX_PARTICLE_NAME_LENGTH);
			byteBuf.writeVarInt(particleBeam.amount());
			byteBuf.writeLong(particleBeam.meanEnergy());
			byteBuf.writeDouble(particleBeam.focus());
		}
	};

	/**
	 * Rejects a null name or one over 128 characters, a negative amount or energy, and a negative,
	 * NaN or infinite focus.
	 */
	public ParticleBeam(String particleName, int amount, long meanEnergy, double focus) {
		if (particleName == null || particleName.length() > MAX_PARTICLE_NAME_LENGTH)
			throw new IllegalArgumentException("Invalid particle name, amount, energy or focus");
		if (amount < 0 || meanEnergy < 0 || !Double.isFinite(focus) || focus < 0)
			throw new IllegalArgumentException("Invalid particle name, amount, energy or focus");
		// An empty name marks the empty beam, so for example ("", 5, 0, 0) is rejected because a
		// nameless beam cannot carry particles.
		if (particleName.isEmpty()) {
			if (amount != 0 || meanEnergy != 0 || focus != 0)
				throw new IllegalArgumentException("An empty beam must have zero amount, energy and focus");
		} else {
			// A name that Particles cannot resolve throws here.
			Particles.initialize();
			Particle particle = Particles.getParticleFromName(particleName);
			if (particle == null)
				throw new IllegalArgumentException("Unknown QMD particle: " + particleName);
			// Store the particle's own registered name
			particleName = particle.getName();
		}
		this.particleName = particleName;
		this.amount = amount;
		this.meanEnergy = meanEnergy;
		this.focus = focus;
	}

	/**
	 * Null and empty stacks both map to EMPTY.
	 */
	public static ParticleBeam fromStack(@Nullable ParticleStack particleStack) {
		if (particleStack == null || particleStack.isEmpty()) {
			return EMPTY;
		}
		return new ParticleBeam(
				particleStack.getParticle().getName(),
				particleStack.getAmount(),
				particleStack.getMeanEnergy(),
				particleStack.getFocus());
	}

	@Nullable
	public ParticleStack toStack() {
		// Returns null for EMPTY and for a named beam with zero amount; any other name was already
		// resolved by the constructor.
		if (particleName.isEmpty() || amount == 0)
			return null;
		return new ParticleStack(Particles.getParticleFromName(particleName), amount, meanEnergy, focus);
	}
}
