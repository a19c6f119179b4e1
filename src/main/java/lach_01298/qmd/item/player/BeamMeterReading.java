/*
 * Value record for one beam meter result, built by measure from the block at a position and by a
 * factory method for each kind. The compact constructor ties fields to the kind: only BEAM
 * readings carry particle, amount, energy, focus and distance values, only ACCELERATOR_PORT
 * carries a port mode other than NONE, and only CHAMBER_PORT carries an output channel other than
 * -1. beam works on a copy of the source stack, applies the focus loss over the beamline, and
 * derives the per-block loss and travel distance from what remains.
 */
package lach_01298.qmd.item.player;

import java.util.Objects;

import lach_01298.qmd.block.entity.BeamlineBlockEntity;
import lach_01298.qmd.block.entity.accelerator.AbstractAcceleratorBlockEntity;
import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.capability.QMDParticleCapabilities;
import lach_01298.qmd.multiblock.accelerator.AcceleratorPartType;
import lach_01298.qmd.particle.IParticleStackHandler;
import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.ParticleStorageBeamline;
import lach_01298.qmd.particle.Particles;
import lach_01298.qmd.physics.ParticlePhysics;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Immutable diagnostic reading produced by the Beam Meter.
 *
 * <p>The record holds no block-entity or level references and is sent to the
 * client through {@link #STREAM_CODEC}.</p>
 */
public record BeamMeterReading(
        Kind kind,
        String particleName,
        int amount,
        long meanEnergy,
        double focus,
        double focusLossPerBlock,
        double travelDistance,
        int beamlineLength,
        PortMode portMode,
        int outputChannel
) {

    /**
     * Encode and decode must keep the same field order; the 64-character name limit matches the
     * constructor's check, and an infinite travel distance passes through as a raw double.
     */
    public static final StreamCodec<FriendlyByteBuf, BeamMeterReading> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public BeamMeterReading decode(FriendlyByteBuf buffer) {
                    return new BeamMeterReading(
                            buffer.readEnum(Kind.class),
                            buffer.readUtf(64),
                            buffer.readVarInt(),
                            buffer.readLong(),
                            buffer.readDouble(),
                            buffer.readDouble(),
                            buffer.readDouble(),
                            buffer.readVarInt(),
                            buffer.readEnum(PortMode.class),
                            buffer.readVarInt()
                    );
                }

                @Override
                public void encode(FriendlyByteBuf buffer, BeamMeterReading reading) {
                    buffer.writeEnum(reading.kind);
                    buffer.writeUtf(reading.particleName, 64);
                    buffer.writeVarInt(reading.amount);
                    buffer.writeLong(reading.meanEnergy);
                    buffer.writeDouble(reading.focus);
                    buffer.writeDouble(reading.focusLossPerBlock);
                    buffer.writeDouble(reading.travelDistance);
                    buffer.writeVarInt(reading.beamlineLength);
                    buffer.writeEnum(reading.portMode);
                    buffer.writeVarInt(reading.outputChannel);
                }
            };

    /**
     * Focus values must be finite but travel distance may be positive infinity, which beam
     * produces when per-block loss is zero; a NaN distance is rejected.
     */
    public BeamMeterReading {
        kind = Objects.requireNonNull(kind, "kind");
        particleName = Objects.requireNonNull(particleName, "particleName");
        portMode = Objects.requireNonNull(portMode, "portMode");
        if (particleName.length() > 64) {
            throw new IllegalArgumentException("Particle name is too long");
        }
        if (amount < 0 || meanEnergy < 0 || focus < 0 || focusLossPerBlock < 0
                || beamlineLength < 0) {
            throw new IllegalArgumentException("Beam meter values must be non-negative");
        }
        if (!Double.isFinite(focus) || !Double.isFinite(focusLossPerBlock)) {
            throw new IllegalArgumentException("Beam meter focus values must be finite");
        }
        if (Double.isNaN(travelDistance) || travelDistance < 0.0) {
            throw new IllegalArgumentException("Beam meter travel distance must be non-negative");
        }
        // A beam must name a particle and hold a positive amount; other kinds must leave every
        // beam value at zero and the name empty, while beamline length stays allowed so EMPTY
        // readings can report it.
        if (kind == Kind.BEAM && (particleName.isBlank() || amount <= 0)) {
            throw new IllegalArgumentException("A beam reading requires a particle and a positive amount");
        }
        if (kind != Kind.BEAM && (!particleName.isEmpty() || amount != 0 || meanEnergy != 0
                || focus != 0.0 || focusLossPerBlock != 0.0 || travelDistance != 0.0)) {
            throw new IllegalArgumentException("Only beam readings may contain beam values");
        }
        if (kind != Kind.ACCELERATOR_PORT && portMode != PortMode.NONE) {
            throw new IllegalArgumentException("Only accelerator-port readings may contain a port mode");
        }
        if (kind == Kind.ACCELERATOR_PORT && portMode == PortMode.NONE) {
            throw new IllegalArgumentException("An accelerator-port reading requires a port mode");
        }
        // -1 is the only channel value allowed outside chamber-port readings.
        if (kind != Kind.CHAMBER_PORT && outputChannel != -1) {
            throw new IllegalArgumentException("Only chamber-port readings may contain an output channel");
        }
        if (kind == Kind.CHAMBER_PORT && outputChannel < 0) {
            throw new IllegalArgumentException("A chamber-port reading requires a non-negative output channel");
        }
    }

    public static BeamMeterReading empty(int beamlineLength) {
        // A negative length is clamped to 0 here instead of failing the constructor's check.
        return new BeamMeterReading(Kind.EMPTY, "", 0, 0L, 0.0, 0.0, 0.0,
                Math.max(0, beamlineLength), PortMode.NONE, -1);
    }

    public static BeamMeterReading acceleratorPort(PortMode mode) {
        // NONE is refused here with its own message before the constructor would reject it.
        if (mode == PortMode.NONE) {
            throw new IllegalArgumentException("An accelerator port must be input or output");
        }
        return new BeamMeterReading(Kind.ACCELERATOR_PORT, "", 0, 0L, 0.0, 0.0, 0.0,
                0, mode, -1);
    }

    public static BeamMeterReading chamberPort(int outputChannel) {
        if (outputChannel < 0) {
            throw new IllegalArgumentException("Output channel must be non-negative");
        }
        return new BeamMeterReading(Kind.CHAMBER_PORT, "", 0, 0L, 0.0, 0.0, 0.0,
                0, PortMode.NONE, outputChannel);
    }

    /**
     * Creates a reading for the given beamline length. The source stack is never
     * mutated.
     */
    public static BeamMeterReading beam(ParticleStack source, int beamlineLength) {
        Objects.requireNonNull(source, "source");
        // An empty or particle-less source yields an EMPTY reading that still reports the length.
        if (source.isEmpty() || source.getParticle() == null) {
            return empty(beamlineLength);
        }

        ParticleStack result = source.copy();
        // The loss over the whole beamline is taken from the copy's focus first, down to 0.
        result.addFocus(-Math.min(result.getFocus(), ParticlePhysics.focusLoss(Math.max(0, beamlineLength), result)));
        // The loss for one block is computed from the already reduced stack, so the distance
        // reflects what is left after the beamline.
        double perBlock = ParticlePhysics.focusLoss(1.0, result);
        // Distance is remaining focus divided by per-block loss; e.g. focus 6 at 0.2 per block
        // gives 30 blocks, and zero loss gives infinity.
        double distance = perBlock == 0.0
                ? Double.POSITIVE_INFINITY
                : result.getFocus() / perBlock;
        return new BeamMeterReading(
                Kind.BEAM, result.getParticle().getName(), result.getAmount(),
                result.getMeanEnergy(), result.getFocus(), perBlock, distance,
                Math.max(0, beamlineLength), PortMode.NONE, -1);
    }

    /**
     * Reads the block at the given position. With {@code inspectPortSetting} the
     * port setting of a chamber or accelerator port is reported, otherwise the beam
     * held by the first particle handler found on the block. Returns {@code null}
     * when there is nothing to read.
     */
    @Nullable
    public static BeamMeterReading measure(Level level, BlockPos pos, boolean inspectPortSetting) {
        // An unloaded position gives null without loading its chunk.
        if (!level.hasChunkAt(pos)) {
            return null;
        }

        if (inspectPortSetting) {
            Object blockEntity = level.getBlockEntity(pos);
            // A chamber is reported only when it is a beam port set to output; otherwise the
            // accelerator check below is tried.
            if (blockEntity instanceof AbstractChamberBlockEntity chamber
                    && chamber.role().beamPort() && chamber.output()) {
                return chamberPort(chamber.channel());
            }
            if (blockEntity instanceof AbstractAcceleratorBlockEntity accelerator) {
                AcceleratorPartType.Role role = accelerator.partType().role;
                if (role == AcceleratorPartType.Role.BEAM_PORT
                        || role == AcceleratorPartType.Role.SYNCHROTRON_PORT) {
                    // Synchrotron ports always read as output; plain beam ports report their own
                    // output setting.
                    PortMode mode = role == AcceleratorPartType.Role.SYNCHROTRON_PORT
                            ? PortMode.OUTPUT
                            : (accelerator.output() ? PortMode.OUTPUT : PortMode.INPUT);
                    return acceleratorPort(mode);
                }
            }
            // In port-setting mode a block with no reportable port gives null even if it holds a
            // beam.
            return null;
        }

        // Sides are tried in Direction.values() order, DOWN first, and the first side exposing a
        // handler decides the result; later sides are never read.
        for (Direction direction : Direction.values()) {
            IParticleStackHandler handler = level.getCapability(
                    QMDParticleCapabilities.BLOCK, pos, direction);
            if (handler == null) {
                continue;
            }
            // Only beamline block entities have a known length; any other block reports 0.
            int length = beamlineLength(level, pos);
            ParticleStack stack = handler.getParticle();
            // A handler holding no particle still gives an EMPTY reading rather than null, so the
            // meter's menu opens for empty blocks too.
            return stack == null || stack.isEmpty() ? empty(length) : beam(stack, length);
        }
        return null;
    }

    private static int beamlineLength(Level level, BlockPos pos) {
        if (level.getBlockEntity(pos) instanceof BeamlineBlockEntity beamline) {
            // Only the first beam storage of the beamline type counts; other storages are dropped
            // by the filter.
            return beamline.getParticleBeams().stream()
                    .filter(ParticleStorageBeamline.class::isInstance)
                    .map(ParticleStorageBeamline.class::cast)
                    .mapToInt(ParticleStorageBeamline::getLength)
                    .findFirst()
                    .orElse(0);
        }
        return 0;
    }

    @Nullable
    public Particle particle() {
        // Resolves the particle from the stored name on each call; non-beam readings give null
        // without a lookup.
        return kind == Kind.BEAM ? Particles.getParticleFromName(particleName) : null;
    }

    public boolean hasBeam() {
        return kind == Kind.BEAM;
    }

    /**
     * EMPTY marks a handler with no particle, BEAM a held particle stack, and the two port kinds
     * come only from the crouching port-setting mode.
     */
    public enum Kind {
        EMPTY,
        BEAM,
        ACCELERATOR_PORT,
        CHAMBER_PORT
    }

    /**
     * NONE is required for every kind except ACCELERATOR_PORT, which must use INPUT or OUTPUT.
     */
    public enum PortMode {
        NONE,
        INPUT,
        OUTPUT
    }
}
