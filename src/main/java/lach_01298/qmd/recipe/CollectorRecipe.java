/*
 * Defines a data-driven recipe that yields a fluid from a collector when the block, biome and
 * dimension in an Input satisfy a WorldCondition. One record covers both liquid and atmosphere
 * collectors. The kind is not read from data: each Serializer fixes it, and the kind then picks
 * the serializer, recipe type and toast icon. Decoding runs through codec(kind), whose output
 * check is repeated in the constructor. The item-crafting methods only return empty stacks, so the
 * fluid is read through output().
 */
package lach_01298.qmd.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Objects;

import lach_01298.qmd.registry.QMDBlocks;
import lach_01298.qmd.registry.QMDRecipes;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

public record CollectorRecipe(CollectorRecipe.Kind kind, WorldCondition world, FluidStack output, int priority) implements Recipe<CollectorRecipe.Input> {
  /**
   * Rejects empty or non-positive fluid stacks while decoding, so a bad data file fails as a
   * DataResult error rather than reaching the constructor's exception.
   */
  private static final Codec<FluidStack> OUTPUT_CODEC = FluidStack.CODEC.validate(output -> !output.isEmpty() && output.getAmount() > 0
      ? DataResult.success(output) : DataResult.error(() -> "Collector output amount must be positive"));
  /**
   * Kind and world must be non-null, and the output is copied so that later changes to the
   * caller's stack cannot alter the recipe.
   */
  public CollectorRecipe{kind= Objects.requireNonNull(kind); world= Objects.requireNonNull(world); if(output.isEmpty()||output.getAmount()<=0)throw new IllegalArgumentException("Collector output amount must be positive"); output=output.copy();}
  /**
   * When omitted, world defaults to WorldCondition.ANY and priority to 0, and priority has no
   * range check. Because kind is a parameter, the same JSON decodes as either kind, depending on
   * which serializer reads it.
   */
  public static MapCodec<CollectorRecipe> codec(Kind kind){return RecordCodecBuilder.mapCodec(i->i.group(WorldCondition.CODEC.optionalFieldOf("world",WorldCondition.ANY).forGetter(CollectorRecipe::world),OUTPUT_CODEC.fieldOf("output").forGetter(CollectorRecipe::output),Codec.INT.optionalFieldOf("priority",0).forGetter(CollectorRecipe::priority)).apply(i,(w,o,p)->new CollectorRecipe(kind,w,o,p)));}
  /**
   * Hands out a copy, so callers may modify the result; the codec's getter also goes through this.
   */
  @Override public FluidStack output(){return output.copy();}
  /**
   * The level is ignored; the result depends only on the world condition tested against the
   * input's block, biome and dimension.
   */
  @Override public boolean matches(Input in, Level level){return world.matches(in.block(),in.biome(),in.dimension());}
  @Override public ItemStack assemble(Input in, HolderLookup.Provider r){return ItemStack.EMPTY;}
  @Override public boolean canCraftInDimensions(int w,int h){return false;}
  @Override public ItemStack getResultItem(HolderLookup.Provider r){return ItemStack.EMPTY;}
  @Override public boolean isSpecial(){return true;}
  @Override public boolean isIncomplete(){return false;}
  /**
   * Any kind other than LIQUID maps to the atmosphere serializer, and the same split applies to
   * the type and toast below.
   */
  @Override public RecipeSerializer<?> getSerializer(){return kind==Kind.LIQUID?QMDRecipes.LIQUID_COLLECTOR_SERIALIZER.get():QMDRecipes.ATMOSPHERE_COLLECTOR_SERIALIZER.get();}
  @Override public RecipeType<CollectorRecipe> getType(){return kind==Kind.LIQUID?QMDRecipes.LIQUID_COLLECTOR_TYPE.get():QMDRecipes.ATMOSPHERE_COLLECTOR_TYPE.get();}
  @Override public ItemStack getToastSymbol(){return new ItemStack(kind==Kind.LIQUID?QMDBlocks.LIQUID_COLLECTOR.get():QMDBlocks.ATMOSPHERE_COLLECTOR.get());}
  public enum Kind{LIQUID,ATMOSPHERE}
  /**
   * Carries no items: size is 0 and getItem throws for every index, yet isEmpty reports false so
   * the input is never treated as empty.
   */
  public record Input(BlockState block,Holder<Biome> biome,ResourceKey<Level> dimension) implements RecipeInput{@Override public ItemStack getItem(int i){throw new IndexOutOfBoundsException("Collectors do not have item inputs");}@Override public int size(){return 0;}@Override public boolean isEmpty(){return false;}}
  /**
   * The network codec is derived from the map codec with registry access, so synced recipes use
   * the same fields, defaults and validation as data files.
   */
  public static final class Serializer implements RecipeSerializer<CollectorRecipe>{private final MapCodec<CollectorRecipe> codec;private final StreamCodec<RegistryFriendlyByteBuf,CollectorRecipe> streamCodec;public Serializer(Kind k){codec=CollectorRecipe.codec(k);streamCodec=ByteBufCodecs.fromCodecWithRegistries(codec.codec());}@Override public MapCodec<CollectorRecipe> codec(){return codec;}@Override public StreamCodec<RegistryFriendlyByteBuf,CollectorRecipe> streamCodec(){return streamCodec;}}
}
