/*
 * Syncs a liquefier controller's render state from server to client: the renderer flag, the
 * exchanger's on flag, and the fluid and capacity of shell tanks 0 and 1 and gas tank 1. from()
 * reads this state on the sending side, and apply() writes it into the client's controller in the
 * same tank order, so the two must stay aligned. The record always holds exactly three tanks with
 * non-negative capacities and its own copies of the fluids.
 */
package lach_01298.qmd.network;

import com.nred.nuclearcraft.block_entity.internal.fluid.Tank;

import java.util.ArrayList;
import java.util.List;

import lach_01298.qmd.block.entity.liquefier.LiquefierControllerBlockEntity;
import lach_01298.qmd.multiblock.liquefier.LiquefierLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.fluids.FluidStack;

public record LiquefierRenderPayload(
        BlockPos pos,
        boolean renderer,
        boolean active,
        List<FluidStack> fluids,
        List<Integer> capacities
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<LiquefierRenderPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.parse("qmd:liquefier_render"));

    public static final StreamCodec<RegistryFriendlyByteBuf, LiquefierRenderPayload> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public LiquefierRenderPayload decode(RegistryFriendlyByteBuf buf) {
                    BlockPos pos = buf.readBlockPos();
                    boolean renderer = buf.readBoolean();
                    boolean active = buf.readBoolean();
                    List<FluidStack> fluids = new ArrayList<>(3);
                    List<Integer> capacities = new ArrayList<>(3);
                    // Exactly three fluid and capacity pairs are read, interleaved in the order
                    // encode writes them; the optional fluid codec allows empty tanks.
                    for (int i = 0; i < 3; i++) {
                        fluids.add(FluidStack.OPTIONAL_STREAM_CODEC.decode(buf));
                        capacities.add(buf.readVarInt());
                    }
                    return new LiquefierRenderPayload(pos, renderer, active, fluids, capacities);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, LiquefierRenderPayload packet) {
                    buf.writeBlockPos(packet.pos);
                    buf.writeBoolean(packet.renderer);
                    buf.writeBoolean(packet.active);
                    for (int i = 0; i < 3; i++) {
                        FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, packet.fluids.get(i));
                        buf.writeVarInt(packet.capacities.get(i));
                    }
                }
            };

    public LiquefierRenderPayload {
        pos = pos.immutable();
        // Copies are taken before validation. A wrong list size or a negative capacity, including
        // one decoded from a packet, throws IllegalArgumentException, while null elements already
        // fail during copying.
        fluids = fluids.stream().map(FluidStack::copy).toList();
        capacities = List.copyOf(capacities);
        if (fluids.size() != 3
                || capacities.size() != 3
                || capacities.stream().anyMatch(i -> i < 0)) {
            throw new IllegalArgumentException("Invalid liquefier rendering state");
        }
    }

    @Override
    public List<FluidStack> fluids() {
        // Hands out fresh copies so callers cannot change the stored stacks.
        return this.fluids.stream().map(FluidStack::copy).toList();
    }

    @Override
    public Type<LiquefierRenderPayload> type() {
        return TYPE;
    }

    public static LiquefierRenderPayload from(LiquefierLogic logic) {
        // Tank order here must match the order apply() uses.
        List<Tank> tanks = List.of(logic.multiblock.shellTanks.get(0), logic.multiblock.shellTanks.get(1), logic.gasTanks.get(1));
        return new LiquefierRenderPayload(
                logic.controller().getBlockPos(),
                logic.controller().isRenderer(),
                logic.multiblock.isExchangerOn,
                tanks.stream().map(tank -> tank.getFluid().copy()).toList(),
                tanks.stream().map(Tank::getCapacity).toList()
        );
    }

    public static void apply(Player player, LiquefierRenderPayload packet) {
        // Ignored when the chunk is not loaded, the block is not a liquefier controller, or the
        // controller has no liquefier logic yet.
        if (!player.level().hasChunkAt(packet.pos)
                || !(player.level().getBlockEntity(packet.pos) instanceof LiquefierControllerBlockEntity tile)
                || tile.liquefier() == null) {
            return;
        }

        LiquefierLogic logic = tile.liquefier();
        tile.setIsRenderer(packet.renderer);
        logic.multiblock.isExchangerOn = packet.active;
        List<Tank> tanks = List.of(logic.multiblock.shellTanks.get(0), logic.multiblock.shellTanks.get(1), logic.gasTanks.get(1));
        // Index 0 and 1 are the shell tanks and index 2 is gas tank 1, matching the order from()
        // packed them in.
        for (int i = 0; i < 3; i++) {
            tanks.get(i).setCapacity(packet.capacities.get(i));
            tanks.get(i).setFluidStored(packet.fluids.get(i));
        }
    }
}
