// Stand-in for NeoForge's ICondition: a data-load condition (e.g. in a recipe's "neoforge:conditions" list) chosen by its "type" codec.
package net.neoforged.neoforge.common.conditions;

import java.util.List;
import java.util.function.Function;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.neoforged.neoforge.registries.NeoForgeRegistries;

public interface ICondition {
	/** {"type": <registered condition codec id>, ...fields}. */
	Codec<ICondition> CODEC = NeoForgeRegistries.CONDITION_SERIALIZERS.byNameCodec().dispatch(ICondition::codec, Function.identity());
	Codec<List<ICondition>> LIST_CODEC = CODEC.listOf();
	String DEFAULT_FIELD = "neoforge:conditions";

	boolean test(IContext context);

	MapCodec<? extends ICondition> codec();

	/** Launcher hook: true unless the object's "neoforge:conditions" list has a condition that fails (or does not decode). */
	static <T> boolean conditionsMatched(DynamicOps<T> ops, T input) {
		T list = ops.getMap(input).result().map(map -> map.get(DEFAULT_FIELD)).orElse(null);
		if (list == null) return true;
		return LIST_CODEC.parse(ops, list).result().map(conditions -> conditions.stream().allMatch(c -> c.test(IContext.EMPTY))).orElse(false);
	}

	interface IContext {
		IContext EMPTY = new IContext() {
		};
	}
}
