/*
 * Renders ParticleStack ingredients for JEI by drawing the particle's texture as a 16×16 icon with
 * alpha blending. It also builds the tooltip. Both getTooltip overloads go through one static
 * helper, so they always return the same lines.
 */
package lach_01298.qmd.client.particle;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import lach_01298.qmd.particle.ParticleStack;

import mezz.jei.api.ingredients.IIngredientRenderer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.Nullable;

public final class ParticleStackRenderer implements IIngredientRenderer<ParticleStack> {
    @Override
    public void render(GuiGraphics graphics, ParticleStack ingredient) {
        // A null stack or a stack with no particle draws nothing.
        if (ingredient == null || ingredient.getParticle() == null)
            return;

        // Blending is turned on for the icon's translucent pixels and turned off afterwards, so
        // later GUI drawing is not left with it enabled.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The full 16×16 texture is drawn at 1:1 scale from (0,0) in the current pose.
        graphics.blit(ingredient.getParticle().getTexture(), 0, 0, 0.0F, 0.0F, 16, 16, 16, 16);
        RenderSystem.disableBlend();
    }

    @Override
    public List<Component> getTooltip(ParticleStack ingredient, TooltipFlag tooltipFlag) {
        return tooltip(ingredient, tooltipFlag);
    }

    @Override
    public List<Component> getTooltip(ParticleStack ingredient, Item.TooltipContext context, @Nullable Player player, TooltipFlag tooltipFlag) {
        return tooltip(ingredient, tooltipFlag);
    }

    private static List<Component> tooltip(ParticleStack ingredient, TooltipFlag tooltipFlag) {
        // A null stack or missing particle gets a single translated "empty" line.
        if (ingredient == null || ingredient.getParticle() == null)
            return List.of(Component.translatable("gui.qmd.particlestack.empty"));

        List<Component> tip = new ArrayList<>();
        tip.add(Component.translatable(ingredient.getParticle().getUnlocalizedName()));
        // Units are appended as plain text before translation. An amount of 500 is passed as "500
        // pu", and a focus of 1.0 is passed as "1.0".
        tip.add(Component.translatable("gui.qmd.particlestack.amount", ingredient.getAmount() + " pu")
                .withStyle(ChatFormatting.GRAY));
        tip.add(Component.translatable("gui.qmd.particlestack.mean_energy", ingredient.getMeanEnergy() + " keV")
                .withStyle(ChatFormatting.GRAY));
        tip.add(Component.translatable("gui.qmd.particlestack.focus", Double.toString(ingredient.getFocus()))
                .withStyle(ChatFormatting.GRAY));
        // With advanced tooltips on, a dark grey "qmd:<name>" id line is added last.
        if (tooltipFlag.isAdvanced())
            tip.add(Component.literal("qmd:" + ingredient.getParticle().getName()).withStyle(ChatFormatting.DARK_GRAY));

        return tip;
    }
}
