// Stand-in for NeoForge's PacketDistributor: "sends" payloads in the single process, through their codecs, to the handler on the other side.
package net.neoforged.neoforge.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PacketDistributor {
	/** Every payload sent, in order, as decoded on the receiving side. */
	public static final List<Sent> SENT = new CopyOnWriteArrayList<>();

	/** The client's own player when a client plays in this process: it handles what the server sends. */
	@org.jetbrains.annotations.Nullable public static net.minecraft.world.entity.player.Player clientPlayer;

	public record Sent(CustomPacketPayload payload, boolean toClient, ServerPlayer player) {
	}

	private PacketDistributor() {
	}

	/** Server to client: the player plays the client side too. */
	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
		send(player, true, payload);
		for (CustomPacketPayload other : payloads) send(player, true, other);
	}

	/** Client to server: the single player on the running server is the sender. */
	public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
		MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
		if (server == null || server.getPlayerList().getPlayers().isEmpty()) throw new IllegalStateException("No server player to send " + payload.type().id() + " to");
		// The sender is always the first listed server player, whoever called; NeoForge sends over
		// the client's own connection, so the server sees that client as the sender.
		ServerPlayer player = server.getPlayerList().getPlayers().get(0);
		send(player, false, payload);
		for (CustomPacketPayload other : payloads) send(player, false, other);
	}

	private static void send(ServerPlayer player, boolean toClient, CustomPacketPayload payload) {
		CustomPacketPayload received = NetworkRegistry.transmit(payload, player, toClient);
		SENT.add(new Sent(received, toClient, player));
		NetworkRegistry.handle(received, toClient && clientPlayer != null ? clientPlayer : player);
	}
}
