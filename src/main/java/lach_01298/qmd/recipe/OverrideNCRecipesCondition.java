/*
 * A recipe-loading condition that passes when the override-NC-recipes config value equals the
 * stored flag, so a condition with enabled false selects recipes for when overriding is off.
 */
package lach_01298.qmd.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import lach_01298.qmd.config.QMDConfig;

import net.neoforged.neoforge.common.conditions.ICondition;

public record OverrideNCRecipesCondition(boolean enabled) implements ICondition {
    public static final MapCodec<OverrideNCRecipesCondition> CODEC = Codec.BOOL.fieldOf("enabled")
            .xmap(OverrideNCRecipesCondition::new, OverrideNCRecipesCondition::enabled);

    @Override
    public boolean test(IContext context) {
        return QMDConfig.OVERRIDE_NC_RECIPES.get() == enabled;
    }

    @Override
    public MapCodec<? extends ICondition> codec() {
        return CODEC;
    }
}
