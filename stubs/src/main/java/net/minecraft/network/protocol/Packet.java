// Stand-in for Minecraft's Packet: a message to one side's packet listener (recorded by the stand-in connection, not sent).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
