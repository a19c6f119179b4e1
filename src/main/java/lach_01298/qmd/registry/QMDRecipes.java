/*
 * Declares the mod's recipe types, recipe serializers and recipe-condition codecs as deferred
 * entries under the "qmd" namespace, and holds the NuclearCraft ore-leacher handler. Static field
 * initializers and the static block queue every entry into one of three DeferredRegisters when the
 * class is first loaded. register must then attach those registers to the mod event bus so the
 * entries are created during registry events. Each recipe type is paired with a serializer under
 * the same path. initialize is a separate, repeat-safe step that hands the handler to NCRecipes.
 */
package lach_01298.qmd.registry;

import com.mojang.serialization.MapCodec;
import com.nred.nuclearcraft.recipe.NCRecipes;

import lach_01298.qmd.item.equipment.EquipmentEnabledCondition;
import lach_01298.qmd.item.equipment.HevArmorDyeRecipe;
import lach_01298.qmd.recipe.CollectorRecipe;
import lach_01298.qmd.recipe.IrradiatorRecipe;
import lach_01298.qmd.recipe.LiquefierRecipe;
import lach_01298.qmd.recipe.OreLeacherRecipe;
import lach_01298.qmd.recipe.OverrideNCRecipesCondition;
import lach_01298.qmd.recipe.accelerator.AbstractAcceleratorRecipe;
import lach_01298.qmd.recipe.accelerator.AcceleratorCoolingRecipe;
import lach_01298.qmd.recipe.accelerator.AcceleratorSourceRecipe;
import lach_01298.qmd.recipe.accelerator.MassSpectrometerRecipe;
import lach_01298.qmd.recipe.chamber.AbstractChamberRecipe;
import lach_01298.qmd.recipe.chamber.BeamDumpRecipe;
import lach_01298.qmd.recipe.chamber.CellFillingRecipe;
import lach_01298.qmd.recipe.chamber.ChamberKind;
import lach_01298.qmd.recipe.chamber.CollisionChamberRecipe;
import lach_01298.qmd.recipe.chamber.DecayChamberRecipe;
import lach_01298.qmd.recipe.chamber.NeutralContainmentRecipe;
import lach_01298.qmd.recipe.chamber.NucleosynthesisChamberRecipe;
import lach_01298.qmd.recipe.chamber.TargetChamberRecipe;
import lach_01298.qmd.recipe.chamber.VacuumChamberHeatingRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class QMDRecipes {
    // Recipe-infrastructure NeoForge registries: the recipe types, their serializers, and the
    // recipe conditions.
    public static final String HANDLER_NAME = "qmd:ore_leacher";

    /**
     * Must stay above every field that registers into it: static initializers run in textual
     * order, so moving it below a TYPES.register or chamberType call would hit a null register at
     * class load.
     */
    public static final DeferredRegister<RecipeType<?>> TYPES =
        DeferredRegister.create(Registries.RECIPE_TYPE, "qmd");

    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
        DeferredRegister.create(Registries.RECIPE_SERIALIZER, "qmd");

    /**
     * Holds condition codecs rather than conditions; its entries are added in the static block
     * below because no field keeps their holders.
     */
    public static final DeferredRegister<MapCodec<? extends ICondition>> CONDITIONS =
        DeferredRegister.create(NeoForgeRegistries.Keys.CONDITION_CODECS, "qmd");

    /**
     * The supplier runs when the registry event fires, not at class load, so this holder resolves
     * only after register has attached TYPES to the bus.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<OreLeacherRecipe>> ORE_LEACHER_TYPE =
        TYPES.register("ore_leacher", () -> RecipeType.simple(ResourceLocation.parse(HANDLER_NAME)));

    public static final DeferredHolder<RecipeSerializer<?>, OreLeacherRecipe.Serializer> ORE_LEACHER_SERIALIZER =
        SERIALIZERS.register("ore_leacher", OreLeacherRecipe.Serializer::new);

    /**
     * Liquid and atmosphere collectors share the CollectorRecipe class but have distinct types, so
     * recipes of each are looked up under their own type.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<CollectorRecipe>> LIQUID_COLLECTOR_TYPE =
        TYPES.register("liquid_collector", () -> RecipeType.simple(ResourceLocation.parse("qmd:liquid_collector")));

    public static final DeferredHolder<RecipeType<?>, RecipeType<CollectorRecipe>> ATMOSPHERE_COLLECTOR_TYPE =
        TYPES.register("atmosphere_collector", () -> RecipeType.simple(ResourceLocation.parse("qmd:atmosphere_collector")));

    /**
     * Each collector type gets its own serializer instance, and the Kind argument tells it which
     * variant it decodes; the registered path matches the type path above.
     */
    public static final DeferredHolder<RecipeSerializer<?>, CollectorRecipe.Serializer> LIQUID_COLLECTOR_SERIALIZER =
        SERIALIZERS.register("liquid_collector", () -> new CollectorRecipe.Serializer(CollectorRecipe.Kind.LIQUID));

    public static final DeferredHolder<RecipeSerializer<?>, CollectorRecipe.Serializer> ATMOSPHERE_COLLECTOR_SERIALIZER =
        SERIALIZERS.register("atmosphere_collector", () -> new CollectorRecipe.Serializer(CollectorRecipe.Kind.ATMOSPHERE));

    // Ore leacher recipe-handler definition.
    public static final NCRecipes.BasicProcessorRecipeHandler ORE_LEACHER_HANDLER = new NCRecipes.BasicProcessorRecipeHandler(HANDLER_NAME, 1, 3, 3, 0) {};

    /**
     * Records whether initialize has already given ORE_LEACHER_HANDLER to NCRecipes. The handler
     * itself is built eagerly when the class loads, unlike the deferred entries, but it is only
     * published through initialize.
     */
    private static boolean initialized;

    // --- Accelerator recipe types and serializers ---
    public static final DeferredHolder<RecipeType<?>, RecipeType<AcceleratorSourceRecipe>> ACCELERATOR_SOURCE_TYPE =
            TYPES.register("accelerator_source", () -> RecipeType.simple(ResourceLocation.fromNamespaceAndPath("qmd", "accelerator_source")));

    /**
     * Built through the recipe class's static serializer factory rather than a constructor; the
     * cooling and mass-spectrometer entries below follow the same pattern.
     */
    public static final DeferredHolder<RecipeSerializer<?>, AbstractAcceleratorRecipe.Serializer<AcceleratorSourceRecipe>> ACCELERATOR_SOURCE_SERIALIZER =
            SERIALIZERS.register("accelerator_source", AcceleratorSourceRecipe::serializer);

    public static final DeferredHolder<RecipeType<?>, RecipeType<AcceleratorCoolingRecipe>> ACCELERATOR_COOLING_TYPE =
            TYPES.register("accelerator_cooling", () -> RecipeType.simple(ResourceLocation.fromNamespaceAndPath("qmd", "accelerator_cooling")));

    public static final DeferredHolder<RecipeSerializer<?>, AbstractAcceleratorRecipe.Serializer<AcceleratorCoolingRecipe>> ACCELERATOR_COOLING_SERIALIZER =
            SERIALIZERS.register("accelerator_cooling", AcceleratorCoolingRecipe::serializer);

    public static final DeferredHolder<RecipeType<?>, RecipeType<MassSpectrometerRecipe>> MASS_SPECTROMETER_TYPE =
            TYPES.register("mass_spectrometer", () -> RecipeType.simple(ResourceLocation.fromNamespaceAndPath("qmd", "mass_spectrometer")));

    public static final DeferredHolder<RecipeSerializer<?>, AbstractAcceleratorRecipe.Serializer<MassSpectrometerRecipe>> MASS_SPECTROMETER_SERIALIZER =
            SERIALIZERS.register("mass_spectrometer", MassSpectrometerRecipe::serializer);

    // --- Accelerator vacuum-chamber recipe types and serializers ---
    public static final DeferredHolder<RecipeType<?>, RecipeType<TargetChamberRecipe>> TARGET_CHAMBER_TYPE =
            chamberType(ChamberKind.TARGET_CHAMBER);
    /**
     * Uses ChamberKind.id() as the path, the same value chamberType uses for the type, so each
     * chamber's type and serializer stay under one name as long as both read the same kind.
     */
    public static final DeferredHolder<RecipeSerializer<?>, AbstractChamberRecipe.Serializer<TargetChamberRecipe>> TARGET_CHAMBER_SERIALIZER =
            SERIALIZERS.register(ChamberKind.TARGET_CHAMBER.id(), TargetChamberRecipe::serializer);

    public static final DeferredHolder<RecipeType<?>, RecipeType<DecayChamberRecipe>> DECAY_CHAMBER_TYPE =
            chamberType(ChamberKind.DECAY_CHAMBER);
    public static final DeferredHolder<RecipeSerializer<?>, AbstractChamberRecipe.Serializer<DecayChamberRecipe>> DECAY_CHAMBER_SERIALIZER =
            SERIALIZERS.register(ChamberKind.DECAY_CHAMBER.id(), DecayChamberRecipe::serializer);

    public static final DeferredHolder<RecipeType<?>, RecipeType<CollisionChamberRecipe>> COLLISION_CHAMBER_TYPE =
            chamberType(ChamberKind.COLLISION_CHAMBER);
    public static final DeferredHolder<RecipeSerializer<?>, AbstractChamberRecipe.Serializer<CollisionChamberRecipe>> COLLISION_CHAMBER_SERIALIZER =
            SERIALIZERS.register(ChamberKind.COLLISION_CHAMBER.id(), CollisionChamberRecipe::serializer);

    public static final DeferredHolder<RecipeType<?>, RecipeType<BeamDumpRecipe>> BEAM_DUMP_TYPE =
            chamberType(ChamberKind.BEAM_DUMP);
    public static final DeferredHolder<RecipeSerializer<?>, AbstractChamberRecipe.Serializer<BeamDumpRecipe>> BEAM_DUMP_SERIALIZER =
            SERIALIZERS.register(ChamberKind.BEAM_DUMP.id(), BeamDumpRecipe::serializer);

    public static final DeferredHolder<RecipeType<?>, RecipeType<NeutralContainmentRecipe>> NEUTRAL_CONTAINMENT_TYPE =
            chamberType(ChamberKind.NEUTRAL_CONTAINMENT);
    public static final DeferredHolder<RecipeSerializer<?>, AbstractChamberRecipe.Serializer<NeutralContainmentRecipe>> NEUTRAL_CONTAINMENT_SERIALIZER =
            SERIALIZERS.register(ChamberKind.NEUTRAL_CONTAINMENT.id(), NeutralContainmentRecipe::serializer);

    public static final DeferredHolder<RecipeType<?>, RecipeType<CellFillingRecipe>> CELL_FILLING_TYPE =
            chamberType(ChamberKind.CELL_FILLING);
    public static final DeferredHolder<RecipeSerializer<?>, AbstractChamberRecipe.Serializer<CellFillingRecipe>> CELL_FILLING_SERIALIZER =
            SERIALIZERS.register(ChamberKind.CELL_FILLING.id(), CellFillingRecipe::serializer);

    public static final DeferredHolder<RecipeType<?>, RecipeType<NucleosynthesisChamberRecipe>> NUCLEOSYNTHESIS_CHAMBER_TYPE =
            chamberType(ChamberKind.NUCLEOSYNTHESIS_CHAMBER);
    public static final DeferredHolder<RecipeSerializer<?>, AbstractChamberRecipe.Serializer<NucleosynthesisChamberRecipe>> NUCLEOSYNTHESIS_CHAMBER_SERIALIZER =
            SERIALIZERS.register(ChamberKind.NUCLEOSYNTHESIS_CHAMBER.id(), NucleosynthesisChamberRecipe::serializer);

    public static final DeferredHolder<RecipeType<?>, RecipeType<VacuumChamberHeatingRecipe>> VACUUM_CHAMBER_HEATING_TYPE =
            chamberType(ChamberKind.VACUUM_CHAMBER_HEATING);
    public static final DeferredHolder<RecipeSerializer<?>, AbstractChamberRecipe.Serializer<VacuumChamberHeatingRecipe>> VACUUM_CHAMBER_HEATING_SERIALIZER =
            SERIALIZERS.register(ChamberKind.VACUUM_CHAMBER_HEATING.id(), VacuumChamberHeatingRecipe::serializer);

    /**
     * Registers a chamber recipe type at path kind.id() and gives it the location qmd:kind.id();
     * for a kind whose id() is "x", both the registry key and the type's location are qmd:x. The
     * explicit <R> on simple ties the created type to the caller's field type, because the kind
     * argument carries no recipe class. It is called from field initializers, so it relies on
     * TYPES being assigned before those fields.
     */
    private static <R extends AbstractChamberRecipe> DeferredHolder<RecipeType<?>, RecipeType<R>> chamberType(ChamberKind kind) {
        return TYPES.register(kind.id(),
                () -> RecipeType.<R>simple(ResourceLocation.fromNamespaceAndPath("qmd", kind.id())));
    }

    // --- Liquefier recipe types and serializers ---
    public static final DeferredHolder<RecipeType<?>, RecipeType<LiquefierRecipe>> LIQUEFIER_GAS_TYPE = TYPES
            .register("liquefier", () -> RecipeType.simple(ResourceLocation.parse("qmd:liquefier")));
    /**
     * Gas and coolant liquefier recipes share LiquefierRecipe but are split into two types, each
     * paired with a serializer bound to the matching Kind.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<LiquefierRecipe>> LIQUEFIER_COOLANT_TYPE = TYPES
            .register("liquefier_coolant", () -> RecipeType.simple(ResourceLocation.parse("qmd:liquefier_coolant")));
    public static final DeferredHolder<RecipeSerializer<?>, LiquefierRecipe.Serializer> LIQUEFIER_GAS_SERIALIZER = SERIALIZERS
            .register("liquefier", () -> new LiquefierRecipe.Serializer(LiquefierRecipe.Kind.GAS));
    public static final DeferredHolder<RecipeSerializer<?>, LiquefierRecipe.Serializer> LIQUEFIER_COOLANT_SERIALIZER = SERIALIZERS
            .register("liquefier_coolant", () -> new LiquefierRecipe.Serializer(LiquefierRecipe.Kind.COOLANT));

    // --- Irradiator recipe types and serializers ---
    public static final DeferredHolder<RecipeType<?>, RecipeType<IrradiatorRecipe>> IRRADIATOR_TYPE = TYPES
            .register("irradiator", () -> RecipeType.simple(ResourceLocation.parse("qmd:irradiator")));
    /**
     * Fuel and processing recipes share IrradiatorRecipe; the serializer registered under each
     * path passes a different Kind, which selects the variant a recipe entry decodes as.
     */
    public static final DeferredHolder<RecipeType<?>, RecipeType<IrradiatorRecipe>> IRRADIATOR_FUEL_TYPE = TYPES
            .register("irradiator_fuel", () -> RecipeType.simple(ResourceLocation.parse("qmd:irradiator_fuel")));
    public static final DeferredHolder<RecipeSerializer<?>, IrradiatorRecipe.Serializer> IRRADIATOR_SERIALIZER = SERIALIZERS
            .register("irradiator", () -> new IrradiatorRecipe.Serializer(IrradiatorRecipe.Kind.PROCESS));
    public static final DeferredHolder<RecipeSerializer<?>, IrradiatorRecipe.Serializer> IRRADIATOR_FUEL_SERIALIZER = SERIALIZERS
            .register("irradiator_fuel", () -> new IrradiatorRecipe.Serializer(IrradiatorRecipe.Kind.FUEL));

    // --- HEV armour dye crafting recipe serializer ---
    public static final DeferredHolder<RecipeSerializer<?>, SimpleCraftingRecipeSerializer<HevArmorDyeRecipe>> ARMOUR_DYE_SERIALIZER =
            SERIALIZERS.register("armour_dye", () -> new SimpleCraftingRecipeSerializer<>(HevArmorDyeRecipe::new));

    static {
        // Recipe condition codecs.
        CONDITIONS.register("override_nc_recipes", () -> OverrideNCRecipesCondition.CODEC);
        // Each supplier returns an existing CODEC constant; registering it under
        // "equipment_enabled" lets recipe data refer to the condition as qmd:equipment_enabled.
        CONDITIONS.register("equipment_enabled", () -> EquipmentEnabledCondition.CODEC);
    }

    /**
     * Call once with the mod event bus during mod construction. Calling it also loads the class,
     * so every static registration above is already queued when the registers attach. Without this
     * call none of the holders ever resolve.
     */
    public static void register(IEventBus modEventBus) {
        TYPES.register(modEventBus);
        SERIALIZERS.register(modEventBus);
        CONDITIONS.register(modEventBus);
    }

    /**
     * Synchronized together with the flag, so concurrent or repeated calls add the handler to
     * NCRecipes at most once, and later calls do nothing.
     */
    public static synchronized void initialize() {
        if (!initialized) {
            NCRecipes.putHandler(ORE_LEACHER_HANDLER);
            initialized = true;
        }
    }

    /**
     * Blocks instantiation, since all state here is static.
     */
    private QMDRecipes() {}
}
