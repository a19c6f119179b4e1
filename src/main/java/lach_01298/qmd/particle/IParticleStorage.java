/*
 * Read-only view of a particle store: its possibly null stack, energy bounds, capacity and info.
 */
package lach_01298.qmd.particle;

import org.jetbrains.annotations.Nullable;

public interface IParticleStorage {
	@Nullable
	public ParticleStack getParticleStack();
	public long getMaxEnergy();
	public long getMinEnergy();
	public int getCapacity();

	public ParticleStorageInfo getInfo();
}
