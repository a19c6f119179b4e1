// Stand-in for NuclearCraft's ProcessorMenuInfoBuilderImpl: the fluent builder of a processor's info.
package com.nred.nuclearcraft.block_entity.processor.info.builder;

import java.util.function.DoubleSupplier;

import com.nred.nuclearcraft.block_entity.processor.info.ProcessorMenuInfoImpl.BasicUpgradableProcessorMenuInfo;
import com.nred.nuclearcraft.handler.BlockEntityMenuInfo;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ProcessorMenuInfoBuilderImpl {
	private ProcessorMenuInfoBuilderImpl() {}

	public static class BasicUpgradableProcessorMenuInfoBuilder<TILE extends BlockEntity, RECIPE> {
		private final String name;
		private final Class<TILE> tileClass;
		private final BlockEntityType.BlockEntitySupplier<TILE> supplier;
		private final BlockEntityMenuInfo.MenuFunction<TILE> menuFunction;
		private String recipeHandlerName;
		private ResourceLocation screenTexture, recipeViewerTexture, frontTexture;
		private DoubleSupplier defaultProcessTime = () -> 400, defaultProcessPower = () -> 20;
		private boolean losesProgress;
		private int inputTankCapacity = 16000, outputTankCapacity = 16000;
		private int[][] itemInputSlots = {}, fluidInputSlots = {}, itemOutputSlots = {}, fluidOutputSlots = {};
		private int[] progressBar = {0, 0, 0, 0, 0, 0}, speedUpgradeSlot = {0, 0, 16, 16}, energyUpgradeSlot = {0, 0, 16, 16};

		public BasicUpgradableProcessorMenuInfoBuilder(String name, Class<TILE> tileClass, BlockEntityType.BlockEntitySupplier<TILE> supplier,
				BlockEntityMenuInfo.MenuFunction<TILE> menuFunction) {
			this.name = name;
			this.tileClass = tileClass;
			this.supplier = supplier;
			this.menuFunction = menuFunction;
			this.recipeHandlerName = name;
		}

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setRecipeHandlerName(String name) { recipeHandlerName = name; return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setScreenTexture(String texture) { screenTexture = ResourceLocation.parse(texture); return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setRecipeViewerTexture(String texture) { recipeViewerTexture = ResourceLocation.parse(texture); return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setFrontTexture(ResourceLocation texture) { frontTexture = texture; return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setDefaultProcessTime(DoubleSupplier time) { defaultProcessTime = time; return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setDefaultProcessPower(DoubleSupplier power) { defaultProcessPower = power; return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setLosesProgress(boolean loses) { losesProgress = loses; return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setInputTankCapacity(int capacity) { inputTankCapacity = capacity; return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setItemInputSlots(int[][] slots) { itemInputSlots = slots; return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setFluidInputSlots(int[][] slots) { fluidInputSlots = slots; return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setItemOutputSlots(int[][] slots) { itemOutputSlots = slots; return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setProgressBarGuiXYWHUV(int x, int y, int w, int h, int u, int v) { progressBar = new int[] {x, y, w, h, u, v}; return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setSpeedUpgradeSlot(int x, int y, int w, int h) { speedUpgradeSlot = new int[] {x, y, w, h}; return this; }

		public BasicUpgradableProcessorMenuInfoBuilder<TILE, RECIPE> setEnergyUpgradeSlot(int x, int y, int w, int h) { energyUpgradeSlot = new int[] {x, y, w, h}; return this; }

		public BasicUpgradableProcessorMenuInfo<TILE, ?, RECIPE> buildMenuInfo() {
			return new BasicUpgradableProcessorMenuInfo<>(name, tileClass, supplier, menuFunction, recipeHandlerName, screenTexture,
					recipeViewerTexture, frontTexture, defaultProcessTime, defaultProcessPower, losesProgress, inputTankCapacity,
					outputTankCapacity, itemInputSlots, fluidInputSlots, itemOutputSlots, fluidOutputSlots, progressBar, speedUpgradeSlot,
					energyUpgradeSlot);
		}
	}
}
