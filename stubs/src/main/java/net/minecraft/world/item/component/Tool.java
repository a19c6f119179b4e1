// Stand-in for Minecraft's Tool component: per-block-tag mining speed and drop rules, and durability cost per block.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
	/** Speed of the first rule with a speed that matches the block, else the default. */
	public float getMiningSpeed(BlockState state) {
		for (Rule rule : rules) if (rule.speed().isPresent() && state.is(rule.blocks())) return rule.speed().get();
		return defaultMiningSpeed;
	}

	/** Answer of the first rule with a drop verdict that matches the block, else false. */
	public boolean isCorrectForDrops(BlockState state) {
		for (Rule rule : rules) if (rule.correctForDrops().isPresent() && state.is(rule.blocks())) return rule.correctForDrops().get();
		return false;
	}

	public record Rule(TagKey<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
		public static Rule minesAndDrops(TagKey<Block> blocks, float speed) {
			return new Rule(blocks, Optional.of(speed), Optional.of(true));
		}

		public static Rule deniesDrops(TagKey<Block> blocks) {
			return new Rule(blocks, Optional.empty(), Optional.of(false));
		}

		public static Rule overrideSpeed(TagKey<Block> blocks, float speed) {
			return new Rule(blocks, Optional.of(speed), Optional.empty());
		}
	}
}
