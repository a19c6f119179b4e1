/*
 * Holds the shared data and rules of accelerator recipes: an optional item and fluid input, a
 * particle beam, up to four item and four fluid products, heat, temperature and time. Each
 * subclass passes its constructor as a Factory to a Serializer. The Serializer's data codec fills
 * in defaults for missing fields, and its network codec reuses that same codec. Both paths end in
 * the constructor, which throws IllegalArgumentException on out-of-range values. The game tests an
 * Input of one item stack and one fluid stack through matches, and a recipe with an ingredient
 * that resolves to nothing never matches.
 */
package lach_01298.qmd.recipe.accelerator;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;
import com.nred.nuclearcraft.recipe.SizedChanceItemIngredient;

import java.util.List;

import lach_01298.qmd.particle.ParticleBeam;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.DataComponentFluidIngredient;

public abstract class AbstractAcceleratorRecipe implements Recipe<AbstractAcceleratorRecipe.Input> {

   // Accepts either a full sized ingredient or a plain fluid stack, which is matched by its exact components
   private static final Codec<SizedChanceFluidIngredient> FLUID_INPUT_CODEC = Codec.either(SizedChanceFluidIngredient.FLAT_CODEC, FluidStack.OPTIONAL_CODEC).xmap(input -> input.map(ingredient -> ingredient, stack -> stack.isEmpty() ? SizedChanceFluidIngredient.EMPTY : new SizedChanceFluidIngredient(DataComponentFluidIngredient.of(true, stack), stack.getAmount())), Either::left);

   private final AcceleratorRecipeKind mode;
   private final Ingredient item;
   private final int itemCount;
   private final SizedChanceFluidIngredient fluid;
   private final ParticleBeam particle;
   private final List<SizedChanceItemIngredient> itemProducts;
   private final List<SizedChanceFluidIngredient> fluidProducts;
   private final int heat;
   private final int temperature;
   private final double time;

   protected AbstractAcceleratorRecipe(AcceleratorRecipeKind mode, Ingredient item, int itemCount, SizedChanceFluidIngredient fluid, ParticleBeam particle, List<SizedChanceItemIngredient> itemProducts, List<SizedChanceFluidIngredient> fluidProducts, int heat, int temperature, double time) {
      // An empty input fluid skips the amount check, but any fluid input still needs a 100 percent
      // chance and a minimum stack size of 0. Time must be finite and above zero, so NaN, infinity
      // or 0 all throw.
      if (itemCount < 1 || heat < 0 || (!fluid.isEmpty() && fluid.amount() <= 0) || fluid.chancePercent() != 100 || fluid.minStackSize() != 0 || temperature < 0 || !Double.isFinite(time) || time <= 0 || itemProducts.size() > 4 || fluidProducts.size() > 4) {
         throw new IllegalArgumentException("Invalid accelerator recipe");
      }
      this.mode = mode;
      this.item = item;
      this.itemCount = itemCount;
      this.fluid = fluid;
      this.particle = particle;
      // List.copyOf makes unmodifiable lists and throws on null elements, and the getters hand out
      // these lists as they are.
      this.itemProducts = List.copyOf(itemProducts);
      this.fluidProducts = List.copyOf(fluidProducts);
      this.heat = heat;
      this.temperature = temperature;
      this.time = time;
      // Each product needs a size of at least zero, a minimum size no larger than that size, and a
      // chance of at most 100. For example, count 2 with minStackSize 3 throws.
      if (this.itemProducts.stream().anyMatch(p -> p.count() < 0 || p.minStackSize() > p.count() || p.chancePercent() > 100) || this.fluidProducts.stream().anyMatch(p -> p.amount() < 0 || p.minStackSize() > p.amount() || p.chancePercent() > 100)) {
         throw new IllegalArgumentException("Invalid accelerator product bounds");
      }
   }

   /**
    * Missing fields decode to an empty item, count 1, empty fluid, empty particle, no products,
    * heat 0, temperature 293 and time 1. The item count is limited to 1–64 and the temperature to
    * 0–400 here, which is tighter than the constructor. Time has no range here, so a time of 0 in
    * data reaches the constructor and throws there.
    */
   private static <R extends AbstractAcceleratorRecipe> MapCodec<R> codec(final Factory<R> factory) {
      return RecordCodecBuilder.mapCodec(i -> i.group(Ingredient.CODEC.optionalFieldOf("item", Ingredient.EMPTY).forGetter(AbstractAcceleratorRecipe::item), Codec.intRange(1, 64).optionalFieldOf("item_count", 1).forGetter(AbstractAcceleratorRecipe::itemCount), FLUID_INPUT_CODEC.optionalFieldOf("fluid", SizedChanceFluidIngredient.EMPTY).forGetter(AbstractAcceleratorRecipe::fluid), ParticleBeam.CODEC.optionalFieldOf("particle", ParticleBeam.EMPTY).forGetter(AbstractAcceleratorRecipe::particle), SizedChanceItemIngredient.FLAT_CODEC.listOf().optionalFieldOf("items", List.of()).forGetter(AbstractAcceleratorRecipe::itemProducts), SizedChanceFluidIngredient.FLAT_CODEC.listOf().optionalFieldOf("fluids", List.of()).forGetter(AbstractAcceleratorRecipe::fluidProducts), Codec.intRange(0, Integer.MAX_VALUE).optionalFieldOf("heat", 0).forGetter(AbstractAcceleratorRecipe::heat), Codec.intRange(0, 400).optionalFieldOf("temperature", 293).forGetter(AbstractAcceleratorRecipe::temperature), Codec.DOUBLE.optionalFieldOf("time", 1D).forGetter(AbstractAcceleratorRecipe::time)).apply(i, (item, itemCount, fluid, particle, itemProducts, fluidProducts, heat, temperature, time) -> factory.create(item, itemCount, fluid, particle, itemProducts, fluidProducts, heat, temperature, time)));
   }

   public final AcceleratorRecipeKind mode() {
      return this.mode;
   }

   public final Ingredient item() {
      return this.item;
   }

   public final int itemCount() {
      return this.itemCount;
   }

   public final ParticleBeam particle() {
      return this.particle;
   }

   public final List<SizedChanceItemIngredient> itemProducts() {
      return this.itemProducts;
   }

   public final List<SizedChanceFluidIngredient> fluidProducts() {
      return this.fluidProducts;
   }

   public final int heat() {
      return this.heat;
   }

   public final int temperature() {
      return this.temperature;
   }

   public final double time() {
      return this.time;
   }

   public final SizedChanceFluidIngredient fluid() {
      return this.fluid;
   }

   /**
    * Unlike fluids(), no copy() is applied to these stacks.
    */
   public List<ItemStack> items() {
      return this.itemProducts.stream().map(SizedChanceItemIngredient::getStackRaw).toList();
   }

   public List<FluidStack> fluids() {
      return this.fluidProducts.stream().map(p -> p.getStackRaw().copy()).toList();
   }

   @Override
   public boolean matches(Input input, Level level) {
      // An empty item or fluid ingredient accepts anything in that slot. Otherwise the stack must
      // pass the ingredient and reach the required size: with itemCount 4, a matching stack of 3
      // fails. The level is not consulted.
      return !this.isIncomplete() && (this.item.isEmpty() || this.item.test(input.item) && input.item.getCount() >= this.itemCount) && (this.fluid.isEmpty() || this.fluid.test(input.fluid) && input.fluid.getAmount() >= this.fluid.amount());
   }

   @Override
   public ItemStack assemble(Input input, HolderLookup.Provider registries) {
      // Products come from the item and fluid product lists, so this always returns an empty
      // stack.
      return ItemStack.EMPTY;
   }

   public boolean canCraftInDimensions(int width, int height) {
      return false;
   }

   public ItemStack getResultItem(HolderLookup.Provider registries) {
      // Only the first item product is reported, and the result is empty when there are no item
      // products.
      return this.itemProducts.isEmpty() ? ItemStack.EMPTY : this.itemProducts.getFirst().getStackRaw();
   }

   public boolean isSpecial() {
      return true;
   }

   // A non-empty ingredient that resolves to nothing (e.g. an empty tag) leaves the recipe unusable
   public boolean isIncomplete() {
      // Empty ingredients are exempt, and the item input is never checked here, only the fluid
      // input and the products.
      return !this.fluid.isEmpty() && this.fluid.getFluidsRaw().length == 0 || this.itemProducts.stream().anyMatch(p -> !p.isEmpty() && p.getItemsRaw().length == 0) || this.fluidProducts.stream().anyMatch(p -> !p.isEmpty() && p.getFluidsRaw().length == 0);
   }

   public abstract RecipeSerializer<? extends AbstractAcceleratorRecipe> getSerializer();

   public abstract RecipeType<? extends AbstractAcceleratorRecipe> getType();

   /**
    * The parameters mirror the subclass constructors minus the kind, so a constructor reference
    * can serve as the factory.
    */
   @FunctionalInterface
   public interface Factory<R extends AbstractAcceleratorRecipe> {
      R create(Ingredient item, int itemCount, SizedChanceFluidIngredient fluid, ParticleBeam particle, List<SizedChanceItemIngredient> itemProducts, List<SizedChanceFluidIngredient> fluidProducts, int heat, int temperature, double time);
   }

   public static final class Serializer<R extends AbstractAcceleratorRecipe> implements RecipeSerializer<R> {

      private final MapCodec<R> codec;
      private final StreamCodec<RegistryFriendlyByteBuf, R> streamCodec;

      public Serializer(Factory<R> factory) {
         this.codec = AbstractAcceleratorRecipe.codec(factory);
         // The stream codec is derived from the map codec, so network and data share one field
         // layout and set of defaults, and encoding goes through the registries.
         this.streamCodec = ByteBufCodecs.fromCodecWithRegistries(this.codec.codec());
      }

      public MapCodec<R> codec() {
         return this.codec;
      }

      public StreamCodec<RegistryFriendlyByteBuf, R> streamCodec() {
         return this.streamCodec;
      }
   }

   /**
    * Only the item slot is exposed through getItem. matches reads the fluid directly from the
    * record.
    */
   public record Input(ItemStack item, FluidStack fluid) implements RecipeInput {

      public ItemStack getItem(int index) {
         // Index 0 is the only valid slot, and any other index throws.
         if (index != 0) throw new IndexOutOfBoundsException(index);
         return this.item;
      }

      public int size() {
         return 1;
      }

      public boolean isEmpty() {
         // The input counts as empty only when both the item and the fluid are empty.
         return this.item.isEmpty() && this.fluid.isEmpty();
      }
   }
}
