// Stand-in for NuclearCraft's ProcessorMenuInfoImpl: the built description of a processor (slots, tanks, time, power, GUI layout).
package com.nred.nuclearcraft.block_entity.processor.info;

import java.util.function.DoubleSupplier;

import com.nred.nuclearcraft.handler.BlockEntityMenuInfo;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ProcessorMenuInfoImpl {
	private ProcessorMenuInfoImpl() {}

	/**
	 * Machine slot order: item inputs, item outputs, speed upgrade, energy upgrade. Tank order: fluid inputs, fluid outputs.
	 * Sorption button ids run item inputs, fluid inputs, item outputs, fluid outputs.
	 */
	public static class BasicUpgradableProcessorMenuInfo<TILE extends BlockEntity, PACKET, RECIPE> extends BlockEntityMenuInfo<TILE> {
		public final BlockEntityType.BlockEntitySupplier<TILE> blockEntitySupplier;
		public final String recipeHandlerName;
		public final DoubleSupplier defaultProcessTime, defaultProcessPower;
		public final boolean losesProgress;
		public final int inputTankCapacity, outputTankCapacity;
		public final int itemInputSize, fluidInputSize, itemOutputSize, fluidOutputSize;
		public final int[][] itemInputGuiXYWH, fluidInputGuiXYWH, itemOutputGuiXYWH, fluidOutputGuiXYWH;
		public final int[] itemInputSlots, itemOutputSlots, fluidInputTanks, fluidOutputTanks;
		public final int[] itemInputSorptionButtonID, fluidInputSorptionButtonID, itemOutputSorptionButtonID, fluidOutputSorptionButtonID;
		public final int[] progressBarGuiXYWHUV, speedUpgradeGuiXYWH, energyUpgradeGuiXYWH;
		public final int speedUpgradeSlot, energyUpgradeSlot, inventorySize;

		public BasicUpgradableProcessorMenuInfo(String name, Class<TILE> tileClass, BlockEntityType.BlockEntitySupplier<TILE> blockEntitySupplier,
				MenuFunction<TILE> menuFunction, String recipeHandlerName, ResourceLocation screenTexture, ResourceLocation recipeViewerTexture,
				ResourceLocation frontTexture, DoubleSupplier defaultProcessTime, DoubleSupplier defaultProcessPower, boolean losesProgress,
				int inputTankCapacity, int outputTankCapacity, int[][] itemInputGuiXYWH, int[][] fluidInputGuiXYWH, int[][] itemOutputGuiXYWH,
				int[][] fluidOutputGuiXYWH, int[] progressBarGuiXYWHUV, int[] speedUpgradeGuiXYWH, int[] energyUpgradeGuiXYWH) {
			// screenTexture, recipeViewerTexture and frontTexture are accepted but never stored in
			// this stub, so a built info carries no textures, unlike NuclearCraft, whose processor
			// info keeps them.
			super(name, tileClass, menuFunction);
			this.blockEntitySupplier = blockEntitySupplier;
			this.recipeHandlerName = recipeHandlerName;
			this.defaultProcessTime = defaultProcessTime;
			this.defaultProcessPower = defaultProcessPower;
			this.losesProgress = losesProgress;
			this.inputTankCapacity = inputTankCapacity;
			this.outputTankCapacity = outputTankCapacity;
			this.itemInputGuiXYWH = itemInputGuiXYWH;
			this.fluidInputGuiXYWH = fluidInputGuiXYWH;
			this.itemOutputGuiXYWH = itemOutputGuiXYWH;
			this.fluidOutputGuiXYWH = fluidOutputGuiXYWH;
			this.progressBarGuiXYWHUV = progressBarGuiXYWHUV;
			this.speedUpgradeGuiXYWH = speedUpgradeGuiXYWH;
			this.energyUpgradeGuiXYWH = energyUpgradeGuiXYWH;
			itemInputSize = itemInputGuiXYWH.length;
			fluidInputSize = fluidInputGuiXYWH.length;
			itemOutputSize = itemOutputGuiXYWH.length;
			fluidOutputSize = fluidOutputGuiXYWH.length;
			itemInputSlots = range(0, itemInputSize);
			itemOutputSlots = range(itemInputSize, itemOutputSize);
			fluidInputTanks = range(0, fluidInputSize);
			fluidOutputTanks = range(fluidInputSize, fluidOutputSize);
			speedUpgradeSlot = itemInputSize + itemOutputSize;
			energyUpgradeSlot = speedUpgradeSlot + 1;
			inventorySize = energyUpgradeSlot + 1;
			itemInputSorptionButtonID = range(0, itemInputSize);
			fluidInputSorptionButtonID = range(itemInputSize, fluidInputSize);
			itemOutputSorptionButtonID = range(itemInputSize + fluidInputSize, itemOutputSize);
			fluidOutputSorptionButtonID = range(itemInputSize + fluidInputSize + itemOutputSize, fluidOutputSize);
		}

		private static int[] range(int start, int length) {
			int[] values = new int[length];
			for (int i = 0; i < length; i++) values[i] = start + i;
			return values;
		}
	}
}
