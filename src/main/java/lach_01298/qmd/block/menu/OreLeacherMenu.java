/*
 * Ore leacher menu built on the shared upgradable energy processor menu. This class only finds the
 * block entity behind the client's buffer and tightens the validity check.
 */
package lach_01298.qmd.block.menu;

import com.nred.nuclearcraft.menu.processor.ProcessorMenuImpl;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;

import lach_01298.qmd.block.entity.OreLeacherBlockEntity;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public final class OreLeacherMenu
        extends ProcessorMenuImpl.BasicUpgradableEnergyProcessorMenu<OreLeacherBlockEntity, ProcessorRecipe> {

    public OreLeacherMenu(int containerId, Inventory inventory, OreLeacherBlockEntity tile) {
        super(QMDMenus.ORE_LEACHER.get(), containerId, inventory, tile);
    }

    public OreLeacherMenu(int containerId, Inventory inventory, FriendlyByteBuf extraData) {
        // The client constructor reads the block position from the opening buffer.
        this(containerId, inventory, requireMachine(inventory, extraData.readBlockPos()));
    }

    @Override
    public boolean stillValid(Player player) {
        // Checks that the tile is still the block entity at its own position before running the
        // parent's checks, so a removed or replaced machine closes the menu.
        return !tile.isRemoved()
                && tile.getLevel() != null
                && tile.getLevel().getBlockEntity(tile.getBlockPos()) == tile
                && super.stillValid(player);
    }

    private static OreLeacherBlockEntity requireMachine(Inventory inventory, BlockPos pos) {
        // A missing block entity, or one of another type, throws instead of opening a menu without
        // a machine.
        if (inventory.player.level().getBlockEntity(pos) instanceof OreLeacherBlockEntity machine) {
            return machine;
        }
        throw new IllegalStateException("Cannot open the ore leacher menu: no ore leacher at " + pos);
    }
}
