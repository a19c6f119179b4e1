/*
 * Two static helpers for the ore leacher screens. One maps the six side-configuration buttons to
 * the world faces they configure for a given facing. The other cycles an item output setting
 * locally and reports the new value to the server through a callback.
 */
package lach_01298.qmd.block.menu;

import com.nred.nuclearcraft.block_entity.internal.inventory.ItemOutputSetting;
import com.nred.nuclearcraft.block_entity.inventory.ITileInventory;

import java.util.function.Consumer;

import net.minecraft.core.Direction;

/**
 * Side-configuration actions of the ore leacher's screens, kept free of client classes.
 */
public final class OreLeacherMenuActions {
    /**
     * The world face behind each of the six side buttons, indexed like Direction.from3DDataValue:
     * down, up, front, back, then the two sides. The layout is that of a machine facing north, so
     * for a north-facing machine every button configures its own direction; for another facing the
     * four horizontal buttons turn with the machine. Example: facing east, button 2 (north for a
     * north-facing machine, its front) configures east, and button 4 (west) configures north.
     * Down and up never turn, and a vertical facing turns nothing.
     */
    public static Direction[] relativeDirections(Direction facingHorizontal) {
        // Counts clockwise quarter turns from north using 2D data values, with floorMod keeping
        // the count in 0..3. Example: east gives 3 - 2 = 1 turn, and west gives 1 - 2 = -1, which
        // floorMod makes 3.
        int turns = facingHorizontal.getAxis().isHorizontal()
                ? Math.floorMod(facingHorizontal.get2DDataValue() - Direction.NORTH.get2DDataValue(), 4) : 0;
        Direction[] result = new Direction[6];
        for (int i = 0; i < 6; i++) {
            // Index i takes the direction with 3D data value i, so the button order matches
            // Direction's own order.
            Direction direction = Direction.from3DDataValue(i);
            // Each clockwise quarter turn of the machine takes its faces one quarter clockwise.
            if (direction.getAxis().isHorizontal()) for (int turn = 0; turn < turns; turn++) direction = direction.getClockWise();
            result[i] = direction;
        }
        return result;
    }

    /**
     * Steps an item output slot to the next setting (the previous one when reverse is set),
     * wrapping around: DEFAULT, VOID_EXCESS, VOID, DEFAULT. The setting is applied to the given
     * tile at once, so the screen shows it without waiting for the server, and handed to send,
     * which tells the server.
     */
    public static ItemOutputSetting cycleItemOutputSetting(ITileInventory tile, int slot, ItemOutputSetting current,
                                                           boolean reverse, Consumer<ItemOutputSetting> send) {
        ItemOutputSetting[] settings = ItemOutputSetting.values();
        // Example with three settings: reversing from ordinal 0 gives floorMod(-1, 3) = 2, the
        // last setting, and stepping forward from 2 gives 0.
        ItemOutputSetting next = settings[Math.floorMod(current.ordinal() + (reverse ? -1 : 1), settings.length)];
        // Applied before sending, so the tile, the server request and the returned value all carry
        // the same setting.
        tile.setItemOutputSetting(slot, next);
        send.accept(next);
        return next;
    }

    /**
     * No instances; the class holds only static helpers.
     */
    private OreLeacherMenuActions() {}
}
