/*
 * Single-stack armor piece whose attribute bonuses depend on the energy stored in its stack, read
 * through EquipmentEnergy. While charged it adds armor up to its charged defense, extra toughness,
 * and a slot-specific bonus for leggings or boots; with no energy it keeps only the default
 * modifiers from its material. The durability bar and tooltip report the same stored value, and
 * the special protection value is summed by the incoming-damage handler in EquipmentEvents.
 */
package lach_01298.qmd.item.equipment;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;

public final class HevArmorItem extends ArmorItem implements EnergyEquipment {

    public static final int DEFAULT_COLOR = 0xFF8B2E;
    public static final int ENERGY_TIER = 3;
    public static final int CAPACITY = 1_000_000;

    private final int chargedDefense;
    private final int baseDefense;
    private final double radiationResistance;
    private final double specialProtection;

    public HevArmorItem(Holder<ArmorMaterial> material, Type type, int chargedDefense, int baseDefense,
            double radiationResistance, double specialProtection, Properties properties) {
        // Stack size is forced to 1 regardless of the properties passed in.
        super(material, type, properties.stacksTo(1));
        this.chargedDefense = chargedDefense;
        this.baseDefense = baseDefense;
        this.radiationResistance = radiationResistance;
        this.specialProtection = specialProtection;
    }

    @Override
    public ItemAttributeModifiers getDefaultAttributeModifiers(ItemStack stack) {
        ItemAttributeModifiers modifiers = super.getDefaultAttributeModifiers(stack);
        // The modifiers are rebuilt from the stack on each call, so the bonus appears and
        // disappears as stored energy crosses zero.
        if (EquipmentEnergy.stored(stack) <= 0) {
            return modifiers;
        }
        EquipmentSlotGroup group = EquipmentSlotGroup.bySlot(getType().getSlot());
        // The id includes the armor type name so each slot's bonus has its own id; armor and
        // toughness share it because they are different attributes.
        ResourceLocation chargedId = ResourceLocation.fromNamespaceAndPath("qmd",
                "hev_charged." + getType().getName());
        // Adds the gap between charged and base defense; e.g. charged 8 and base 3 adds 5 armor on
        // top of the default modifiers.
        modifiers = modifiers.withModifierAdded(Attributes.ARMOR,
                new AttributeModifier(chargedId, chargedDefense - baseDefense, AttributeModifier.Operation.ADD_VALUE),
                group);
        modifiers = modifiers.withModifierAdded(Attributes.ARMOR_TOUGHNESS,
                new AttributeModifier(chargedId, 4.0, AttributeModifier.Operation.ADD_VALUE), group);
        if (getType() == Type.LEGGINGS) {
            // ADD_MULTIPLIED_BASE adds 25% of the wearer's base movement speed.
            modifiers = modifiers.withModifierAdded(Attributes.MOVEMENT_SPEED,
                    new AttributeModifier(ResourceLocation.fromNamespaceAndPath("qmd", "hev_movement_speed"),
                            0.25, AttributeModifier.Operation.ADD_MULTIPLIED_BASE), group);
        } else if (getType() == Type.BOOTS) {
            modifiers = modifiers.withModifierAdded(Attributes.STEP_HEIGHT,
                    new AttributeModifier(ResourceLocation.fromNamespaceAndPath("qmd", "hev_step_height"),
                            0.402, AttributeModifier.Operation.ADD_VALUE), group);
        }
        return modifiers;
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        // The bar is hidden entirely when the piece is empty rather than drawn at zero width.
        return EquipmentEnergy.stored(stack) > 0;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        return EquipmentEnergy.barWidth(stack);
    }

    @Override
    public int getBarColor(ItemStack stack) {
        return EquipmentEnergy.barColor(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("info.qmd.item.energy_stored",
                EquipmentEnergy.stored(stack), energyCapacity()));
        tooltip.add(Component.translatable("info.qmd.item.energy_tier", ENERGY_TIER));
        // The description key is the item's description id with ".desc" appended, placed before
        // any lines the parent adds.
        tooltip.add(Component.translatable(getDescriptionId(stack) + ".desc"));
        super.appendHoverText(stack, context, tooltip, flag);
    }

    public int chargedDefense() {
        return chargedDefense;
    }

    public int baseDefense() {
        return baseDefense;
    }

    public double radiationResistance() {
        return radiationResistance;
    }

    public double specialProtection() {
        // Fraction of listed damage types removed per worn piece; the incoming-damage handler sums
        // these and clamps the resulting factor at zero.
        return specialProtection;
    }

    @Override
    public int energyCapacity() {
        return CAPACITY;
    }
}
