/*
 * Sends a beam meter reading from the server to the client, tagged with the id of the container it
 * belongs to. STREAM_CODEC writes the id as a var-int and then hands the reading to
 * BeamMeterReading's own codec, and decode reads them back in the same order. register binds
 * handle to client-bound play traffic under protocol version "1". handle queues apply for later,
 * and apply passes the reading to the open BeamMeterMenu only when that menu is still the one the
 * server meant.
 */
package lach_01298.qmd.item.player;

import java.util.Objects;

import lach_01298.qmd.menu.BeamMeterMenu;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** State refresh from the server container that owns the currently open beam meter menu. */
public record BeamMeterStatePayload(int containerId, BeamMeterReading reading) implements CustomPacketPayload {
    public static final Type<BeamMeterStatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("qmd", "beam_meter_state"));

    /**
     * Field order on the wire is id first, then reading, and encode and decode must keep the same
     * order or every following byte is misread.
     */
    public static final StreamCodec<FriendlyByteBuf, BeamMeterStatePayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public BeamMeterStatePayload decode(FriendlyByteBuf buffer) {
                    return new BeamMeterStatePayload(
                            buffer.readVarInt(),
                            BeamMeterReading.STREAM_CODEC.decode(buffer));
                }

                @Override
                public void encode(FriendlyByteBuf buffer, BeamMeterStatePayload payload) {
                    buffer.writeVarInt(payload.containerId);
                    BeamMeterReading.STREAM_CODEC.encode(buffer, payload.reading);
                }
            };

    public BeamMeterStatePayload {
        // A null reading is rejected when the payload is built, so encode never meets a null
        // reading.
        reading = Objects.requireNonNull(reading, "reading");
    }

    @Override
    public Type<BeamMeterStatePayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToClient(TYPE, STREAM_CODEC, BeamMeterStatePayload::handle);
    }

    public static void handle(BeamMeterStatePayload payload, IPayloadContext context) {
        // enqueueWork runs apply as queued work instead of inside the network callback, so the
        // player's open menu is read and changed from there.
        context.enqueueWork(() -> apply(context.player(), payload));
    }

    /** Applies a refresh only to the player's currently matching meter container. */
    public static boolean apply(Player player, BeamMeterStatePayload payload) {
        // A refresh that arrives after its menu was closed or replaced carries an old container
        // id, so it is dropped and false is returned.
        if (!(player.containerMenu instanceof BeamMeterMenu menu)
                || menu.containerId != payload.containerId
                || !menu.stillValid(player)) {
            return false;
        }

        menu.receiveReading(payload.reading);
        return true;
    }
}
