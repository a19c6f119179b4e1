/*
 * Tells JEI how to name, identify, count, copy and check particle stacks. Identity is one resource
 * location built from the qmd namespace and the particle's name. The unique id, the uid and the
 * grouping uid all reuse it, so stacks of one particle that differ in amount, energy or focus
 * match as the same ingredient.
 */
package lach_01298.qmd.compat.jei.ingredient;

import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.Particles;

import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.UidContext;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * Conversion and identity rules for particle stacks in JEI.
 */
public final class ParticleStackHelper implements IIngredientHelper<ParticleStack> {
    @Override
    public IIngredientType<ParticleStack> getIngredientType() {
        return ParticleType.PARTICLE;
    }

    @Override
    public String getDisplayName(ParticleStack ingredient) {
        // The particle's unlocalized name is used as a translation key and resolved to display
        // text.
        return Component.translatable(ingredient.getParticle().getUnlocalizedName()).getString();
    }

    @Override
    public String getUniqueId(ParticleStack ingredient, UidContext context) {
        return getResourceLocation(ingredient).toString();
    }

    @Override
    public Object getUid(ParticleStack ingredient, UidContext context) {
        return getResourceLocation(ingredient);
    }

    @Override
    public Object getGroupingUid(ParticleStack ingredient) {
        return getResourceLocation(ingredient);
    }

    @Override
    public ResourceLocation getResourceLocation(ParticleStack ingredient) {
        // For example, a particle whose name is x maps to qmd:x.
        return ResourceLocation.fromNamespaceAndPath("qmd", ingredient.getParticle().getName());
    }

    @Override
    public long getAmount(ParticleStack ingredient) {
        return ingredient.getAmount();
    }

    @Override
    public ParticleStack copyIngredient(ParticleStack ingredient) {
        return ingredient.copy();
    }

    @Override
    public ParticleStack copyWithAmount(ParticleStack ingredient, long amount) {
        ParticleStack result = ingredient.copy();
        // JEI passes a long amount, but the stack holds an int. Clamping maps negative values to 0
        // and caps large ones, so 5000000000 becomes 2147483647.
        result.setAmount(Math.clamp(amount, 0, Integer.MAX_VALUE));
        return result;
    }

    /**
     * Strips amount, energy and focus, keeping only the particle.
     */
    @Override
    public ParticleStack normalizeIngredient(ParticleStack ingredient) {
        return new ParticleStack(ingredient.getParticle());
    }

    @Override
    public boolean isValidIngredient(ParticleStack ingredient) {
        // A stack is valid only if it is non-null and non-empty, and if looking up its particle's
        // name returns that very instance. A particle missing from the registry, or a different
        // object sharing a registered name, is rejected.
        return ingredient != null
                && !ingredient.isEmpty()
                && Particles.getParticleFromName(ingredient.getParticle().getName())
                        == ingredient.getParticle();
    }

    @Override
    public String getErrorInfo(@Nullable ParticleStack ingredient) {
        if (ingredient == null) return "null";
        // The particle is null-checked on its own so that the error text can still be built for a
        // stack lacking one.
        return "ParticleStack[particle=" + (ingredient.getParticle() == null
                        ? "null" : ingredient.getParticle().getName()) + ", amount="
                + ingredient.getAmount() + ", energy=" + ingredient.getMeanEnergy()
                + ", focus=" + ingredient.getFocus() + "]";
    }
}
