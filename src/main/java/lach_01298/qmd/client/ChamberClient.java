/*
 * Client registration hooks for the chambers. setup gives the three glass part roles a translucent
 * render layer, and screens binds each chamber menu type to its screen class. Both are static
 * methods handed to the matching client event.
 */
package lach_01298.qmd.client;

import lach_01298.qmd.client.screen.chamber.BeamDumpScreen;
import lach_01298.qmd.client.screen.chamber.CollisionChamberScreen;
import lach_01298.qmd.client.screen.chamber.DecayChamberScreen;
import lach_01298.qmd.client.screen.chamber.NeutralContainmentScreen;
import lach_01298.qmd.client.screen.chamber.NucleosynthesisChamberScreen;
import lach_01298.qmd.client.screen.chamber.TargetChamberScreen;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.registry.QMDBlocks;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client side of the chambers: the glass render layers and the screens of the six chamber menus.
 */
public final class ChamberClient {
    /**
     * enqueueWork applies the render layers on the main thread after parallel setup.
     */
    public static void setup(FMLClientSetupEvent event) {
        // The three glass roles are translucent, so the material and lasers inside show.
        event.enqueueWork(() -> {
            // Only these three roles become translucent; a new glass role has to be added to this
            // array to render the same way.
            for (ChamberPart glass : new ChamberPart[] {ChamberPart.GLASS, ChamberPart.VACUUM_GLASS, ChamberPart.PLASMA_GLASS})
                ItemBlockRenderTypes.setRenderLayer(QMDBlocks.CHAMBER_PARTS.get(glass).get(), RenderType.translucent());
        });
    }

    /**
     * One screen constructor per chamber menu type; each menu type needs its screen here before
     * the client can display it.
     */
    public static void screens(RegisterMenuScreensEvent event) {
        event.register(QMDMenus.TARGET_CHAMBER.get(), TargetChamberScreen::new);
        event.register(QMDMenus.DECAY_CHAMBER.get(), DecayChamberScreen::new);
        event.register(QMDMenus.COLLISION_CHAMBER.get(), CollisionChamberScreen::new);
        event.register(QMDMenus.BEAM_DUMP.get(), BeamDumpScreen::new);
        event.register(QMDMenus.NEUTRAL_CONTAINMENT.get(), NeutralContainmentScreen::new);
        event.register(QMDMenus.NUCLEOSYNTHESIS_CHAMBER.get(), NucleosynthesisChamberScreen::new);
    }

    /**
     * No instances; the class holds only static event hooks.
     */
    private ChamberClient() {
    }
}
