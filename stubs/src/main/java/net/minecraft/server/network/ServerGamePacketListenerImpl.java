// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; a sent packet is handled at once by the client playing in this process, if any.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;

import org.jetbrains.annotations.Nullable;

public class ServerGamePacketListenerImpl {
	/** The other end of the connection: the client's packet listener, once it has joined. */
	@Nullable public ClientGamePacketListener client;

	@SuppressWarnings("unchecked")
	public void send(Packet<?> packet) {
		// Without a client the packet is lost, not written to a connection.
		if (client != null) ((Packet<ClientGamePacketListener>) packet).handle(client);
	}
}
