/*
 * Single-stack tool that inspects the clicked block and, on the server, opens a menu showing what
 * it found. Both use hooks route into inspect, which takes a reading through
 * BeamMeterReading.measure, in port-setting mode while crouching, and passes when there is no
 * player or nothing to read. The menu gets the hand, the inventory slot holding the meter and the
 * reading, both in its constructor and in the opening data sent to the client.
 */
package lach_01298.qmd.item.player;

import lach_01298.qmd.menu.BeamMeterMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public final class BeamMeterItem extends Item {

    public BeamMeterItem() {
        this(new Item.Properties());
    }

    public BeamMeterItem(Item.Properties properties) {
        super(properties.stacksTo(1));
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        return inspect(context);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        return inspect(context);
    }

    private static InteractionResult inspect(UseOnContext context) {
        if (context.getPlayer() == null) {
            return InteractionResult.PASS;
        }
        var reading = BeamMeterReading.measure(context.getLevel(), context.getClickedPos(),
                context.getPlayer().isCrouching());
        if (reading == null) {
            return InteractionResult.PASS;
        }
        if (context.getPlayer() instanceof ServerPlayer player) {
            var hand = context.getHand();
            // Main hand maps to the selected hotbar index; the off hand uses the menu's own slot
            // constant.
            int slot = hand == InteractionHand.MAIN_HAND
                    ? player.getInventory().selected : BeamMeterMenu.OFFHAND_SLOT;
            player.openMenu(new SimpleMenuProvider((containerId, inventory, ignored) ->
                    new BeamMeterMenu(containerId, inventory, hand, slot, reading),
                    Component.translatable("menu.qmd.beam_meter")), buffer ->
                    BeamMeterMenu.writeOpeningData(buffer, hand, slot, reading));
        }
        // The reading is taken on both sides; only the server opens the menu, and the client side
        // returns SUCCESS while the server returns CONSUME.
        return InteractionResult.sidedSuccess(context.getLevel().isClientSide());
    }
}
