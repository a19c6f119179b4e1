// Stand-in for Minecraft's NarrationElementOutput: where a widget puts its narration (nothing is spoken here).
package net.minecraft.client.gui.narration;

/**
 * No methods are declared, unlike the game's interface, which has add and nest.
 */
public interface NarrationElementOutput {
}
