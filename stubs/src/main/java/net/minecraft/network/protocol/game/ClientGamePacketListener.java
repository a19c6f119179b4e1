// Stand-in for Minecraft's ClientGamePacketListener: the client's handler of the play packets the server sends.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
	void handleBlockUpdate(ClientboundBlockUpdatePacket packet);

	void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
