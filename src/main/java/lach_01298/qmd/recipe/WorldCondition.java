/*
 * Tests a block state, biome and dimension against four lists of accepted blocks, biomes, biome
 * tags and dimensions, each capped at 4096 entries. An empty list places no restriction, so ANY
 * matches everything. Within a list, any one entry may match; across lists all must hold, except
 * that biomes and biome tags pool into one set of alternatives. Block entries name a block plus
 * optional state properties, which are checked against that block's state definition when built,
 * so matching can look values up without failing.
 */
package lach_01298.qmd.recipe;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public record WorldCondition(List<BlockMatch> blocks, List<ResourceLocation> biomes, List<ResourceLocation> biomeTags,
                             List<ResourceLocation> dimensions) {
    public static final int MAX_ALTERNATIVES = 4096;
    public static final WorldCondition ANY = new WorldCondition(List.of(), List.of(), List.of(), List.of());
    private static final Codec<List<ResourceLocation>> IDS = ResourceLocation.CODEC.listOf(0, MAX_ALTERNATIVES);

    public static final Codec<WorldCondition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockMatch.CODEC.listOf(0, MAX_ALTERNATIVES).optionalFieldOf("blocks", List.of()).forGetter(WorldCondition::blocks),
            IDS.optionalFieldOf("biomes", List.of()).forGetter(WorldCondition::biomes),
            IDS.optionalFieldOf("biome_tags", List.of()).forGetter(WorldCondition::biomeTags),
            IDS.optionalFieldOf("dimensions", List.of()).forGetter(WorldCondition::dimensions)
    ).apply(instance, WorldCondition::new));

    /**
     * Runs for both codec decoding and direct construction, so the cap holds either way.
     * List.copyOf also makes the lists unmodifiable and rejects null elements.
     */
    public WorldCondition {
        blocks = checkedCopy(blocks);
        biomes = checkedCopy(biomes);
        biomeTags = checkedCopy(biomeTags);
        dimensions = checkedCopy(dimensions);
    }

    private static <T> List<T> checkedCopy(List<T> values) {
        if (values.size() > MAX_ALTERNATIVES)
            throw new IllegalArgumentException("Too many collector world-condition alternatives");
        return List.copyOf(values);
    }

    // Each empty list matches anything; biomes and biome tags are alternatives to each other.
    public boolean matches(BlockState state, Holder<Biome> biome, ResourceKey<Level> dimension) {
        // For example, biomes [a] with biomeTags [t] accepts biome a or any biome in tag t, while
        // the block and dimension lists must still match.
        return (blocks.isEmpty() || blocks.stream().anyMatch(block -> block.matches(state)))
                && (
                (biomes.isEmpty() && biomeTags.isEmpty())
                        ||
                        biomes.stream().anyMatch(id -> biome.is(ResourceKey.create(Registries.BIOME, id)))
                        || biomeTags.stream().anyMatch(id -> biome.is(TagKey.create(Registries.BIOME, id)))
        )
                && (dimensions.isEmpty() || dimensions.contains(dimension.location()));
    }

    public record BlockMatch(Block block, Map<String, String> properties) {
        /**
         * Property names and values must be 1 to 128 characters, with at most 32 pairs; the
         * constructor repeats the 32-pair limit for direct construction.
         */
        private static final Codec<Map<String, String>> PROPERTIES = Codec
                .unboundedMap(Codec.string(1, 128), Codec.string(1, 128))
                .validate(properties -> properties.size() <= 32
                        ? DataResult.success(properties)
                        : DataResult.error(() -> "Too many collector block-state properties"));
        /**
         * Decodes into a Pair first and builds the BlockMatch in flatXmap, so the constructor's
         * IllegalArgumentException becomes a decode error instead of escaping. Encoding just
         * splits the record back into a pair.
         */
        public static final Codec<BlockMatch> CODEC = RecordCodecBuilder.<Pair<Block, Map<String, String>>>create(instance -> instance.group(
                        BuiltInRegistries.BLOCK.byNameCodec().fieldOf("block").forGetter(Pair::getFirst),
                        PROPERTIES.optionalFieldOf("properties", Map.of()).forGetter(Pair::getSecond))
                .apply(instance, Pair::of))
                .flatXmap(value -> {
                    try {
                        return DataResult.success(new BlockMatch(value.getFirst(), value.getSecond()));
                    } catch (IllegalArgumentException exception) {
                        return DataResult.error(exception::getMessage);
                    }
                }, value -> DataResult.success(Pair.of(value.block(), value.properties())));

        public BlockMatch {
            properties = Map.copyOf(properties);
            if (properties.size() > 32) throw new IllegalArgumentException("Too many collector block-state properties");
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                // Each key must name a property of this block, and its value must parse for that
                // property. Otherwise construction fails, with the block's registry id in the
                // message.
                Property<?> property = block.getStateDefinition().getProperty(entry.getKey());
                if (property == null || property.getValue(entry.getValue()).isEmpty()) {
                    throw new IllegalArgumentException("Invalid collector block property " + entry.getKey()
                            + "=" + entry.getValue() + " for " + BuiltInRegistries.BLOCK.getKey(block));
                }
            }
        }

        public boolean matches(BlockState state) {
            // The block check comes first, so the state shares the block's state definition and
            // every property lookup below finds a property the state has. orElseThrow cannot fail,
            // because the constructor already parsed every value.
            if (!state.is(block)) return false;
            return properties.entrySet().stream().allMatch(entry -> {
                Property<?> property = block.getStateDefinition().getProperty(entry.getKey());
                return state.getValue(property).equals(property.getValue(entry.getValue()).orElseThrow());
            });
        }
    }
}
