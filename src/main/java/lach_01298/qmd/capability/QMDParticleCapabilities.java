/*
 * Holds the sided block capability qmd:particle_handler, through which blocks expose an
 * IParticleStackHandler; a null side asks for unsided access.
 */
package lach_01298.qmd.capability;

import lach_01298.qmd.particle.IParticleStackHandler;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;

import org.jetbrains.annotations.Nullable;

public final class QMDParticleCapabilities {
	public static final BlockCapability<IParticleStackHandler, @Nullable Direction> BLOCK = BlockCapability.createSided(
			ResourceLocation.fromNamespaceAndPath("qmd", "particle_handler"), IParticleStackHandler.class);

	private QMDParticleCapabilities() {
	}
}
