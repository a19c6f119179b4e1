// Stand-in for NuclearCraft's heat exchanger registrations: the shell part blocks, their items and block entity types.
package com.nred.nuclearcraft.registration;

import com.nred.nuclearcraft.block_entity.hx.HeatExchangerCasingEntity;
import com.nred.nuclearcraft.block_entity.hx.HeatExchangerVentEntity;
import com.nred.nuclearcraft.multiblock.hx.HeatExchangerPartType;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** Blocks and items nuclearcraft:heat_exchanger_{casing,glass,inlet,outlet}; block entity types nuclearcraft:heat_exchanger_{casing,vent}. */
public final class HeatExchangerRegistration {
	private HeatExchangerRegistration() {}

	public static void register(IEventBus modBus) {
		Block casing = block(HeatExchangerPartType.CASING), glass = block(HeatExchangerPartType.GLASS);
		Block inlet = block(HeatExchangerPartType.INLET), outlet = block(HeatExchangerPartType.OUTLET);
		Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("heat_exchanger_casing"), BlockEntityType.Builder.of(HeatExchangerCasingEntity::new, casing, glass).build(null));
		BlockEntityType<HeatExchangerVentEntity> vent = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, id("heat_exchanger_vent"),
				BlockEntityType.Builder.of(HeatExchangerVentEntity::new, inlet, outlet).build(null));
		modBus.addListener((RegisterCapabilitiesEvent event) -> event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, vent, (be, side) -> be.fluidHandler()));
	}

	private static Block block(HeatExchangerPartType type) {
		Block block = Registry.register(BuiltInRegistries.BLOCK, id(type.getSerializedName()), type.createBlock());
		Registry.register(BuiltInRegistries.ITEM, id(type.getSerializedName()), new BlockItem(block, new Item.Properties()));
		return block;
	}

	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("nuclearcraft", path);
	}
}
