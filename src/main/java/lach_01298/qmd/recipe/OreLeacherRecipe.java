/*
 * Defines an ore leacher processing recipe that takes one item and three fluids and yields one to
 * three item products and no fluid products. Data files are decoded through the map codec, whose
 * field codecs reject bad counts, chances and modifiers. The constructor repeats the same checks,
 * so recipes built any other way, including from network packets, fail with
 * IllegalArgumentException. Products are padded to three slots before they reach the base recipe.
 * The serializer pairs the map codec with a hand-written stream codec whose read order must mirror
 * its write order.
 */
package lach_01298.qmd.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.nred.nuclearcraft.recipe.BasicRecipe;
import com.nred.nuclearcraft.recipe.ProcessorRecipe;
import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.recipe.SizedChanceItemIngredient;

import java.util.ArrayList;
import java.util.List;

import lach_01298.qmd.registry.QMDBlocks;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public final class OreLeacherRecipe extends ProcessorRecipe {
    /**
     * The time modifier must be strictly positive, while power and radiation below may be zero;
     * NaN and infinities fail both checks.
     */
    private static final Codec<Double> POSITIVE_FINITE = Codec.DOUBLE.validate(value -> Double.isFinite(value) && value > 0
            ? DataResult.success(value) : DataResult.error(() -> "Ore leacher time modifier must be finite and positive"));
    private static final Codec<Double> NON_NEGATIVE_FINITE = Codec.DOUBLE.validate(value -> Double.isFinite(value) && value >= 0
            ? DataResult.success(value) : DataResult.error(() -> "Ore leacher power/radiation must be finite and nonnegative"));
    private static final Codec<SizedChanceItemIngredient> INPUT_ITEM_CODEC = SizedChanceItemIngredient.FLAT_CODEC
            .validate(OreLeacherRecipe::validateItemInput);
    private static final Codec<SizedChanceItemIngredient> PRODUCT_CODEC = SizedChanceItemIngredient.FLAT_CODEC
            .validate(OreLeacherRecipe::validateProduct);
    /**
     * Allows one to three product entries. Later entries may be empty slots, but the first is the
     * primary product and must hold an item.
     */
    private static final Codec<List<SizedChanceItemIngredient>> PRODUCTS_CODEC = PRODUCT_CODEC.listOf(1, 3)
            .validate(products -> products.getFirst().isEmpty()
            ? DataResult.error(() -> "Ore leacher primary product must not be empty")
            : DataResult.success(products));
    private static final Codec<SizedChanceFluidIngredient> FLUID_INPUT_CODEC = SizedChanceFluidIngredient.FLAT_CODEC
            .validate(OreLeacherRecipe::validateFluidInput);

    /**
     * Missing fields default to 1.0 for the time and power modifiers, 0.0 for radiation and an
     * empty fluidProducts list. Exactly one item ingredient and three fluid ingredients are
     * required, and fluidProducts may only be an empty list.
     */
    public static final MapCodec<OreLeacherRecipe> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            INPUT_ITEM_CODEC.listOf(1, 1).fieldOf("itemIngredients").forGetter(BasicRecipe::getItemIngredients),
            PRODUCTS_CODEC.fieldOf("itemProducts").forGetter(BasicRecipe::getItemProducts),
            FLUID_INPUT_CODEC.listOf(3, 3).fieldOf("fluidIngredients").forGetter(BasicRecipe::getFluidIngredients),
            SizedChanceFluidIngredient.FLAT_CODEC.listOf(0, 0).optionalFieldOf("fluidProducts", List.of())
                    .forGetter(BasicRecipe::getFluidProducts),
            POSITIVE_FINITE.optionalFieldOf("timeModifier", 1.0).forGetter(ProcessorRecipe::getProcessTimeMultiplier),
            NON_NEGATIVE_FINITE.optionalFieldOf("powerModifier", 1.0).forGetter(ProcessorRecipe::getProcessPowerMultiplier),
            NON_NEGATIVE_FINITE.optionalFieldOf("radiation", 0.0).forGetter(ProcessorRecipe::getBaseProcessRadiation)
    ).apply(instance, OreLeacherRecipe::new));

    public OreLeacherRecipe(List<SizedChanceItemIngredient> itemInputs, List<SizedChanceItemIngredient> itemResults,
                            List<SizedChanceFluidIngredient> fluidInputs, List<SizedChanceFluidIngredient> fluidResults,
                            double timeModifier, double powerModifier, double radiation) {
        // Products are padded while the super arguments are built, before the size checks below
        // run, so a bad product list throws from padProducts first. The lists are copied, so later
        // changes to the caller's lists do not reach the recipe.
        super(List.copyOf(itemInputs), padProducts(itemResults), List.copyOf(fluidInputs), List.copyOf(fluidResults),
                timeModifier, powerModifier, radiation);
        // The codec already enforces these sizes; this repeats them for direct and network
        // construction.
        if (itemInputs.size() != 1 || fluidInputs.size() != 3 || !fluidResults.isEmpty()) {
            throw new IllegalArgumentException("Ore leacher requires one item input, three fluid inputs and no fluid products");
        }
        // getOrThrow turns each error result's message into the exception's message. Products are
        // checked as passed in, without the padding that padProducts adds.
        itemInputs.forEach(input -> validateItemInput(input).getOrThrow(IllegalArgumentException::new));
        itemResults.forEach(product -> validateProduct(product).getOrThrow(IllegalArgumentException::new));
        fluidInputs.forEach(input -> validateFluidInput(input).getOrThrow(IllegalArgumentException::new));
        // These are the same ranges as the codec fields: time must be finite and above zero, and
        // power and radiation must be finite and at least zero.
        if (!Double.isFinite(timeModifier) || timeModifier <= 0 || !Double.isFinite(powerModifier) || powerModifier < 0
                || !Double.isFinite(radiation) || radiation < 0) {
            throw new IllegalArgumentException("Invalid ore leacher process modifiers");
        }
    }

    // Fills the product list up to three slots with empty ingredients.
    private static List<SizedChanceItemIngredient> padProducts(List<SizedChanceItemIngredient> products) {
        // For example, [A] becomes [A, EMPTY, EMPTY]. An empty list, four entries, or an empty or
        // zero-count first entry throws.
        if (products.isEmpty() || products.size() > 3 || products.getFirst().isEmpty() || products.getFirst().count() <= 0) {
            throw new IllegalArgumentException("Ore leacher requires one to three item products");
        }
        List<SizedChanceItemIngredient> padded = new ArrayList<>(products);
        while (padded.size() < 3)
            padded.add(SizedChanceItemIngredient.EMPTY);
        return List.copyOf(padded);
    }

    /**
     * Inputs are consumed whole: an input needs a positive count, an actual item, a chance of
     * exactly 100 and a minimum stack size of zero, and anything else gives an error result.
     */
    private static DataResult<SizedChanceItemIngredient> validateItemInput(SizedChanceItemIngredient input) {
        return input.count() <= 0 || input.isEmpty() || input.chancePercent() != 100 || input.minStackSize() != 0
                ? DataResult.error(() -> "Ore leacher item input must have a positive count and no chance modifier")
                : DataResult.success(input);
    }

    // Empty padding slots are accepted; any other product needs a positive count.
    private static DataResult<SizedChanceItemIngredient> validateProduct(SizedChanceItemIngredient product) {
        // A slot counts as empty only with no item, a zero count and a zero minimum, and it must
        // still meet the minimum and chance rules that follow. For example, count 4, minimum 2 and
        // chance 50 passes, while minimum 5 with count 4, or a chance of 0 or 101, fails.
        boolean empty = product.isEmpty() && product.count() == 0 && product.minStackSize() == 0;
        if ((!empty && (product.count() <= 0 || product.isEmpty())) || product.minStackSize() < 0
                || product.minStackSize() > product.count() || product.chancePercent() <= 0 || product.chancePercent() > 100) {
            return DataResult.error(() -> "Invalid ore leacher product count, minimum count or chance");
        }
        return DataResult.success(product);
    }

    /**
     * Follows the same rules as item inputs, and additionally the increment must be exactly 1.
     */
    private static DataResult<SizedChanceFluidIngredient> validateFluidInput(SizedChanceFluidIngredient input) {
        return input.amount() <= 0 || input.isEmpty() || input.chancePercent() != 100 || input.minStackSize() != 0 || input.increment() != 1
                ? DataResult.error(() -> "Ore leacher fluid input must have a positive amount and no chance modifier")
                : DataResult.success(input);
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return QMDRecipes.ORE_LEACHER_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return QMDRecipes.ORE_LEACHER_TYPE.get();
    }

    @Override
    public ItemStack getToastSymbol() {
        return new ItemStack(QMDBlocks.ORE_LEACHER.get());
    }

    public static final class Serializer implements RecipeSerializer<OreLeacherRecipe> {
        /**
         * The wire layout is the item-ingredient list with a varint size, then the product list
         * with a varint size, then exactly three fluid ingredients with no size prefix, then time,
         * power and radiation as doubles. Fluid products are never written and decode as an empty
         * list.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, OreLeacherRecipe> STREAM_CODEC = new StreamCodec<>() {
            @Override
            public OreLeacherRecipe decode(RegistryFriendlyByteBuf buffer) {
                List<SizedChanceItemIngredient> inputs = readItems(buffer, 1, 1);
                List<SizedChanceItemIngredient> products = readItems(buffer, 1, 3);
                List<SizedChanceFluidIngredient> fluids = new ArrayList<>(3);
                // No length is read here because encode writes the fluid ingredients without one;
                // this relies on every recipe holding exactly three.
                for (int i = 0; i < 3; i++) fluids.add(SizedChanceFluidIngredient.STREAM_CODEC.decode(buffer));
                // Java evaluates arguments left to right, so the three doubles are read in the
                // order encode wrote them. The constructor rechecks everything, so a malformed
                // packet throws IllegalArgumentException.
                return new OreLeacherRecipe(inputs, products, fluids, List.of(),
                        buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
            }

            @Override
            public void encode(RegistryFriendlyByteBuf buffer, OreLeacherRecipe recipe) {
                writeItems(buffer, recipe.getItemIngredients());
                writeItems(buffer, recipe.getItemProducts());
                recipe.getFluidIngredients().forEach(input -> SizedChanceFluidIngredient.STREAM_CODEC.encode(buffer, input));
                buffer.writeDouble(recipe.getProcessTimeMultiplier());
                buffer.writeDouble(recipe.getProcessPowerMultiplier());
                buffer.writeDouble(recipe.getBaseProcessRadiation());
            }
        };

        private static List<SizedChanceItemIngredient> readItems(RegistryFriendlyByteBuf buffer, int minimum, int maximum) {
            // The size is checked against the bounds before the list is allocated, so an
            // out-of-range varint cannot request a large list.
            int count = buffer.readVarInt();
            if (count < minimum || count > maximum) {
                throw new IllegalArgumentException("Invalid ore leacher network ingredient list size: " + count);
            }
            List<SizedChanceItemIngredient> items = new ArrayList<>(count);
            for (int i = 0; i < count; i++) items.add(SizedChanceItemIngredient.STREAM_CODEC.decode(buffer));
            return items;
        }

        private static void writeItems(RegistryFriendlyByteBuf buffer, List<SizedChanceItemIngredient> items) {
            // Writes the size prefix that readItems checks on decode.
            buffer.writeVarInt(items.size());
            items.forEach(input -> SizedChanceItemIngredient.STREAM_CODEC.encode(buffer, input));
        }

        @Override
        public MapCodec<OreLeacherRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, OreLeacherRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
