/*
 * Carries an accelerator menu's state snapshot from server to client. The codec writes container
 * id, block position and NBT in that order, and decode reads them back in the same order. handle()
 * passes the snapshot to the open menu on the client's main thread, but only while that menu still
 * matches the packet.
 */
package lach_01298.qmd.network;

import java.util.Objects;

import lach_01298.qmd.block.menu.accelerator.AbstractAcceleratorMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AcceleratorStatePayload(int containerId, BlockPos pos, CompoundTag snapshot) implements CustomPacketPayload {
    public static final Type<AcceleratorStatePayload> TYPE = new Type<>(ResourceLocation.parse("qmd:accelerator_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, AcceleratorStatePayload> STREAM_CODEC = new StreamCodec<>() {
        public AcceleratorStatePayload decode(RegistryFriendlyByteBuf buffer) {
            // A missing NBT tag makes decoding fail with a NullPointerException rather than
            // building a payload with a null snapshot.
            return new AcceleratorStatePayload(buffer.readVarInt(), buffer.readBlockPos(), Objects.requireNonNull(buffer.readNbt()));
        }

        public void encode(RegistryFriendlyByteBuf buffer, AcceleratorStatePayload payload) {
            buffer.writeVarInt(payload.containerId);
            buffer.writeBlockPos(payload.pos);
            buffer.writeNbt(payload.snapshot);
        }
    };

    /**
     * Stores an immutable position and a copy of the tag, so later changes to the sender's objects
     * do not alter a packet already built.
     */
    public AcceleratorStatePayload {
        pos = pos.immutable();
        snapshot = snapshot.copy();
    }

    @Override
    public Type<AcceleratorStatePayload> type() {
        return TYPE;
    }

    public static void handle(AcceleratorStatePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            AbstractContainerMenu currentMenu = context.player().containerMenu;
            // Id and position must both match, so a snapshot meant for a menu that has since
            // closed or changed is dropped.
            if (currentMenu instanceof AbstractAcceleratorMenu menu
                    && menu.containerId == payload.containerId
                    && menu.pos().equals(payload.pos)) {
                menu.receiveSnapshot(payload.snapshot);
            }
        });
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered under network version 1 as clientbound only.
        event.registrar("1").playToClient(TYPE, STREAM_CODEC, AcceleratorStatePayload::handle);
    }
}
