/*
 * Hooks the start of HeatExchanger.setLogic: for the name "liquefier" it wraps the current logic
 * in a LiquefierLogic and cancels the original method, and every other name runs unchanged.
 */
package lach_01298.qmd.mixin;

import com.nred.nuclearcraft.multiblock.hx.HeatExchanger;
import com.nred.nuclearcraft.multiblock.hx.HeatExchangerLogic;

import lach_01298.qmd.multiblock.liquefier.LiquefierLogic;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = HeatExchanger.class, remap = false)
public abstract class HeatExchangerLogicMixin {
	@Shadow protected HeatExchangerLogic logic;

	@Inject(method = "setLogic(Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true)
	private void qmd$installLiquefier(final String name, final CallbackInfo info) {
		if (name.equals("liquefier")) {
			// The instanceof check keeps repeated calls from wrapping one liquefier inside
			// another.
			if (!(logic instanceof LiquefierLogic)) logic = new LiquefierLogic(logic);
			info.cancel();
		}
	}
}
