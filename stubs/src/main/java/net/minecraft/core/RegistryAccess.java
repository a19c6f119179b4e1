// Stand-in for Minecraft's RegistryAccess: placeholder for the registry access a RegistryFriendlyByteBuf carries (no members yet).
package net.minecraft.core;

public interface RegistryAccess {
}
