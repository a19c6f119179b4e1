// Stand-in for Minecraft's FlowingFluid: a fluid with source and flowing forms (no flow is simulated).
package net.minecraft.world.level.material;

/**
 * Adds nothing to Fluid, while Minecraft's FlowingFluid declares getSource, getFlowing and the
 * spreading logic.
 */
public abstract class FlowingFluid extends Fluid {
}
