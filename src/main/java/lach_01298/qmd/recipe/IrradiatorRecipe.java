/*
 * Describes an irradiator recipe that matches a single item stack. PROCESS recipes turn that item
 * into an output item, while FUEL recipes must have no output and carry a multiplier and a
 * radiation value. As with the other recipe kinds, the Serializer fixes the kind and the kind
 * selects the serializer and recipe type. The codec checks each number on decode, and the
 * constructor adds the rule about whether an output may be present.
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
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;

public final class IrradiatorRecipe implements Recipe<SingleRecipeInput> {
  public enum Kind{PROCESS,FUEL}
  /**
   * Accepts only finite values above zero, so NaN, infinities, 0 and negatives all fail at decode
   * time.
   */
  private static final Codec<Double> POSITIVE=Codec.DOUBLE.validate(v->Double.isFinite(v)&&v>0?DataResult.success(v):DataResult.error(()->"Expected positive finite multiplier"));
  /**
   * Same as above but 0 is allowed.
   */
  private static final Codec<Double> NON_NEGATIVE=Codec.DOUBLE.validate(v->Double.isFinite(v)&&v>=0?DataResult.success(v):DataResult.error(()->"Expected nonnegative finite radiation"));
  private final Kind kind; private final Ingredient ingredient; private final ItemStack output; private final double multiplier; private final double radiation;
  public IrradiatorRecipe(Kind kind,Ingredient ingredient,ItemStack output,double multiplier,double radiation){
    // Besides the numeric ranges, output presence must fit the kind. For example, a FUEL recipe
    // that names an output item throws, and so does a PROCESS recipe with output left at its EMPTY
    // default. Such a mismatch surfaces as this exception, not as a codec error.
    if(!Double.isFinite(multiplier)||multiplier<=0||!Double.isFinite(radiation)||radiation<0||kind==Kind.PROCESS&&output.isEmpty()||kind==Kind.FUEL&&!output.isEmpty())throw new IllegalArgumentException("Invalid irradiator recipe");
    // The output stack is copied in, and the accessor copies it out again, so the stored stack is
    // never shared.
    this.kind=kind;this.ingredient=ingredient;this.output=output.copy();this.multiplier=multiplier;this.radiation=radiation;
  }
  public static MapCodec<IrradiatorRecipe> codec(Kind kind){
    // A non-empty ingredient is required. Output defaults to EMPTY so fuel files can omit it,
    // multiplier defaults to 1.0 and radiation to 0.0.
    return RecordCodecBuilder.mapCodec(i->i.group(Ingredient.CODEC_NONEMPTY.fieldOf("ingredient").forGetter(IrradiatorRecipe::ingredient),ItemStack.OPTIONAL_CODEC.optionalFieldOf("output",ItemStack.EMPTY).forGetter(IrradiatorRecipe::output),POSITIVE.optionalFieldOf("multiplier",1.0).forGetter(IrradiatorRecipe::multiplier),NON_NEGATIVE.optionalFieldOf("radiation",0.0).forGetter(IrradiatorRecipe::radiation)).apply(i,(ingredient,output,multiplier,radiation)->new IrradiatorRecipe(kind,ingredient,output,multiplier,radiation)));
  }
  public Kind kind(){return kind;}
  public Ingredient ingredient(){return ingredient;}
  public ItemStack output(){return output.copy();}
  public double multiplier(){return multiplier;}
  public double radiation(){return radiation;}
  /**
   * An empty stack is rejected before the ingredient test, so an ingredient that would accept air
   * still cannot match.
   */
  public boolean accepts(ItemStack stack){return !stack.isEmpty()&&ingredient.test(stack);}
  @Override public boolean matches(SingleRecipeInput input, Level level){return accepts(input.item());}
  /**
   * Returns a fresh copy each call, which is EMPTY for FUEL recipes.
   */
  @Override public ItemStack assemble(SingleRecipeInput input, HolderLookup.Provider registries){return output();}
  @Override public boolean canCraftInDimensions(int w,int h){return false;}
  @Override public ItemStack getResultItem(HolderLookup.Provider registries){return output();}
  @Override public boolean isSpecial(){return true;}
  @Override public boolean isIncomplete(){return false;}
  @Override public RecipeSerializer<?> getSerializer(){return kind==Kind.PROCESS?QMDRecipes.IRRADIATOR_SERIALIZER.get():QMDRecipes.IRRADIATOR_FUEL_SERIALIZER.get();}
  @Override public RecipeType<IrradiatorRecipe> getType(){return kind==Kind.PROCESS?QMDRecipes.IRRADIATOR_TYPE.get():QMDRecipes.IRRADIATOR_FUEL_TYPE.get();}
  /**
   * Both kinds show the same irradiator block.
   */
  @Override public ItemStack getToastSymbol(){return new ItemStack(QMDBlocks.IRRADIATOR.get());}
  /**
   * The network codec is built from the map codec, so synced recipes pass the same validation as
   * data files.
   */
  public static final class Serializer implements RecipeSerializer<IrradiatorRecipe>{private final MapCodec<IrradiatorRecipe> codec;private final StreamCodec<RegistryFriendlyByteBuf,IrradiatorRecipe> stream;public Serializer(Kind k){codec=IrradiatorRecipe.codec(k);stream=ByteBufCodecs.fromCodecWithRegistries(codec.codec());}@Override public MapCodec<IrradiatorRecipe> codec(){return codec;}@Override public StreamCodec<RegistryFriendlyByteBuf,IrradiatorRecipe> streamCodec(){return stream;}}
}
