/*
 * Fixed durability, speed, damage, harvest and enchanting values shared by every tungsten-carbide
 * tool through a single enum constant.
 */
package lach_01298.qmd.item.equipment;

import lach_01298.qmd.registry.QMDItems;

import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

/**
 * Tool tier of the tungsten-carbide sword, pickaxe, shovel, axe and hoe: it mines what netherite
 * mines, lasts longer than diamond and cuts faster than both. Repaired with tungsten-carbide
 * ingots.
 */
public enum TungstenCarbideTier implements Tier {
    /**
     * The single constant lets every tool hold the same tier instance.
     */
    INSTANCE;

    /**
     * Durability: the number of uses before the tool breaks.
     */
    @Override public int getUses() { return 2500; }
    @Override public float getSpeed() { return 12.0F; }
    /** Added to each tool's own base damage, so the sword (base 3) deals 7 plus the hand's 1. */
    @Override public float getAttackDamageBonus() { return 4.0F; }
    @Override public TagKey<Block> getIncorrectBlocksForDrops() { return BlockTags.INCORRECT_FOR_NETHERITE_TOOL; }
    /**
     * A higher enchantment value makes stronger enchantments more likely at an enchanting table.
     */
    @Override public int getEnchantmentValue() { return 15; }
    /** Built on each call, so the item registry is read only after registration. */
    @Override public Ingredient getRepairIngredient() { return Ingredient.of(QMDItems.get("ingot_tungsten_carbide").get()); }
}
