/*
 * Declares every block the mod registers under the "qmd" namespace through one DeferredRegister,
 * either as single holders or through loops over part enums, cooler names and gas names. Static
 * initializers run top to bottom, so the registration order and the order in which the lookup maps
 * and lists fill both follow the text. Any field that a block, map or list reads must therefore
 * stay above it. Each block is built by a supplier when the register fires, not while the class
 * loads. The maps and lists feed the creative tab, and acceleratorTypeOf maps a placed accelerator
 * block back to the part type it was built from.
 */
package lach_01298.qmd.registry;

import com.nred.nuclearcraft.block.processor.ProcessorBlock;
import com.nred.nuclearcraft.multiblock.fisson.FissionNeutronShieldType;
import com.nred.nuclearcraft.multiblock.hx.HeatExchanger;
import com.nred.nuclearcraft.multiblock.hx.IHeatExchangerPartType;
import com.nred.nuclearcraft.multiblock.rtg.RTGType;
import com.nred.nuclearcraft.multiblock.turbine.TurbineRotorBladeType;

import it.zerono.mods.zerocore.lib.block.multiblock.MultiblockPartBlock;

import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lach_01298.qmd.block.BeamlineBlock;
import lach_01298.qmd.block.CollectorBlock;
import lach_01298.qmd.block.CreativeParticleSourceBlock;
import lach_01298.qmd.block.DischargeLampBlock;
import lach_01298.qmd.block.IrradiatorBlock;
import lach_01298.qmd.block.chamber.AbstractChamberBlock;
import lach_01298.qmd.block.entity.OreLeacherBlockEntity;
import lach_01298.qmd.config.FissionConfig;
import lach_01298.qmd.config.TurbineConfig;
import lach_01298.qmd.item.player.LuminousPaintBlock;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.multiblock.QMDFissionPartType;
import lach_01298.qmd.multiblock.QMDRtgPartType;
import lach_01298.qmd.multiblock.QMDTurbinePartType;
import lach_01298.qmd.multiblock.accelerator.AcceleratorCoolers;
import lach_01298.qmd.multiblock.accelerator.AcceleratorKind;
import lach_01298.qmd.multiblock.accelerator.AcceleratorMaterial;
import lach_01298.qmd.multiblock.accelerator.AcceleratorPartType;
import lach_01298.qmd.multiblock.liquefier.LiquefierPartType;
import lach_01298.qmd.recipe.CollectorRecipe;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QMDBlocks {
    /**
     * Every registration below, including the ids built in loops, goes into this one register, so
     * ids must not repeat anywhere in the class.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("qmd");

    /**
     * The processor is keyed by the namespaced string "qmd:ore_leacher", which repeats the
     * registry name given here; keep the two in step if either changes.
     */
    public static final DeferredBlock<ProcessorBlock<OreLeacherBlockEntity>> ORE_LEACHER = BLOCKS.register("ore_leacher",
            () -> new ProcessorBlock<OreLeacherBlockEntity>("qmd:ore_leacher"));
    /**
     * Both collectors use the same CollectorBlock class and differ only in the recipe kind passed
     * to the constructor.
     */
    public static final DeferredBlock<CollectorBlock> LIQUID_COLLECTOR = BLOCKS.register("liquid_collector",
            () -> new CollectorBlock(CollectorRecipe.Kind.LIQUID));
    public static final DeferredBlock<CollectorBlock> ATMOSPHERE_COLLECTOR = BLOCKS.register("atmosphere_collector",
            () -> new CollectorBlock(CollectorRecipe.Kind.ATMOSPHERE));
    public static final DeferredBlock<CreativeParticleSourceBlock> CREATIVE_PARTICLE_SOURCE = BLOCKS.register(
            "creative_particle_source", () -> new CreativeParticleSourceBlock());

    // Irradiator
    public static final DeferredBlock<IrradiatorBlock> IRRADIATOR = BLOCKS.register("irradiator", () -> new IrradiatorBlock());

    // Liquefier multiblock
    public static final DeferredBlock<MultiblockPartBlock<HeatExchanger, IHeatExchangerPartType>> LIQUEFIER_CONTROLLER = registerLiquefierPart("liquefier_controller", LiquefierPartType.CONTROLLER);
    /**
     * The three compressor blocks share LiquefierPartType.COMPRESSOR and differ only in their
     * registry names.
     */
    public static final DeferredBlock<MultiblockPartBlock<HeatExchanger, IHeatExchangerPartType>> LIQUEFIER_COPPER_COMPRESSOR = registerLiquefierPart("copper_liquefier_compressor", LiquefierPartType.COMPRESSOR);
    public static final DeferredBlock<MultiblockPartBlock<HeatExchanger, IHeatExchangerPartType>> LIQUEFIER_NEODYMIUM_COMPRESSOR = registerLiquefierPart("neodymium_liquefier_compressor", LiquefierPartType.COMPRESSOR);
    public static final DeferredBlock<MultiblockPartBlock<HeatExchanger, IHeatExchangerPartType>> LIQUEFIER_SAMARIUM_COBALT_COMPRESSOR = registerLiquefierPart("samarium_cobalt_liquefier_compressor", LiquefierPartType.COMPRESSOR);
    public static final DeferredBlock<MultiblockPartBlock<HeatExchanger, IHeatExchangerPartType>> LIQUEFIER_NOZZLE = registerLiquefierPart("liquefier_nozzle", LiquefierPartType.NOZZLE);
    public static final DeferredBlock<MultiblockPartBlock<HeatExchanger, IHeatExchangerPartType>> LIQUEFIER_FLUID_PORT = registerLiquefierPart("liquefier_fluid_port", LiquefierPartType.FLUID_PORT);
    public static final DeferredBlock<MultiblockPartBlock<HeatExchanger, IHeatExchangerPartType>> LIQUEFIER_ENERGY_PORT = registerLiquefierPart("liquefier_energy_port", LiquefierPartType.ENERGY_PORT);

    // Accelerator multiblock
    public static final Map<String, DeferredBlock<Block>> ACCELERATOR_BLOCKS = new LinkedHashMap<>();
    /**
     * Both maps are keyed by the same id and filled together by registerAcceleratorPart, in
     * registration order. They must be declared above the static block because initializers run in
     * text order, and the block would otherwise put into null maps.
     */
    public static final Map<String, AcceleratorPartType> ACCELERATOR_PARTS = new LinkedHashMap<>();

    static {
        // One controller per accelerator kind.
        for (AcceleratorKind kind : AcceleratorKind.values()) {
            // Controllers are the only parts given a kind. Each id is the kind's id plus
            // "_controller", with no material and variant 0.
            registerAcceleratorPart(kind.id + "_controller",
                    AcceleratorPartType.Role.CONTROLLER, kind, null, 0);
        }
        // The two-argument overload gives these plain roles no kind, no material and variant 0.
        registerAcceleratorPart("accelerator_casing", AcceleratorPartType.Role.CASING);
        registerAcceleratorPart("accelerator_glass", AcceleratorPartType.Role.GLASS);
        registerAcceleratorPart("accelerator_beam", AcceleratorPartType.Role.BEAM);
        registerAcceleratorPart("accelerator_yoke", AcceleratorPartType.Role.YOKE);
        registerAcceleratorPart("accelerator_beam_port", AcceleratorPartType.Role.BEAM_PORT);
        registerAcceleratorPart("accelerator_synchrotron_port", AcceleratorPartType.Role.SYNCHROTRON_PORT);
        registerAcceleratorPart("accelerator_energy_port", AcceleratorPartType.Role.ENERGY_PORT);
        registerAcceleratorPart("accelerator_coolant_inlet", AcceleratorPartType.Role.COOLANT_INLET);
        registerAcceleratorPart("accelerator_coolant_outlet", AcceleratorPartType.Role.COOLANT_OUTLET);
        registerAcceleratorPart("accelerator_redstone_port", AcceleratorPartType.Role.REDSTONE_PORT);
        registerAcceleratorPart("accelerator_ion_collector", AcceleratorPartType.Role.COLLECTOR);
        registerAcceleratorPart("accelerator_port", AcceleratorPartType.Role.PROCESS_PORT);
        registerAcceleratorPart("accelerator_computer_port", AcceleratorPartType.Role.COMPUTER_PORT);
        // The two ion sources share the SOURCE role and differ only by variant: basic is 0 and
        // laser is 1.
        registerAcceleratorPart("accelerator_ion_source_basic", AcceleratorPartType.Role.SOURCE, null, null, 0);
        registerAcceleratorPart("accelerator_ion_source_laser", AcceleratorPartType.Role.SOURCE, null, null, 1);
        for (AcceleratorMaterial material : AcceleratorMaterial.values()) {
            // Each material adds two blocks, an RF cavity and a magnet, both carrying that
            // material and variant 0. For example, a material with id "x" yields
            // accelerator_rf_cavity_x and accelerator_magnet_x.
            registerAcceleratorPart("accelerator_rf_cavity_" + material.id,
                    AcceleratorPartType.Role.CAVITY, null, material, 0);
            registerAcceleratorPart("accelerator_magnet_" + material.id,
                    AcceleratorPartType.Role.MAGNET, null, material, 0);
        }
        // Coolers, one per cooler name; the index is the variant.
        for (int n = 0; n < AcceleratorCoolers.NAMES.length; n++) {
            // The variant is the array index, so reordering NAMES changes every cooler's variant;
            // for example, the name at index 2 gets variant 2.
            registerAcceleratorPart("accelerator_cooler_" + AcceleratorCoolers.NAMES[n],
                    AcceleratorPartType.Role.COOLER, null, null, n);
        }
    }

    private static void registerAcceleratorPart(String id, AcceleratorPartType.Role role) {
        registerAcceleratorPart(id, role, null, null, 0);
    }

    private static void registerAcceleratorPart(String id, AcceleratorPartType.Role role, AcceleratorKind kind,
            AcceleratorMaterial material, int variant) {
        // The part type is created during class initialization and stored in the map before its
        // block exists. The block is built later from this same instance, so the map entry and the
        // block share one type object.
        AcceleratorPartType type = new AcceleratorPartType(id, role, kind, material, variant);
        ACCELERATOR_PARTS.put(id, type);
        // The supplier captures type, so createBlock runs only when the register fires.
        DeferredBlock<Block> block = BLOCKS.register(id, () -> type.createBlock());
        ACCELERATOR_BLOCKS.put(id, block);
    }

    /** The part type backing a placed accelerator block. */
    public static AcceleratorPartType acceleratorTypeOf(Block block) {
        // Scans every registered accelerator holder and compares its resolved block by identity,
        // so the cost grows with the number of parts. Resolving the holders requires block
        // registration to have run.
        for (Map.Entry<String, DeferredBlock<Block>> entry : ACCELERATOR_BLOCKS.entrySet()) {
            if (entry.getValue().get() == block) return ACCELERATOR_PARTS.get(entry.getKey());
        }
        // Any block that did not come from registerAcceleratorPart, including null, ends here with
        // an exception rather than a null result.
        throw new IllegalArgumentException("Unknown accelerator block " + block);
    }

    // Chamber blocks
    public static final Map<ChamberPart, DeferredBlock<AbstractChamberBlock>> CHAMBER_PARTS;

    static {
        // An EnumMap gathers one holder per ChamberPart. Map.copyOf then makes the stored map
        // unmodifiable, but its iteration order is not tied to the enum order.
        EnumMap<ChamberPart, DeferredBlock<AbstractChamberBlock>> parts =
                new EnumMap<>(ChamberPart.class);
        for (ChamberPart part : ChamberPart.values()) {
            DeferredBlock<AbstractChamberBlock> block =
                    BLOCKS.register(part.id, () -> AbstractChamberBlock.create(part));
            parts.put(part, block);
        }
        CHAMBER_PARTS = Map.copyOf(parts);
    }

    private static DeferredBlock<MultiblockPartBlock<HeatExchanger, IHeatExchangerPartType>> registerLiquefierPart(
            String name, LiquefierPartType type) {
        // Unlike the accelerator parts, liquefier holders are kept only in their named fields and
        // in LIQUEFIER_PARTS.
        return BLOCKS.register(name, () -> type.createBlock());
    }

    /** Every liquefier block. */
    public static List<Block> liquefierBlocks() {
        // Resolves each holder in LIQUEFIER_PARTS order, so this can only be called after
        // registration. The cast widens each part block to plain Block for callers such as the
        // creative tab.
        return LIQUEFIER_PARTS.stream().map(holder -> (Block) holder.get()).toList();
    }

    // Nuclear reactor
    // Fission
    public static final FissionNeutronShieldType HAFNIUM_SHIELD_TYPE = new FissionNeutronShieldType("hafnium",
            FissionConfig.SHIELD_HEAT::get, FissionConfig.SHIELD_EFFICIENCY::get);

    // Strontium RTG
    public static final RTGType STRONTIUM_RTG_TYPE = new RTGType("strontium",
            FissionConfig.RTG_POWER::get, 0.0345);

    /**
     * strength(2.0F, 15.0F) sets the destroy time and the explosion resistance, and the block
     * drops only when it is mined with the correct tool.
     */
    public static final DeferredBlock<Block> TUNGSTEN_CARBIDE_REFLECTOR = BLOCKS.registerSimpleBlock(
            "reflector_tungsten_carbide",
            BlockBehaviour.Properties.of()
                    .strength(2.0F, 15.0F).requiresCorrectToolForDrops());
    /**
     * Built from HAFNIUM_SHIELD_TYPE above. That type receives the FissionConfig getters as method
     * references rather than their values, so no config value is read while this class
     * initializes.
     */
    public static final DeferredBlock<Block> HAFNIUM_SHIELD = BLOCKS.register("neutron_shield_hafnium",
            () -> QMDFissionPartType.SHIELD.createBlock(HAFNIUM_SHIELD_TYPE));
    /**
     * Built from STRONTIUM_RTG_TYPE above, whose power is likewise handed over as the
     * FissionConfig.RTG_POWER getter.
     */
    public static final DeferredBlock<Block> STRONTIUM_RTG = BLOCKS.register("rtg_strontium",
            () -> QMDRtgPartType.STRONTIUM.createBlock(STRONTIUM_RTG_TYPE));
    /**
     * Same drop rule and explosion resistance as the reflector, but a destroy time of 3.0 instead
     * of 2.0.
     */
    public static final DeferredBlock<Block> STRONTIUM_90_BLOCK = BLOCKS.registerSimpleBlock(
            "strontium_90_block",
            BlockBehaviour.Properties.of().strength(3.0F, 15.0F).requiresCorrectToolForDrops());

    // Turbines
    public static final TurbineRotorBladeType SUPER_ALLOY_BLADE_TYPE = new TurbineRotorBladeType(
            "super_alloy", TurbineConfig.BLADE_EFFICIENCY::get, TurbineConfig.BLADE_EXPANSION::get);
    /**
     * SUPER_ALLOY_BLADE_TYPE passes the TurbineConfig getters by reference as well, so no blade
     * config value is read when this class loads.
     */
    public static final DeferredBlock<Block> SUPER_ALLOY_TURBINE_BLADE = BLOCKS.register("turbine_blade_super_alloy",
            () -> QMDTurbinePartType.ROTOR_BLADE.createBlock(SUPER_ALLOY_BLADE_TYPE));

    // Beamline and discharge lamps
    public static final DeferredBlock<BeamlineBlock> BEAMLINE = BLOCKS.register("beamline",
            () -> new BeamlineBlock());
    // One discharge lamp per gas plus the empty tube, kept in insertion order
    public static final Map<String, DeferredBlock<DischargeLampBlock>> DISCHARGE_LAMPS;

    static {
        // A LinkedHashMap keeps the array's gas order, so the nine lamps reach the creative tab in
        // the order written here. The unmodifiable wrapper below keeps that order.
        Map<String, DeferredBlock<DischargeLampBlock>> lamps = new LinkedHashMap<>();
        for (String gas : new String[] {"empty", "hydrogen", "helium", "nitrogen", "oxygen",
                "neon", "argon", "sodium", "mercury"}) {
            // The id is the gas name with a prefix; for example, "neon" registers as
            // discharge_lamp_neon. Each supplier builds its own Properties with the reflector's
            // strength and tool rule.
            DeferredBlock<DischargeLampBlock> block = BLOCKS.register("discharge_lamp_" + gas,
                    () -> new DischargeLampBlock(BlockBehaviour.Properties.of()
                            .strength(2.0F, 15.0F).requiresCorrectToolForDrops()));
            lamps.put(gas, block);
        }
        DISCHARGE_LAMPS = Collections.unmodifiableMap(lamps);
    }

    // Luminous paint blocks
    public static final DeferredBlock<LuminousPaintBlock> GREEN_LUMINOUS_PAINT_BLOCK =
            BLOCKS.register("block_green_luminous_paint",
                    LuminousPaintBlock::new);
    /**
     * The three paint blocks share LuminousPaintBlock's no-argument constructor and differ only in
     * their registry names.
     */
    public static final DeferredBlock<LuminousPaintBlock> BLUE_LUMINOUS_PAINT_BLOCK =
            BLOCKS.register("block_blue_luminous_paint",
                    LuminousPaintBlock::new);
    public static final DeferredBlock<LuminousPaintBlock> ORANGE_LUMINOUS_PAINT_BLOCK =
            BLOCKS.register("block_orange_luminous_paint",
                    LuminousPaintBlock::new);

    /**
     * List.of rejects null elements, so this list must stay below every field it names. Placed
     * above them, it would throw a NullPointerException during class initialization.
     */
    public static final List<DeferredBlock<MultiblockPartBlock<HeatExchanger, IHeatExchangerPartType>>>
            LIQUEFIER_PARTS = List.of(LIQUEFIER_CONTROLLER, LIQUEFIER_COPPER_COMPRESSOR,
                    LIQUEFIER_NEODYMIUM_COMPRESSOR, LIQUEFIER_SAMARIUM_COBALT_COMPRESSOR,
                    LIQUEFIER_NOZZLE, LIQUEFIER_FLUID_PORT, LIQUEFIER_ENERGY_PORT);

    /**
     * The same placement rule applies here, and this order is the order in which the creative tab
     * shows these four blocks.
     */
    public static final List<DeferredBlock<Block>> FISSION_BLOCKS = List.of(
            TUNGSTEN_CARBIDE_REFLECTOR, HAFNIUM_SHIELD, STRONTIUM_RTG, STRONTIUM_90_BLOCK);

    private QMDBlocks() {}
}
