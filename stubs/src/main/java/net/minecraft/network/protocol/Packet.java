// Stand-in for Minecraft's Packet: a message to one side's packet listener, handled by it on arrival.
package net.minecraft.network.protocol;

public interface Packet<T> {
	void handle(T listener);
}
