package lach_01298.qmd.compat.jei;

import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** One region of a QMD GUI texture ({@code qmd:textures/gui/<name>.png}). */
public record JeiPanel(ResourceLocation texture, int u, int v, int width, int height) {

    /**
     * For example, "foo" becomes qmd:textures/gui/foo.png. The name must hold only valid
     * resource-path characters, or parse throws.
     */
    public static JeiPanel of(String name, int u, int v, int width, int height) {
        return new JeiPanel(ResourceLocation.parse("qmd:textures/gui/" + name + ".png"), u, v, width, height);
    }

    public void draw(GuiGraphics g, int x, int y) {
        // This blit overload draws the region at its own size, taking the texture to be 256x256.
        g.blit(texture, x, y, u, v, width, height);
    }

    /** Adds an animated progress arrow, cut from this panel's texture and filling from the left. */
    public void progress(IGuiHelper h, IRecipeExtrasBuilder extras,
                         int u, int v, int w, int height, int x, int y, int ticks) {
        // This u and v hide the record's fields, so the arrow comes from its own region of the
        // same texture. ticks is one full fill; false makes it grow rather than shrink.
        IDrawableStatic still = h.createDrawable(texture, u, v, w, height);
        extras.addDrawableWidget(h.createAnimatedDrawable(still, ticks, IDrawableAnimated.StartDirection.LEFT, false))
              .setPosition(x, y);
    }
}
