/*
 * Declares every menu type the mod opens, registering each one under the "qmd" namespace through a
 * NeoForge deferred register. Each entry pairs a registry path with a supplier that builds its
 * MenuType using IMenuTypeExtension.create. That factory calls the menu's constructor with a
 * window id, the player inventory and a buffer of extra data the server writes when it opens the
 * menu. The holders hold a value only after MENUS has been added to the mod event bus and the menu
 * registry event has run. Before that, calling get() on any holder fails.
 */
package lach_01298.qmd.registry;

import lach_01298.qmd.block.menu.CreativeParticleSourceMenu;
import lach_01298.qmd.block.menu.IrradiatorMenu;
import lach_01298.qmd.block.menu.LiquefierMenu;
import lach_01298.qmd.block.menu.OreLeacherMenu;
import lach_01298.qmd.block.menu.accelerator.AcceleratorPartMenu;
import lach_01298.qmd.block.menu.accelerator.AcceleratorSourceMenu;
import lach_01298.qmd.block.menu.accelerator.BeamDiverterMenu;
import lach_01298.qmd.block.menu.accelerator.BeamSplitterMenu;
import lach_01298.qmd.block.menu.accelerator.DeceleratorMenu;
import lach_01298.qmd.block.menu.accelerator.LinearAcceleratorMenu;
import lach_01298.qmd.block.menu.accelerator.MassSpectrometerMenu;
import lach_01298.qmd.block.menu.accelerator.RingAcceleratorMenu;
import lach_01298.qmd.block.menu.chamber.BeamDumpMenu;
import lach_01298.qmd.block.menu.chamber.CollisionChamberMenu;
import lach_01298.qmd.block.menu.chamber.DecayChamberMenu;
import lach_01298.qmd.block.menu.chamber.NeutralContainmentMenu;
import lach_01298.qmd.block.menu.chamber.NucleosynthesisChamberMenu;
import lach_01298.qmd.block.menu.chamber.TargetChamberMenu;
import lach_01298.qmd.menu.BeamMeterMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QMDMenus {
    /**
     * Nothing below reaches the game registry until this register is attached to the mod event
     * bus. The suppliers are lazy and run once, during the registry event.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "qmd");

    /**
     * The string sets the registry id, here "qmd:ore_leacher", not the field name. Client and
     * server look up menu types by this id, so a rename must happen on both sides at once.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<OreLeacherMenu>> ORE_LEACHER = MENUS.register("ore_leacher",
            () -> IMenuTypeExtension.create(OreLeacherMenu::new));
    /**
     * Each constructor reference must match IContainerFactory, taking an int window id, an
     * Inventory and a RegistryFriendlyByteBuf. A menu without that constructor shape will not
     * compile here.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<CreativeParticleSourceMenu>> CREATIVE_PARTICLE_SOURCE = MENUS.register("creative_particle_source",
            () -> IMenuTypeExtension.create(CreativeParticleSourceMenu::new));
    /**
     * The id is "liquefier_controller", which differs from the field name. Code that resolves the
     * menu by id must use the registered string.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<LiquefierMenu>> LIQUEFIER = MENUS.register("liquefier_controller",
            () -> IMenuTypeExtension.create(LiquefierMenu::new));

    /**
     * This holder is registered as plain "accelerator", not "linear_accelerator". The shorter id
     * is the one stored in the registry.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<LinearAcceleratorMenu>> LINEAR_ACCELERATOR = MENUS.register("accelerator",
            () -> IMenuTypeExtension.create(LinearAcceleratorMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<RingAcceleratorMenu>> RING_ACCELERATOR = MENUS.register("ring_accelerator",
            () -> IMenuTypeExtension.create(RingAcceleratorMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<DeceleratorMenu>> DECELERATOR = MENUS.register("decelerator",
            () -> IMenuTypeExtension.create(DeceleratorMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<BeamDiverterMenu>> BEAM_DIVERTER = MENUS.register("beam_diverter",
            () -> IMenuTypeExtension.create(BeamDiverterMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<BeamSplitterMenu>> BEAM_SPLITTER = MENUS.register("beam_splitter",
            () -> IMenuTypeExtension.create(BeamSplitterMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<MassSpectrometerMenu>> MASS_SPECTROMETER = MENUS.register("mass_spectrometer",
            () -> IMenuTypeExtension.create(MassSpectrometerMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<AcceleratorSourceMenu>> ACCELERATOR_SOURCE = MENUS.register("accelerator_source",
            () -> IMenuTypeExtension.create(AcceleratorSourceMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<AcceleratorPartMenu>> ACCELERATOR_PART = MENUS.register("accelerator_part",
            () -> IMenuTypeExtension.create(AcceleratorPartMenu::new));
    /**
     * The target chamber menu's id is "particle_chamber", so searching by the field name will not
     * find its registry entry.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<TargetChamberMenu>> TARGET_CHAMBER = MENUS.register("particle_chamber",
            () -> IMenuTypeExtension.create(TargetChamberMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<DecayChamberMenu>> DECAY_CHAMBER = MENUS.register("decay_chamber",
            () -> IMenuTypeExtension.create(DecayChamberMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<CollisionChamberMenu>> COLLISION_CHAMBER = MENUS.register("collision_chamber",
            () -> IMenuTypeExtension.create(CollisionChamberMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<BeamDumpMenu>> BEAM_DUMP = MENUS.register("beam_dump",
            () -> IMenuTypeExtension.create(BeamDumpMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NeutralContainmentMenu>> NEUTRAL_CONTAINMENT = MENUS.register("neutral_containment",
            () -> IMenuTypeExtension.create(NeutralContainmentMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<NucleosynthesisChamberMenu>> NUCLEOSYNTHESIS_CHAMBER = MENUS.register("nucleosynthesis_chamber",
            () -> IMenuTypeExtension.create(NucleosynthesisChamberMenu::new));
    public static final DeferredHolder<MenuType<?>, MenuType<IrradiatorMenu>> IRRADIATOR = MENUS.register("irradiator",
            () -> IMenuTypeExtension.create(IrradiatorMenu::new));
    /**
     * The beam meter menu comes from a different package than the block menus, but it is
     * registered the same way.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<BeamMeterMenu>> BEAM_METER = MENUS.register("beam_meter",
            () -> IMenuTypeExtension.create(BeamMeterMenu::new));

    /**
     * The private constructor blocks instantiation, since the class exists only to hold the static
     * register and its holders.
     */
    private QMDMenus() {}
}
