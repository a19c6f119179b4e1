/*
 * Registers, on the mod event bus, an item colour handler for the four HEV armour pieces, so that
 * tint layer 0 takes the stack's dye colour.
 */
package lach_01298.qmd.client.equipment;

import lach_01298.qmd.item.equipment.HevArmorItem;
import lach_01298.qmd.registry.QMDItems;

import net.minecraft.world.item.component.DyedItemColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/**
 * Client hooks of the equipment: the HEV suit's dye tint.
 */
public final class EquipmentClient {
    public static void clientHooks(IEventBus modBus) {
        // The listener is chosen by the method's parameter type, so it receives only the item
        // colour registration event.
        modBus.addListener(EquipmentClient::itemColors);
    }

    private static void itemColors(RegisterColorHandlersEvent.Item event) {
        // Layer 0 takes the dye colour, or the suit's orange when undyed; the other layers keep
        // their own colours. Both are opaque.
        event.register((stack, layer) -> layer == 0 ? DyedItemColor.getOrDefault(stack, 0xFF000000 | HevArmorItem.DEFAULT_COLOR) : -1,
                QMDItems.HELM_HEV.get(), QMDItems.CHEST_HEV.get(), QMDItems.LEGS_HEV.get(), QMDItems.BOOTS_HEV.get());
    }

    private EquipmentClient() {
    }
}
