/*
 * JEI discovers this plugin through the JeiPlugin annotation. In each registration phase it
 * delegates to the chamber, accelerator and irradiator helpers, then registers the ore leacher,
 * both collectors and the particle info pages itself. The particle ingredient type is registered
 * first, in JEI's ingredient phase, so that later categories and recipes can show particle stacks.
 * Recipe registration needs a live client connection, because the machine recipes come from the
 * recipe manager the server synchronizes.
 */
package lach_01298.qmd.compat.jei;

import lach_01298.qmd.client.particle.ParticleStackRenderer;
import lach_01298.qmd.client.screen.CreativeParticleSourceScreen;
import lach_01298.qmd.client.screen.OreLeacherScreen;
import lach_01298.qmd.compat.jei.category.CollectorCategory;
import lach_01298.qmd.compat.jei.category.OreLeacherCategory;
import lach_01298.qmd.compat.jei.category.ParticleInfoCategory;
import lach_01298.qmd.compat.jei.ingredient.ParticleStackHelper;
import lach_01298.qmd.compat.jei.ingredient.ParticleStackListFactory;
import lach_01298.qmd.compat.jei.ingredient.ParticleType;
import lach_01298.qmd.compat.jei.recipe.ParticleInfoRecipe;
import lach_01298.qmd.recipe.CollectorRecipe;
import lach_01298.qmd.registry.QMDBlocks;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Entry point for JEI recipe registrations and QMD ingredient support. */
@JeiPlugin
public final class QMDJeiPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        // JEI identifies this plugin by this id. The string is parsed as a namespace and path, so
        // it must stay a valid resource location.
        return ResourceLocation.parse("qmd:jei");
    }

    @Override
    public void registerIngredients(IModIngredientRegistration registration) {
        // Registers the particle ingredient with the factory that lists all particle stacks, plus
        // its helper, renderer and codec.
        registration.register(ParticleType.PARTICLE, ParticleStackListFactory.create(),
                new ParticleStackHelper(), new ParticleStackRenderer(), ParticleType.CODEC);
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        ChamberJei.categories(registration);
        QMDAcceleratorJei.categories(registration);
        IrradiatorJei.categories(registration);
        // CollectorCategory is registered twice, differing only in the collector kind passed to
        // it.
        var guiHelper = registration.getJeiHelpers().getGuiHelper();
        registration.addRecipeCategories(
                new OreLeacherCategory(guiHelper),
                new CollectorCategory(guiHelper, CollectorRecipe.Kind.LIQUID),
                new CollectorCategory(guiHelper, CollectorRecipe.Kind.ATMOSPHERE),
                new ParticleInfoCategory(guiHelper));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // A missing connection here aborts registration with an exception. The accelerator
        // helper's own null check is therefore never reached through this method.
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection == null) {
            throw new IllegalStateException("QMD JEI recipes require the connected server's recipe manager");
        }
        // ChamberJei receives the recipe manager as an argument. The accelerator and irradiator
        // helpers fetch it again from the same client.
        ChamberJei.recipes(registration, connection.getRecipeManager());
        QMDAcceleratorJei.recipes(registration);
        IrradiatorJei.recipes(registration);
        QMDJeiRecipes recipes = QMDJeiRecipes.from(connection.getRecipeManager());
        registration.addRecipes(QMDJeiRecipeTypes.ORE_LEACHER, recipes.oreLeacher());
        registration.addRecipes(QMDJeiRecipeTypes.LIQUID_COLLECTOR, recipes.liquidCollector());
        registration.addRecipes(QMDJeiRecipeTypes.ATMOSPHERE_COLLECTOR, recipes.atmosphereCollector());
        // Particle info pages are built on the client by ParticleInfoRecipe, not read from the
        // server's recipes.
        registration.addRecipes(QMDJeiRecipeTypes.PARTICLE_INFO, ParticleInfoRecipe.createAll());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        ChamberJei.catalysts(registration);
        QMDAcceleratorJei.catalysts(registration);
        IrradiatorJei.catalysts(registration);
        registration.addRecipeCatalyst(new ItemStack(QMDBlocks.ORE_LEACHER.get()),
                QMDJeiRecipeTypes.ORE_LEACHER);
        registration.addRecipeCatalyst(new ItemStack(QMDBlocks.LIQUID_COLLECTOR.get()),
                QMDJeiRecipeTypes.LIQUID_COLLECTOR);
        registration.addRecipeCatalyst(new ItemStack(QMDBlocks.ATMOSPHERE_COLLECTOR.get()),
                QMDJeiRecipeTypes.ATMOSPHERE_COLLECTOR);
    }

    @Override
    public void registerRecipeTransferHandlers(IRecipeTransferRegistration registration) {
        QMDAcceleratorJei.transfers(registration);
        IrradiatorJei.transfers(registration);
        ChamberJei.transfers(registration);
        registration.addRecipeTransferHandler(
                new OreLeacherTransferHandler(registration.getTransferHelper()),
                QMDJeiRecipeTypes.ORE_LEACHER);
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        QMDAcceleratorJei.gui(registration);
        IrradiatorJei.gui(registration);
        ChamberJei.gui(registration);
        // Both rectangles open the ore leacher recipes. The arguments are x, y, width and height,
        // relative to the GUI's top-left corner: a 48 by 11 area at 40, 29 and a 16 by 8 area at
        // 94, 46.
        registration.addRecipeClickArea(OreLeacherScreen.class, 40, 29, 48, 11,
                QMDJeiRecipeTypes.ORE_LEACHER);
        registration.addRecipeClickArea(OreLeacherScreen.class, 94, 46, 16, 8,
                QMDJeiRecipeTypes.ORE_LEACHER);
        registration.addGuiContainerHandler(OreLeacherScreen.class, new OreLeacherGuiHandler());
        registration.addGuiContainerHandler(CreativeParticleSourceScreen.class,
                new ParticleSourceGuiHandler());
    }
}
