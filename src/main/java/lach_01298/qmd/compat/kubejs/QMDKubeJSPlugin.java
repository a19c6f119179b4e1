/*
 * Connects QMD to KubeJS. It registers the payload recipe component and the per-machine schemas,
 * exposes QMDParticles to scripts under that name, and registers the startup event group. During
 * startup init it posts one registration event, freezes what the scripts staged and applies it to
 * the mod's tables. After init it calls QMDStartupTables.registerRadiation.
 */
package lach_01298.qmd.compat.kubejs;

import dev.latvian.mods.kubejs.event.EventGroupRegistry;
import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentTypeRegistry;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry;
import dev.latvian.mods.kubejs.script.BindingRegistry;

/**
 * Registers QMD's recipe components, recipe schemas and script bindings with KubeJS.
 */
public final class QMDKubeJSPlugin implements KubeJSPlugin {
    @Override
    public void registerRecipeComponents(RecipeComponentTypeRegistry registry) {
        QMDRecipeSchemas.registerComponents(registry);
    }

    @Override
    public void registerRecipeSchemas(RecipeSchemaRegistry registry) {
        QMDRecipeSchemas.registerSchemas(registry);
    }

    @Override
    public void registerBindings(BindingRegistry bindings) {
        // Scripts reach this class's static methods under the binding name QMDParticles.
        bindings.add("QMDParticles", QMDParticles.class);
    }

    @Override
    public void registerEvents(EventGroupRegistry registry) {
        registry.register(QMDStartupEvents.GROUP);
    }

    @Override
    public void initStartup() {
        // The startup scripts have run: their registrations are posted, frozen and handed to the mod.
        QMDStartupRegistrationEvent event = new QMDStartupRegistrationEvent();
        QMDStartupEvents.REGISTRY.post(event);
        QMDStartupTables.apply(event.freeze());
    }

    @Override
    public void afterInit() {
        QMDStartupTables.registerRadiation();
    }
}
