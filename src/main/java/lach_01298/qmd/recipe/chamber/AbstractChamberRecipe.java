/*
 * Defines the shared base for chamber reaction recipes, which carry item, fluid and particle
 * inputs and outputs plus reaction values, tied to a ChamberKind that fixes how many entries each
 * channel holds. The constructor copies the lists and rejects wrong channel counts, out-of-range
 * values and malformed ingredients. The codec built per kind sizes each list field to those
 * counts. Serializer derives its network codec from that same codec, so both paths reach the
 * subclass constructor through a Factory. At run time orderedParticles decides whether, and in
 * which order, incoming beams fit the particle inputs.
 */
package lach_01298.qmd.recipe.chamber;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.nred.nuclearcraft.recipe.BasicRecipe;
import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.recipe.SizedChanceItemIngredient;

import java.util.Arrays;
import java.util.List;

import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.recipe.ingredient.ParticleIngredient;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public abstract class AbstractChamberRecipe extends BasicRecipe {
    /**
     * Decoder-side guard for crossSection, radiation, heat and temperature; NaN, infinities and
     * negatives become a DataResult error before the constructor runs.
     */
    private static final Codec<Double> NONNEGATIVE = Codec.DOUBLE.validate(value ->
            Double.isFinite(value) && value >= 0 ? DataResult.success(value)
                    : DataResult.error(() -> "Expected a finite nonnegative reaction value"));

    private final ChamberKind kind;
    private final List<ParticleIngredient> particleInputs;
    private final List<ParticleBeam> particleOutputs;
    private final double crossSection;
    private final double radiation;
    private final double heat;
    private final long energyReleased;
    private final double temperature;

    protected AbstractChamberRecipe(ChamberKind kind, List<SizedChanceItemIngredient> items,
                                    List<SizedChanceFluidIngredient> fluids, List<ParticleIngredient> particles,
                                    List<SizedChanceItemIngredient> itemProducts,
                                    List<SizedChanceFluidIngredient> fluidProducts,
                                    List<ParticleBeam> particleProducts, double crossSection, long energyReleased,
                                    double radiation, double heat, double temperature) {
        // List.copyOf makes unmodifiable copies and throws NullPointerException on a null list or
        // element, so later edits to the caller's lists do not reach the recipe.
        super(List.copyOf(items), List.copyOf(fluids), List.copyOf(itemProducts), List.copyOf(fluidProducts));
        this.kind = kind;
        this.particleInputs = List.copyOf(particles);
        this.particleOutputs = List.copyOf(particleProducts);
        this.crossSection = crossSection;
        this.energyReleased = energyReleased;
        this.radiation = radiation;
        this.heat = heat;
        this.temperature = temperature;

        // Each list must match its kind exactly; DECAY_CHAMBER expects one particle input and
        // three particle outputs, so a decay recipe with two particle products throws here.
        if (items.size() != kind.itemInputs || fluids.size() != kind.fluidInputs || particles.size() != kind.particleInputs
                || itemProducts.size() != kind.itemOutputs || fluidProducts.size() != kind.fluidOutputs
                || particleProducts.size() != kind.particleOutputs)
            throw new IllegalArgumentException("Wrong ingredient/output channel count for " + kind.id());
        // Zero passes for all four values, while NaN fails because Double.isFinite rejects it.
        if (!Double.isFinite(crossSection) || crossSection < 0 || !Double.isFinite(radiation) || radiation < 0
                || !Double.isFinite(heat) || heat < 0 || !Double.isFinite(temperature) || temperature < 0)
            throw new IllegalArgumentException("Invalid reaction cross section, radiation, heat or temperature");
        // Inputs may not use chance or minimum-stack settings, and isEmpty must agree with count,
        // so count 0 with a non-empty ingredient, or count 3 with an empty one, throws.
        for (SizedChanceItemIngredient input : items)
            if (input.chancePercent() != 100 || input.minStackSize() != 0 || input.count() < 0
                    || input.isEmpty() != (input.count() == 0))
                throw new IllegalArgumentException("Invalid reaction item input");
        // Same rules as item inputs, and the increment must be exactly 1.
        for (SizedChanceFluidIngredient input : fluids)
            if (input.chancePercent() != 100 || input.minStackSize() != 0 || input.increment() != 1 || input.amount() < 0
                    || input.isEmpty() != (input.amount() == 0))
                throw new IllegalArgumentException("Invalid reaction fluid input");
        // Chance must be above 0 and at most 100, and minStackSize must lie between 0 and count;
        // chance 50, minStackSize 1, count 3 passes, but minStackSize 4 with count 3 throws.
        for (SizedChanceItemIngredient output : itemProducts)
            if (output.chancePercent() <= 0 || output.chancePercent() > 100 || output.minStackSize() < 0
                    || output.minStackSize() > output.count() || output.isEmpty() != (output.count() == 0))
                throw new IllegalArgumentException("Invalid reaction item output");
        // Follows the item-output rules against amount, and the increment must be at least 1.
        for (SizedChanceFluidIngredient output : fluidProducts)
            if (output.chancePercent() <= 0 || output.chancePercent() > 100 || output.minStackSize() < 0
                    || output.minStackSize() > output.amount() || output.increment() < 1
                    || output.isEmpty() != (output.amount() == 0))
                throw new IllegalArgumentException("Invalid reaction fluid output");
    }

    public ChamberKind kind() { return kind; }

    public List<ParticleIngredient> particleInputs() { return particleInputs; }

    public List<ParticleBeam> particleOutputs() { return particleOutputs; }

    public double crossSection() { return crossSection; }

    public long energyReleased() { return energyReleased; }

    public double radiation() { return radiation; }

    public double heat() { return heat; }

    public double temperature() { return temperature; }

    /**
     * True when the beams fit in the given order or, for exactly two beams, in swapped order.
     */
    public boolean matchesParticles(List<ParticleStack> beams) { return orderedParticles(beams) != null; }

    /**
     * Returns the beams in the order that matches the particle inputs, also trying the swapped order when there are
     * two beams, or null if no order matches.
     */
    public List<ParticleStack> orderedParticles(List<ParticleStack> beams) {
        // With zero particle inputs an empty list passes matchesOrdered and is returned unchanged.
        if (beams.size() != particleInputs.size()) return null;
        if (matchesOrdered(beams)) return beams;
        if (beams.size() == 2) {
            // For inputs [A, B] and beams [b, a], the first pass fails and this returns [a, b];
            // Arrays.asList gives a fixed-size list.
            List<ParticleStack> reversed = Arrays.asList(beams.get(1), beams.get(0));
            if (matchesOrdered(reversed)) return reversed;
        }
        return null;
    }

    /**
     * Compares position by position and stops at the first rejected beam; callers have already
     * made the sizes equal.
     */
    private boolean matchesOrdered(List<ParticleStack> beams) {
        for (int i = 0; i < beams.size(); i++)
            if (!particleInputs.get(i).matches(beams.get(i), false)) return false;
        return true;
    }

    public abstract RecipeSerializer<? extends AbstractChamberRecipe> getSerializer();

    public abstract RecipeType<? extends AbstractChamberRecipe> getType();

    /**
     * listOf(max, max) makes the list length exactly max; a channel with max 0 may be left out and
     * decodes as an empty list, while any other channel is required.
     */
    private static <T> MapCodec<List<T>> channels(Codec<T> codec, int max, String name) {
        Codec<List<T>> listed = codec.listOf(max, max);
        return max == 0 ? listed.optionalFieldOf(name, List.of()) : listed.fieldOf(name);
    }

    /**
     * Absent crossSection decodes as 1 and the other numbers as 0. Because factory.create runs the
     * constructor, its checks also apply to decoded recipes and throw IllegalArgumentException
     * instead of producing a DataResult error.
     */
    private static <R extends AbstractChamberRecipe> MapCodec<R> codec(ChamberKind kind, Factory<R> factory) {
        return RecordCodecBuilder.mapCodec(instance -> instance.group(
                channels(SizedChanceItemIngredient.FLAT_CODEC, kind.itemInputs, "itemIngredients")
                        .forGetter(BasicRecipe::getItemIngredients),
                channels(SizedChanceFluidIngredient.FLAT_CODEC, kind.fluidInputs, "fluidIngredients")
                        .forGetter(BasicRecipe::getFluidIngredients),
                channels(ParticleIngredient.CODEC, kind.particleInputs, "particleIngredients")
                        .forGetter(AbstractChamberRecipe::particleInputs),
                channels(SizedChanceItemIngredient.FLAT_CODEC, kind.itemOutputs, "itemProducts")
                        .forGetter(BasicRecipe::getItemProducts),
                channels(SizedChanceFluidIngredient.FLAT_CODEC, kind.fluidOutputs, "fluidProducts")
                        .forGetter(BasicRecipe::getFluidProducts),
                channels(ParticleBeam.CODEC, kind.particleOutputs, "particleProducts")
                        .forGetter(AbstractChamberRecipe::particleOutputs),
                NONNEGATIVE.optionalFieldOf("crossSection", 1D).forGetter(AbstractChamberRecipe::crossSection),
                Codec.LONG.optionalFieldOf("energyReleased", 0L).forGetter(AbstractChamberRecipe::energyReleased),
                NONNEGATIVE.optionalFieldOf("radiation", 0D).forGetter(AbstractChamberRecipe::radiation),
                NONNEGATIVE.optionalFieldOf("heat", 0D).forGetter(AbstractChamberRecipe::heat),
                NONNEGATIVE.optionalFieldOf("temperature", 0D).forGetter(AbstractChamberRecipe::temperature)
        ).apply(instance, factory::create));
    }

    /**
     * Mirrors the subclass constructors minus the kind, so a reference such as BeamDumpRecipe::new
     * fits.
     */
    @FunctionalInterface
    public interface Factory<R extends AbstractChamberRecipe> {
        R create(List<SizedChanceItemIngredient> items, List<SizedChanceFluidIngredient> fluids,
                 List<ParticleIngredient> particles, List<SizedChanceItemIngredient> itemProducts,
                 List<SizedChanceFluidIngredient> fluidProducts, List<ParticleBeam> particleProducts,
                 double crossSection, long energyReleased, double radiation, double heat, double temperature);
    }

    public static final class Serializer<R extends AbstractChamberRecipe> implements RecipeSerializer<R> {
        private final MapCodec<R> codec;
        private final StreamCodec<RegistryFriendlyByteBuf, R> streamCodec;

        public Serializer(ChamberKind kind, Factory<R> factory) {
            this.codec = AbstractChamberRecipe.codec(kind, factory);
            // Packets reuse the map codec, so they carry the same fields and pass the same
            // validation as JSON.
            this.streamCodec = ByteBufCodecs.fromCodecWithRegistries(codec.codec());
        }

        @Override public MapCodec<R> codec() { return codec; }

        @Override public StreamCodec<RegistryFriendlyByteBuf, R> streamCodec() { return streamCodec; }
    }
}
