/*
 * Lists the particle storages that an implementing object holds.
 */
package lach_01298.qmd.particle;

import java.util.List;

public interface ITileParticleStorage {
	public List<? extends ParticleStorage> getParticleBeams();
}
