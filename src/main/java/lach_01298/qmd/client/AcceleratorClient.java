/*
 * Client registration hooks for the accelerators. setup sets the render layer of the glass block,
 * and screens binds each accelerator menu type to the screen class that draws it. Both are static
 * methods handed to the matching client event and do nothing until that event fires.
 */
package lach_01298.qmd.client;

import lach_01298.qmd.client.screen.accelerator.AcceleratorPartScreen;
import lach_01298.qmd.client.screen.accelerator.AcceleratorSourceScreen;
import lach_01298.qmd.client.screen.accelerator.BeamDiverterScreen;
import lach_01298.qmd.client.screen.accelerator.BeamSplitterScreen;
import lach_01298.qmd.client.screen.accelerator.DeceleratorScreen;
import lach_01298.qmd.client.screen.accelerator.LinearAcceleratorScreen;
import lach_01298.qmd.client.screen.accelerator.MassSpectrometerScreen;
import lach_01298.qmd.client.screen.accelerator.RingAcceleratorScreen;
import lach_01298.qmd.registry.QMDBlocks;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client side of the accelerators: the glass render layer and the screens of the eight accelerator
 * menus.
 */
public final class AcceleratorClient {
    /**
     * enqueueWork runs the render layer change on the main thread after parallel setup, rather
     * than on the event's worker thread.
     */
    public static void setup(FMLClientSetupEvent event) {
        // Glass is drawn cut out, so the parts behind it show through.
        event.enqueueWork(() -> ItemBlockRenderTypes.setRenderLayer(QMDBlocks.ACCELERATOR_BLOCKS.get("accelerator_glass").get(), RenderType.cutout()));
    }

    /**
     * Each menu type gets one screen constructor, and a menu type needs its screen registered here
     * before the client can display it.
     */
    public static void screens(RegisterMenuScreensEvent event) {
        event.register(QMDMenus.LINEAR_ACCELERATOR.get(), LinearAcceleratorScreen::new);
        event.register(QMDMenus.RING_ACCELERATOR.get(), RingAcceleratorScreen::new);
        event.register(QMDMenus.DECELERATOR.get(), DeceleratorScreen::new);
        event.register(QMDMenus.BEAM_DIVERTER.get(), BeamDiverterScreen::new);
        event.register(QMDMenus.BEAM_SPLITTER.get(), BeamSplitterScreen::new);
        event.register(QMDMenus.MASS_SPECTROMETER.get(), MassSpectrometerScreen::new);
        event.register(QMDMenus.ACCELERATOR_SOURCE.get(), AcceleratorSourceScreen::new);
        event.register(QMDMenus.ACCELERATOR_PART.get(), AcceleratorPartScreen::new);
    }

    /**
     * No instances; the class holds only static event hooks.
     */
    private AcceleratorClient() {
    }
}
