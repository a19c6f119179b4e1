// Stand-in for Minecraft's Enchantment: an entry of the data-driven enchantment registry (only its name and level cap are modelled).
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
}
