// Stand-in for NuclearCraft's heat exchanger part types: NC's own shell parts (casing, glass, inlet, outlet) a liquefier is walled with.
package com.nred.nuclearcraft.multiblock.hx;

import com.nred.nuclearcraft.block.GenericTooltipDeviceBlock;
import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartTypeProperties;
import java.util.Locale;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Blocks: {@code nuclearcraft:heat_exchanger_<name>}; block entity types: {@code nuclearcraft:heat_exchanger_casing} (casing, glass) and {@code nuclearcraft:heat_exchanger_vent} (inlet, outlet). */
public enum HeatExchangerPartType implements IHeatExchangerPartType {
    CASING("heat_exchanger_casing"), GLASS("heat_exchanger_casing"), INLET("heat_exchanger_vent"), OUTLET("heat_exchanger_vent");

    private final MultiblockPartTypeProperties<HeatExchanger, IHeatExchangerPartType> properties;

    HeatExchangerPartType(String blockEntityId) {
        properties = new MultiblockPartTypeProperties<>(
                () -> () -> BuiltInRegistries.BLOCK_ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("nuclearcraft", blockEntityId)),
                GenericTooltipDeviceBlock::new, "", p -> p, p -> p);
    }

    @Override public MultiblockPartTypeProperties<HeatExchanger, IHeatExchangerPartType> getPartTypeProperties() { return properties; }
    @Override public String getSerializedName() { return "heat_exchanger_" + name().toLowerCase(Locale.ROOT); }
}
