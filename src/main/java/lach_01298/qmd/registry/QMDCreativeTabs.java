/*
 * Builds the mod's single creative tab, registered under the id "items", whose contents come from
 * the block, item and fluid holders in this package. The tab is registered in the static block
 * when the class loads. The displayItems lambda runs later, each time the tab's contents are
 * built, so every holder it reads is resolved only then. Entries appear in the order they are
 * accepted, section by section.
 */
package lach_01298.qmd.registry;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QMDCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "qmd");

    // Single tab listing every block and item, grouped by section.
    static {
        // The icon is also a supplier, so the tungsten ingot is looked up by name only when the
        // tab asks for its icon, not when this class loads.
        CREATIVE_MODE_TABS.register("items",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.qmd"))
                    .icon(() -> QMDItems.get("ingot_tungsten").get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // Processor (machines)
                        output.accept(QMDItems.ORE_LEACHER_ITEM);
                        output.accept(QMDItems.LIQUID_COLLECTOR_ITEM);
                        output.accept(QMDItems.ATMOSPHERE_COLLECTOR_ITEM);
                        // The creative particle source is listed with the machines, apart from the
                        // particle sources that are added further down.
                        output.accept(QMDItems.CREATIVE_PARTICLE_SOURCE_ITEM);
                        // Items
                        QMDItems.entries().forEach(output::accept);
                        // Liquefier multiblock
                        QMDBlocks.liquefierBlocks().forEach(output::accept);
                        // Particle accelerator blocks
                        QMDBlocks.ACCELERATOR_BLOCKS.values().forEach(output::accept);
                        // Chamber parts
                        QMDBlocks.CHAMBER_PARTS.values().forEach(output::accept);
                        // Nuclear reactor
                        QMDBlocks.FISSION_BLOCKS.forEach(output::accept);
                        // Nuclear material items follow the iteration order of
                        // QMDItems.NUCLEAR_MATERIALS, right after the four fission blocks.
                        QMDItems.NUCLEAR_MATERIALS.values().forEach(output::accept);
                        // Discharge lamps and beamline
                        QMDBlocks.DISCHARGE_LAMPS.values()
                                .forEach(output::accept);
                        // Accepted after the lamps, so the beamline follows them in the tab.
                        output.accept(QMDItems.BEAMLINE_ITEM);
                        // Turbines
                        output.accept(QMDItems.SUPER_ALLOY_BLADE_ITEM);
                        // Flesh and irradiator
                        List.of(QMDItems.FLESH, QMDItems.IRRADIATOR_ITEM)
                                .forEach(item -> output.accept(item.get()));
                        // Particle cells and sources
                        output.accept(QMDItems.EMPTY_CELL);
                        // Particle sources and cells are added as default-instance stacks rather
                        // than as items, so each entry carries its item's default components.
                        QMDItems.PARTICLE_SOURCES.values()
                                .forEach(item -> output.accept(item.get().getDefaultInstance()));
                        QMDItems.PARTICLE_CELLS.values()
                                .forEach(item -> output.accept(item.get().getDefaultInstance()));
                        // Fluids
                        QMDFluids.entries().forEach(fluid -> output.accept(fluid.bucket));
                        // Equipment
                        QMDItems.addEquipmentToCreativeTab(output);
                        // Weapons
                        List.of(QMDItems.LEPTON_CANNON, QMDItems.GLUON_GUN, QMDItems.ANTIMATTER_LAUNCHER)
                                .forEach(item -> output.accept(item.get()));
                        // Paints and tools
                        List.of(QMDItems.GREEN_LUMINOUS_PAINT_ITEM, QMDItems.BLUE_LUMINOUS_PAINT_ITEM,
                                        QMDItems.ORANGE_LUMINOUS_PAINT_ITEM, QMDItems.BEAM_METER, QMDItems.POTASSIUM_IODINE_TABLET)
                                .forEach(item -> output.accept(item.get()));
                    })
                    .build());
    }

    private QMDCreativeTabs() {}
}
