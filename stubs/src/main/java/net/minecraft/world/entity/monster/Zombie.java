// Stand-in for Minecraft's Zombie: a living mob with 20 health (no AI is simulated), a target for the game's weapons.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {
	/**
	 * Unlike Minecraft's Zombie, no AI goals are registered.
	 */
	public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
}
