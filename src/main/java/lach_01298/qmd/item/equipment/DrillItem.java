/*
 * Makes an energy-powered tool for pickaxe- and shovel-mineable blocks. Its fast speed and
 * configured harvest tier apply only while stored energy can cover one block's cost; otherwise it
 * mines at speed 1 with stone-tier drops. Each block with nonzero hardness broken on the server by
 * a non-creative user drains that cost through EquipmentEnergy. additionalBlocks gives the other
 * positions of a square centred on a block, sized by the same radius the tooltip reports.
 */
package lach_01298.qmd.item.equipment;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public final class DrillItem extends Item implements EnergyEquipment {
    public static final int ENERGY_PER_BLOCK = 100;
    public static final int ENERGY_TIER = 3;

    private final int radius, capacity, miningLevel;
    private final float miningSpeed;

    public DrillItem(int radius, int capacity, int miningLevel, float miningSpeed) {
        super(new Properties().stacksTo(1).attributes(createAttributes()));
        this.radius = radius;
        this.capacity = capacity;
        this.miningLevel = miningLevel;
        this.miningSpeed = miningSpeed;
    }

    /**
     * Main-hand modifiers add 1 attack damage and -2.8 attack speed to the holder's base values.
     */
    private static ItemAttributeModifiers createAttributes() {
        return ItemAttributeModifiers.builder()
                .add(Attributes.ATTACK_DAMAGE, new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, 1, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .add(Attributes.ATTACK_SPEED, new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, -2.8, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND)
                .build();
    }

    /**
     * Full speed needs a pickaxe- or shovel-mineable block and at least 100 energy extractable in
     * simulation; anything else mines at speed 1.
     */
    @Override public float getDestroySpeed(ItemStack stack, BlockState state) {
        return EquipmentEnergy.has(stack, ENERGY_PER_BLOCK) && isEffective(state) ? miningSpeed : 1f;
    }

    @Override public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        if (!isEffective(state)) return false;
        // The configured tier applies only when energy is available and the radius is at least 1;
        // otherwise the drill harvests like a stone tool.
        TagKey<Block> incorrect = EquipmentEnergy.has(stack, ENERGY_PER_BLOCK) && radius >= 1
                ? incorrectTag(miningLevel) : BlockTags.INCORRECT_FOR_STONE_TOOL;
        return !state.is(incorrect);
    }

    private static boolean isEffective(BlockState state) {
        return state.is(BlockTags.MINEABLE_WITH_PICKAXE) || state.is(BlockTags.MINEABLE_WITH_SHOVEL);
    }

    /**
     * Each level maps to a vanilla incorrect-for tag of one tool tier, for example 2 to iron; 4
     * and above use netherite, and 0 or below use wooden.
     */
    private static TagKey<Block> incorrectTag(int level) {
        if (level >= 4) return BlockTags.INCORRECT_FOR_NETHERITE_TOOL;
        if (level >= 3) return BlockTags.INCORRECT_FOR_DIAMOND_TOOL;
        if (level >= 2) return BlockTags.INCORRECT_FOR_IRON_TOOL;
        if (level >= 1) return BlockTags.INCORRECT_FOR_STONE_TOOL;
        return BlockTags.INCORRECT_FOR_WOODEN_TOOL;
    }

    /**
     * Blocks with zero hardness and mining in creative cost nothing. extract takes whatever is
     * left even when that is below 100, and the method always reports success.
     */
    @Override public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miningEntity) {
        if (!level.isClientSide && state.getDestroySpeed(level, pos) != 0f && !(miningEntity instanceof Player player && player.isCreative()))
            EquipmentEnergy.extract(stack, ENERGY_PER_BLOCK);
        return true;
    }

    /**
     * The bar shows whenever any energy is stored, shading from red when empty to green when full.
     */
    @Override public boolean isBarVisible(ItemStack stack) { return EquipmentEnergy.stored(stack) > 0; }
    @Override public int getBarWidth(ItemStack stack) { return EquipmentEnergy.barWidth(stack); }
    @Override public int getBarColor(ItemStack stack) { return EquipmentEnergy.barColor(stack); }
    @Override public boolean isEnchantable(ItemStack stack) { return true; }
    @Override public int getEnchantmentValue() { return 20; }
    @Override public int getEnchantmentValue(ItemStack stack) { return 20; }

    /**
     * Only Fortune and Silk Touch are accepted, and isPrimaryItemFor treats the same two as
     * primary.
     */
    @Override public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        return enchantment.is(Enchantments.FORTUNE) || enchantment.is(Enchantments.SILK_TOUCH);
    }

    @Override public boolean isPrimaryItemFor(ItemStack stack, Holder<Enchantment> enchantment) {
        return supportsEnchantment(stack, enchantment);
    }

    @Override public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return true; }

    @Override public boolean canPerformAction(ItemStack stack, ItemAbility itemAbility) {
        return ItemAbilities.DEFAULT_PICKAXE_ACTIONS.contains(itemAbility) || ItemAbilities.DEFAULT_SHOVEL_ACTIONS.contains(itemAbility);
    }

    @Override public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("info.qmd.item.energy_stored", EquipmentEnergy.stored(stack), energyCapacity()));
        tooltip.add(Component.translatable("info.qmd.item.energy_tier", ENERGY_TIER));
        // Area edge length: for example, radius 1 gives 3 by 3, and radius 0 gives a single block.
        int side = radius * 2 + 1;
        tooltip.add(Component.translatable("info.qmd.item.drill.desc", side, side));
        super.appendHoverText(stack, context, tooltip, flag);
    }

    /**
     * Collects the (2r+1) by (2r+1) square in the plane of the hit face, minus the origin itself.
     * For example, radius 1 gives 8 positions, and radius 0 or below yields an empty set.
     */
    public Set<BlockPos> additionalBlocks(BlockPos origin, Direction hitFace) {
        Set<BlockPos> positions = new LinkedHashSet<>();
        // The LinkedHashSet keeps loop order, with the first offset as the outer loop and the
        // second as the inner.
        for (int first = -radius; first <= radius; first++) for (int second = -radius; second <= radius; second++) {
            // For a Y face the square spans x and z, for a Z face x and y, and for an X face y and
            // z.
            BlockPos pos = switch (hitFace.getAxis()) {
                case Y -> origin.offset(first, 0, second);
                case Z -> origin.offset(first, second, 0);
                case X -> origin.offset(0, first, second);
            };
            if (!pos.equals(origin)) positions.add(pos);
        }
        return positions;
    }

    public int radius() { return radius; }
    public int miningLevel() { return miningLevel; }
    public float miningSpeed() { return miningSpeed; }
    @Override public int energyCapacity() { return capacity; }
}
