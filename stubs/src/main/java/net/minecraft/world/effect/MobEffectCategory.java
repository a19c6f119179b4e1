// Stand-in for Minecraft's MobEffectCategory: good, bad or neutral effects (here the bad ones).
package net.minecraft.world.effect;

public enum MobEffectCategory {
	HARMFUL
}
