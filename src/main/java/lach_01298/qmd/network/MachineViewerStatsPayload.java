/*
 * Syncs ten integer machine viewer settings from server config to clients, each sent as a VarInt
 * in a fixed order that decode reads back. configured() snapshots the current config values. On
 * datapack sync, that snapshot goes to the event's relevant players. When one of four QMD config
 * specs reloads, a task on the server thread sends it to every online player. Clients hand the
 * received stats to MachineViewerStats.receiveClient.
 */
package lach_01298.qmd.network;

import io.netty.handler.codec.DecoderException;

import java.util.Objects;

import lach_01298.qmd.config.AcceleratorConfig;
import lach_01298.qmd.config.ChamberConfig;
import lach_01298.qmd.config.IrradiatorConfig;
import lach_01298.qmd.config.MachineViewerStats;
import lach_01298.qmd.config.QMDConfig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public record MachineViewerStatsPayload(MachineViewerStats stats) implements CustomPacketPayload {
	public static final Type<MachineViewerStatsPayload> TYPE =
			new Type<>(ResourceLocation.fromNamespaceAndPath("qmd", "machine_viewer_stats"));
	public static final StreamCodec<FriendlyByteBuf, MachineViewerStatsPayload> STREAM_CODEC =
			new StreamCodec<>(){
				@Override
				public MachineViewerStatsPayload decode(FriendlyByteBuf buffer) {
					try {
						// The ten reads fill the MachineViewerStats constructor in exactly the
						// order encode writes them, oreLeacherTime through nucleosynthesisScale.
						return new MachineViewerStatsPayload(new MachineViewerStats(
								buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(),
								buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(),
								buffer.readVarInt(), buffer.readVarInt(), buffer.readVarInt(),
								buffer.readVarInt()));
					} catch (IllegalArgumentException exception) {
						// An IllegalArgumentException thrown while building the stats is rethrown
						// as a DecoderException, so it surfaces as a packet decoding failure.
						throw new DecoderException("Invalid QMD machine viewer settings", exception);
					}
				}

				@Override
				public void encode(FriendlyByteBuf buffer, MachineViewerStatsPayload payload) {
					buffer.writeVarInt(payload.stats.oreLeacherTime());
					buffer.writeVarInt(payload.stats.oreLeacherPower());
					buffer.writeVarInt(payload.stats.liquidCollectorPower());
					buffer.writeVarInt(payload.stats.atmosphereCollectorPower());
					buffer.writeVarInt(payload.stats.irradiatorTime());
					buffer.writeVarInt(payload.stats.irradiatorFuelUsage());
					buffer.writeVarInt(payload.stats.basicSourceMultiplier());
					buffer.writeVarInt(payload.stats.laserSourceMultiplier());
					buffer.writeVarInt(payload.stats.targetChamberScale());
					buffer.writeVarInt(payload.stats.nucleosynthesisScale());
				}
			};

	public MachineViewerStatsPayload {
		Objects.requireNonNull(stats);
	}

	@Override
	public Type<MachineViewerStatsPayload> type() {
		return TYPE;
	}

	public static MachineViewerStatsPayload configured() {
		return new MachineViewerStatsPayload(MachineViewerStats.configured());
	}

	public static void register(RegisterPayloadHandlersEvent event) {
		// Protocol version "2" applies to this payload only.
		event.registrar("2").playToClient(TYPE, STREAM_CODEC,
				(payload, context) -> MachineViewerStats.receiveClient(payload.stats));
	}

	public static void onDatapackSync(OnDatapackSyncEvent event) {
		// One payload is built once and the same instance is sent to each relevant player.
		var payload = configured();
		event.getRelevantPlayers().forEach(player ->
				PacketDistributor.sendToPlayer(player, payload));
	}

	public static void onConfigReload(ModConfigEvent.Reloading event) {
		var spec = event.getConfig().getSpec();
		// Reloads of any config other than these four specs return without sending anything.
		if (spec != QMDConfig.SPEC && spec != AcceleratorConfig.SPEC
				&& spec != IrradiatorConfig.SPEC
				&& spec != ChamberConfig.SPEC) return;
		var server = ServerLifecycleHooks.getCurrentServer();
		// Without a running server, such as on a client-only reload, there is nobody to send to.
		if (server == null) return;
		// Skip the resend if the server changed before the task ran
		server.execute(() -> {
			if (ServerLifecycleHooks.getCurrentServer() != server) return;
			// The snapshot is taken when the task runs on the server thread, so it reflects the
			// reloaded values at that moment.
			var payload = configured();
			for (var player : server.getPlayerList().getPlayers()) {
				PacketDistributor.sendToPlayer(player, payload);
			}
		});
	}
}
