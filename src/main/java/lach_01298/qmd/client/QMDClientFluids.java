/*
 * Sets up client visuals for every fluid in QMDFluids.entries() through three static handlers,
 * each bound to a different mod-bus event by QMDClient. The handlers register render extensions,
 * tint the fluid layer of each bucket and put the still and flowing blocks on the translucent
 * layer. The private constructor means the class is only used through these static methods.
 */
package lach_01298.qmd.client;

import lach_01298.qmd.registry.QMDFluids;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

public final class QMDClientFluids {
    public static void initializeClient(RegisterClientExtensionsEvent event) {
        QMDFluids.entries().forEach(fluid -> {
            IClientFluidTypeExtensions renderer = fluid.client;
            // Exotic fluids swap in the antimatter still and flowing textures but keep their own
            // tint by delegating to fluid.client. As a result, two exotic fluids differ only in
            // colour.
            if (QMDFluids.EXOTIC.containsValue(fluid)) {
                renderer = new IClientFluidTypeExtensions() {
                    @Override
                    public ResourceLocation getStillTexture() {
                        return ResourceLocation.parse("qmd:block/fluid/antimatter_still");
                    }

                    @Override
                    public ResourceLocation getFlowingTexture() {
                        return ResourceLocation.parse("qmd:block/fluid/antimatter_flow");
                    }

                    @Override
                    public int getTintColor() {
                        return fluid.client.getTintColor();
                    }
                };
            }
            event.registerFluidType(renderer, fluid.type);
        });
    }

	public static void initializeBucketColors(RegisterColorHandlersEvent.Item event) {
		// Tint index 0 returns -1, which has every bit set and so leaves the bucket's base layer
		// untinted. Any other index gets the fluid's tint colour.
		QMDFluids.entries().forEach(fluid -> event.register((stack, idx) -> (idx == 0) ? -1 : fluid.client.getTintColor(), fluid.bucket.asItem()));
	}

	public static void initializeRenderLayers(FMLClientSetupEvent event) {
		// FMLClientSetupEvent handlers can run off the main thread. enqueueWork defers these
		// render-layer writes until the event's work queue runs on the main thread.
		event.enqueueWork(() -> QMDFluids.entries().forEach(fluid -> {
            // Both the still and the flowing blocks need the layer, or one of them would draw with
            // the default layer.
            ItemBlockRenderTypes.setRenderLayer(fluid.still.get(), RenderType.translucent());
            ItemBlockRenderTypes.setRenderLayer(fluid.flowing.get(), RenderType.translucent());
        }));
	}

    private QMDClientFluids() {
    }
}
