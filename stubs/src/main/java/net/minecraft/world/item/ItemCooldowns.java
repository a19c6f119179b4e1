// Stand-in for Minecraft's ItemCooldowns: per-item use cooldowns of a player, counted in player ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
	private final Map<Item, Cooldown> cooldowns = new HashMap<>();
	private int tickCount;

	public boolean isOnCooldown(Item item) {
		return getCooldownPercent(item, 0.0F) > 0.0F;
	}

	/** Fraction of the cooldown still to run (1 just after it starts, 0 when over). */
	public float getCooldownPercent(Item item, float partialTicks) {
		Cooldown cooldown = cooldowns.get(item);
		if (cooldown == null) return 0.0F;
		float total = cooldown.endTime - cooldown.startTime;
		float left = cooldown.endTime - (tickCount + partialTicks);
		return Math.clamp(left / total, 0.0F, 1.0F);
	}

	public void tick() {
		tickCount++;
		cooldowns.values().removeIf(cooldown -> cooldown.endTime <= tickCount);
	}

	/**
	 * No start hook runs here, unlike Minecraft, whose server subclass tells the client.
	 */
	public void addCooldown(Item item, int ticks) {
		cooldowns.put(item, new Cooldown(tickCount, tickCount + ticks));
	}

	private record Cooldown(int startTime, int endTime) {
	}
}
