// Stand-in for Minecraft's ClientGamePacketListener: the client's handler of play packets (a type marker here).
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
