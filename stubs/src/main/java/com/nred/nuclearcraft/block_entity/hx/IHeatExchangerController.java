// Stand-in for NuclearCraft's IHeatExchangerController: the controller part of a heat exchanger; names the logic and opens the GUI.
package com.nred.nuclearcraft.block_entity.hx;

import com.nred.nuclearcraft.handler.BlockEntityMenuInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IHeatExchangerController<T extends AbstractHeatExchangerEntity & IHeatExchangerController<T>> extends MenuProvider {
    /** Id of the HeatExchangerLogic the machine installs through HeatExchanger.setLogic. */
    String getLogicID();

    BlockEntityMenuInfo<T> getContainerInfo();

    boolean canOpenGui(Level level, BlockPos pos, BlockState state);

    boolean isRenderer();

    void setIsRenderer(boolean isRenderer);
}
