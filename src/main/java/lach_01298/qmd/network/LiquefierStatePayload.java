/*
 * Carries a snapshot of a liquefier multiblock's menu data from server to client. State.from reads
 * interior size, part counts, energy, eleven rate and efficiency figures and four tank contents
 * from LiquefierLogic. The codec writes these in a fixed order and decode reads them back in that
 * same order. On the client, apply passes the state to the open LiquefierMenu only when its
 * container id and block position both match. register also registers LiquefierRenderPayload under
 * the same protocol version.
 */
package lach_01298.qmd.network;

import java.util.List;

import lach_01298.qmd.block.entity.liquefier.LiquefierCompressorBlockEntity;
import lach_01298.qmd.block.entity.liquefier.LiquefierNozzleBlockEntity;
import lach_01298.qmd.block.menu.LiquefierMenu;
import lach_01298.qmd.multiblock.liquefier.LiquefierLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public record LiquefierStatePayload(int containerId, BlockPos pos, State state) implements CustomPacketPayload {
	public static final Type<LiquefierStatePayload> TYPE = new Type<>(ResourceLocation.parse("qmd:liquefier_state"));

	public static final StreamCodec<RegistryFriendlyByteBuf, LiquefierStatePayload> STREAM_CODEC = new StreamCodec<>() {
		@Override
		public LiquefierStatePayload decode(RegistryFriendlyByteBuf buf) {
			int id = buf.readVarInt();
			BlockPos pos = buf.readBlockPos();
			// Reads must mirror encode field for field: id, position, three interior lengths,
			// compressor and nozzle counts, active flag, energy, capacity, eleven doubles, then
			// four tanks.
			int x = buf.readVarInt(), y = buf.readVarInt(), z = buf.readVarInt(), compressors = buf.readVarInt(), nozzles = buf.readVarInt();
			boolean active = buf.readBoolean();
			long energy = buf.readVarLong(), capacity = buf.readVarLong();
			// The eleven doubles arrive in the order encode lists them, gasIn through pressure;
			// reordering one side without the other silently shifts every later value.
			double[] stats = new double[11];
			for (int i = 0; i < stats.length; i++) stats[i] = buf.readDouble();
			// Decode always reads exactly four stacks, which matches the size check State
			// enforces. The optional codec lets empty tanks round-trip as well.
			List<FluidStack> tanks = List.of(FluidStack.OPTIONAL_STREAM_CODEC.decode(buf), FluidStack.OPTIONAL_STREAM_CODEC.decode(buf), FluidStack.OPTIONAL_STREAM_CODEC.decode(buf), FluidStack.OPTIONAL_STREAM_CODEC.decode(buf));
			return new LiquefierStatePayload(id, pos, new State(x, y, z, compressors, nozzles, active, energy, capacity,
					stats[0], stats[1], stats[2], stats[3], stats[4], stats[5], stats[6], stats[7], stats[8], stats[9], stats[10],
					tanks
			));
		}

		@Override
		public void encode(RegistryFriendlyByteBuf buf, LiquefierStatePayload packet) {
			State s = packet.state;
			buf.writeVarInt(packet.containerId);
			buf.writeBlockPos(packet.pos);
			buf.writeVarInt(s.x);
			buf.writeVarInt(s.y);
			buf.writeVarInt(s.z);
			buf.writeVarInt(s.compressors);
			buf.writeVarInt(s.nozzles);
			buf.writeBoolean(s.active);
			buf.writeVarLong(s.energy);
			buf.writeVarLong(s.capacity);
			// The array literal fixes the wire order for the doubles, and decode's stats indices 0
			// to 10 depend on it.
			for (double stat : new double[]{
					s.gasIn, s.liquidOut, s.coolantIn, s.coolantOut, s.power,
					s.heat, s.tempDiff, s.energyEfficiency, s.heatEfficiency,
					s.pressureEfficiency, s.pressure
			}) {
				buf.writeDouble(stat);
			}
			// The tank list always holds four stacks because State checks its size, so this writes
			// exactly the four stacks decode expects.
			for (FluidStack tank : s.tanks) FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, tank);
		}
	};

	public record State(
			int x, int y, int z, int compressors, int nozzles, boolean active,
			long energy, long capacity, double gasIn, double liquidOut, double coolantIn,
			double coolantOut, double power, double heat, double tempDiff,
			double energyEfficiency, double heatEfficiency, double pressureEfficiency, double pressure,
			List<FluidStack> tanks
	) {
		public State {
			// The tank list is ordered gas tank 0, gas tank 1, shell tank 0, shell tank 1, as from
			// builds it. Any other size would desynchronise the stream, since decode always reads
			// four.
			if (tanks.size() != 4) throw new IllegalArgumentException("Liquefier menu state requires four tanks");
			// Copying each stack means later changes to the logic's live tanks cannot alter a
			// snapshot. The accessor below copies again, so callers cannot mutate it either.
			tanks = tanks.stream().map(FluidStack::copy).toList();
		}

		public List<FluidStack> tanks() {
			return tanks.stream().map(FluidStack::copy).toList();
		}

		/**
		 * Zero-filled state with four empty tanks, usable before any real snapshot arrives.
		 */
		public static State empty() {
			return new State(0, 0, 0, 0, 0, false, 0L, 0L, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
					List.of(FluidStack.EMPTY, FluidStack.EMPTY, FluidStack.EMPTY, FluidStack.EMPTY));
		}

		public static State from(LiquefierLogic logic) {
			var mb = logic.multiblock;
			return new State(mb.getInteriorLengthX(), mb.getInteriorLengthY(), mb.getInteriorLengthZ(),
					logic.getPartMap(LiquefierCompressorBlockEntity.class).size(),
					logic.getPartMap(LiquefierNozzleBlockEntity.class).size(),
					mb.isExchangerOn, logic.energyStorage.getEnergyStoredLong(), logic.energyStorage.getMaxEnergyStoredLong(),
					mb.tubeInputRateFP, logic.liquidOutFP, mb.shellInputRateFP, logic.coolantOutFP,
					logic.powerUseFP, mb.heatTransferRateFP, mb.totalTempDiff, logic.energyEfficiency,
					logic.heatEfficiency, logic.pressureEfficiency, logic.pressure,
					List.of(logic.gasTanks.get(0).getFluid(), logic.gasTanks.get(1).getFluid(),
							mb.shellTanks.get(0).getFluid(), mb.shellTanks.get(1).getFluid()));
		}
	}

	/**
	 * Stores an immutable position, so a mutable BlockPos passed in cannot change the payload
	 * afterwards.
	 */
	public LiquefierStatePayload { pos = pos.immutable(); }

	@Override
	public Type<LiquefierStatePayload> type() { return TYPE; }

	public static void apply(Player player, LiquefierStatePayload payload) {
		// Drops the packet unless it targets the menu the player currently has open. For example,
		// a packet can arrive after that menu was closed and another opened.
		if (player.containerMenu instanceof LiquefierMenu menu
				&& menu.containerId == payload.containerId
				&& menu.getBlockPos().equals(payload.pos)) menu.receiveState(payload.state);
	}

	public static void register(RegisterPayloadHandlersEvent event) {
		// Both liquefier payloads are client-bound and share protocol version "1".
		event.registrar("1").playToClient(TYPE, STREAM_CODEC,
				(packet, context) -> apply(context.player(), packet));
		event.registrar("1").playToClient(LiquefierRenderPayload.TYPE,
				LiquefierRenderPayload.STREAM_CODEC,
				(packet, context) -> LiquefierRenderPayload.apply(context.player(), packet));
	}
}
