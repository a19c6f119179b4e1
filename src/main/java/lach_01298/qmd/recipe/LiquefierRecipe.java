/*
 * Defines a liquefier recipe that consumes at least a fixed amount of a fluid matching a
 * FluidIngredient and names a fluid output. The recipe also stores heat, energy, input and output
 * temperatures and a pressure coefficient. GAS and COOLANT kinds differ in the serializer and
 * recipe type they select, and in how the pressure coefficient is defaulted and validated: GAS
 * needs a positive value, COOLANT allows zero. Both the codec and the constructor enforce every
 * range, so a recipe built in code obeys the same limits as one loaded from data. Only the Input's
 * fluid is consulted when matching, and the item result is always empty.
 */
package lach_01298.qmd.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import lach_01298.qmd.registry.QMDBlocks;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.FluidIngredient;

public final class LiquefierRecipe implements Recipe<LiquefierRecipe.Input> {
  public enum Kind{GAS,COOLANT}
  /**
   * Wraps one fluid stack with no item slots; getItem throws for any index, and isEmpty follows
   * the fluid, so an empty fluid counts as an empty input.
   */
  public record Input(FluidStack fluid)implements RecipeInput{@Override public ItemStack getItem(int i){throw new IndexOutOfBoundsException(i);}@Override public int size(){return 0;}@Override public boolean isEmpty(){return fluid.isEmpty();}}
  /**
   * Finite and strictly above zero; NaN and infinities fail.
   */
  private static final Codec<Double> POSITIVE=Codec.DOUBLE.validate(v->Double.isFinite(v)&&v>0?DataResult.success(v):DataResult.error(()->"Expected a finite positive value"));
  /**
   * Finite and zero or above.
   */
  private static final Codec<Double> NON_NEGATIVE=Codec.DOUBLE.validate(v->Double.isFinite(v)&&v>=0?DataResult.success(v):DataResult.error(()->"Expected a finite nonnegative value"));
  private final Kind kind;private final FluidIngredient ingredient;private final int amount;private final FluidStack output;
  private final double heat;private final double energy;private final double pressureCoefficient;
  private final int inputTemperature;private final int outputTemperature;
  public LiquefierRecipe(Kind kind,FluidIngredient ingredient,int amount,FluidStack output,double heat,double energy,int inputTemperature,int outputTemperature,double pressureCoefficient){
    // Amount and heat must be above zero, energy, both temperatures and the coefficient must be
    // zero or above, and the output must be non-empty. For example, a COOLANT recipe with
    // coefficient 0 passes, while a GAS recipe with coefficient 0 throws.
    if(amount<=0||output.isEmpty()||!Double.isFinite(heat)||heat<=0||!Double.isFinite(energy)||energy<0||inputTemperature<0||outputTemperature<0||!Double.isFinite(pressureCoefficient)||pressureCoefficient<0||(kind==Kind.GAS&&pressureCoefficient==0))
      throw new IllegalArgumentException("Invalid liquefier recipe");
    // Only the output fluid stack is copied; the ingredient reference is stored as given.
    this.kind=kind;this.ingredient=ingredient;this.amount=amount;this.output=output.copy();this.heat=heat;this.energy=energy;
    this.inputTemperature=inputTemperature;this.outputTemperature=outputTemperature;this.pressureCoefficient=pressureCoefficient;
  }
  /**
   * Heat, amount, output and both temperatures are required, and energy defaults to 0.0. The
   * pressure coefficient defaults to 0.25 and must be positive for GAS, but defaults to 0.0 and
   * may be zero for COOLANT, matching the constructor's rule.
   */
  public static MapCodec<LiquefierRecipe> codec(Kind kind){return RecordCodecBuilder.mapCodec(i->i.group(FluidIngredient.CODEC.fieldOf("ingredient").forGetter(LiquefierRecipe::ingredient),Codec.intRange(1,Integer.MAX_VALUE).fieldOf("amount").forGetter(LiquefierRecipe::amount),FluidStack.CODEC.fieldOf("output").forGetter(LiquefierRecipe::output),POSITIVE.fieldOf("heat").forGetter(LiquefierRecipe::heat),NON_NEGATIVE.optionalFieldOf("energy",0.0).forGetter(LiquefierRecipe::energy),Codec.intRange(0,Integer.MAX_VALUE).fieldOf("input_temperature").forGetter(LiquefierRecipe::inputTemperature),Codec.intRange(0,Integer.MAX_VALUE).fieldOf("output_temperature").forGetter(LiquefierRecipe::outputTemperature),(kind==Kind.GAS?POSITIVE:NON_NEGATIVE).optionalFieldOf("pressure_coefficient",kind==Kind.GAS?0.25:0.0).forGetter(LiquefierRecipe::pressureCoefficient)).apply(i,(ingredient,amount,output,heat,energy,in,out,coefficient)->new LiquefierRecipe(kind,ingredient,amount,output,heat,energy,in,out,coefficient)));}
  public Kind kind(){return kind;}public FluidIngredient ingredient(){return ingredient;}public int amount(){return amount;}public FluidStack output(){return output.copy();}public double heat(){return heat;}public double energy(){return energy;}public int inputTemperature(){return inputTemperature;}public int outputTemperature(){return outputTemperature;}public double pressureCoefficient(){return pressureCoefficient;}
  /**
   * A match needs an accepted fluid and at least the recipe amount. For example, with amount 100,
   * a 250 mB stack of the right fluid matches but 50 mB does not. Empty fluid never matches, and
   * the item result is always EMPTY.
   */
  public boolean accepts(FluidStack s){return !s.isEmpty()&&ingredient.test(s);}@Override public boolean matches(Input i,Level l){return accepts(i.fluid())&&i.fluid().getAmount()>=amount;}@Override public ItemStack assemble(Input i,HolderLookup.Provider r){return ItemStack.EMPTY;}@Override public boolean canCraftInDimensions(int w,int h){return false;}@Override public ItemStack getResultItem(HolderLookup.Provider r){return ItemStack.EMPTY;}@Override public boolean isSpecial(){return true;}@Override public boolean isIncomplete(){return false;}
  /**
   * Both kinds use the controller block as toast icon; any kind other than GAS selects the coolant
   * serializer and type.
   */
  @Override public ItemStack getToastSymbol(){return new ItemStack(QMDBlocks.LIQUEFIER_CONTROLLER.get());}@Override public RecipeSerializer<?> getSerializer(){return kind==Kind.GAS?QMDRecipes.LIQUEFIER_GAS_SERIALIZER.get():QMDRecipes.LIQUEFIER_COOLANT_SERIALIZER.get();}@Override public RecipeType<LiquefierRecipe> getType(){return kind==Kind.GAS?QMDRecipes.LIQUEFIER_GAS_TYPE.get():QMDRecipes.LIQUEFIER_COOLANT_TYPE.get();}
  /**
   * The network codec is derived from the map codec, so synced recipes keep the kind-specific
   * defaults and validation.
   */
  public static final class Serializer implements RecipeSerializer<LiquefierRecipe>{private final MapCodec<LiquefierRecipe> codec;private final StreamCodec<RegistryFriendlyByteBuf,LiquefierRecipe> stream;public Serializer(Kind k){codec=LiquefierRecipe.codec(k);stream=ByteBufCodecs.fromCodecWithRegistries(codec.codec());}@Override public MapCodec<LiquefierRecipe> codec(){return codec;}@Override public StreamCodec<RegistryFriendlyByteBuf,LiquefierRecipe> streamCodec(){return stream;}}
}
