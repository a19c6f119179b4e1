/*
 * Client-only entry point for the "qmd" mod. The constructor does all the wiring: it registers a
 * config screen factory, adds mod-bus listeners for menu screens, entity and block entity
 * renderers, fluid visuals, chamber and accelerator setup and equipment hooks, and adds game-bus
 * listeners for logout and entity joins. The static handlers below do nothing until their bus
 * fires the matching event.
 */
package lach_01298.qmd.client;

import lach_01298.qmd.client.equipment.EquipmentClient;
import lach_01298.qmd.client.particle.AntimatterProjectileRenderer;
import lach_01298.qmd.client.particle.GammaFlashRenderer;
import lach_01298.qmd.client.particle.GluonBeamSound;
import lach_01298.qmd.client.particle.WeaponBeamRenderer;
import lach_01298.qmd.client.screen.BeamMeterScreen;
import lach_01298.qmd.client.screen.CreativeParticleSourceScreen;
import lach_01298.qmd.client.screen.IrradiatorScreen;
import lach_01298.qmd.client.screen.LiquefierScreen;
import lach_01298.qmd.client.screen.OreLeacherScreen;
import lach_01298.qmd.config.MachineViewerStats;
import lach_01298.qmd.registry.QMDBlockEntities;
import lach_01298.qmd.registry.QMDEntities;
import lach_01298.qmd.registry.QMDMenus;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "qmd", dist = Dist.CLIENT)
public final class QMDClient {

    /**
     * The eventBus parameter is the mod bus and carries registration and setup events. Logging out
     * and entities joining a level are game events, so those two listeners go on
     * NeoForge.EVENT_BUS instead.
     */
    public QMDClient(ModContainer container, IEventBus eventBus) {
        // The factory builds a ConfigurationScreen from this container, which gives the mod a
        // config button in the mod list.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        eventBus.addListener(QMDClient::registerScreens);
        eventBus.addListener(QMDClient::registerEntityRenderers);
        eventBus.addListener(QMDClientFluids::initializeClient);
        eventBus.addListener(QMDClientFluids::initializeBucketColors);
        eventBus.addListener(QMDClientFluids::initializeRenderLayers);
        eventBus.addListener(ChamberClient::setup);
        eventBus.addListener(AcceleratorClient::setup);
        EquipmentClient.clientHooks(eventBus);
        // Ties MachineViewerStats.resetClient to every client disconnect, so it runs once each
        // time the player leaves a world or server.
        NeoForge.EVENT_BUS.addListener(QMDClient::onLoggingOut);
        NeoForge.EVENT_BUS.addListener(GluonBeamSound::onEntityJoin);
    }

    /**
     * Pairs each menu type with the screen built when that menu opens. Accelerator and chamber
     * screens are registered by their own client classes inside the same event.
     */
    private static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(QMDMenus.ORE_LEACHER.get(), (menu, inventory, title) -> new OreLeacherScreen(menu, inventory, title));
        event.register(QMDMenus.IRRADIATOR.get(), (menu, inventory, title) -> new IrradiatorScreen(menu, inventory, title));
        event.register(QMDMenus.LIQUEFIER.get(), (menu, inventory, title) -> new LiquefierScreen(menu, inventory, title));
        AcceleratorClient.screens(event);
        ChamberClient.screens(event);
        event.register(QMDMenus.CREATIVE_PARTICLE_SOURCE.get(), (menu, inventory, title) -> new CreativeParticleSourceScreen(menu, inventory, title));
        event.register(QMDMenus.BEAM_METER.get(), (menu, inventory, title) -> new BeamMeterScreen(menu, inventory, title));
    }

    /**
     * Lepton and gluon beams share one renderer class, which picks its texture and shape by
     * checking whether the entity is a GluonBeamEntity.
     */
    private static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(QMDEntities.LEPTON_BEAM.get(), WeaponBeamRenderer::new);
        event.registerEntityRenderer(QMDEntities.GLUON_BEAM.get(), WeaponBeamRenderer::new);
        event.registerEntityRenderer(QMDEntities.ANTIMATTER_PROJECTILE.get(), AntimatterProjectileRenderer::new);

        event.registerBlockEntityRenderer(QMDBlockEntities.LIQUEFIER_CONTROLLER.get(), LiquefierRenderer::new);
        event.registerBlockEntityRenderer(QMDBlockEntities.PARTICLE_CHAMBER.get(), ChamberRenderer::new);
        event.registerEntityRenderer(QMDEntities.GAMMA_FLASH.get(), GammaFlashRenderer::new);
    }

    private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        MachineViewerStats.resetClient();
    }
}
