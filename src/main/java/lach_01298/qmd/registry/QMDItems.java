/*
 * Registers the items shown here through one NeoForge DeferredRegister, then attaches their
 * capabilities, default components and radiation values. Static fields and static blocks run in
 * textual order, so the material lookup maps must exist before the first static block fills them,
 * and each later block can rely on the fields above it. Material items are indexed two ways, by id
 * and by a legacy group name plus index, and both indexes point at the same holders created in
 * registerGroup. register must be given the mod event bus; the listeners it adds later attach
 * fluid and energy handlers, set HEV armor defaults and feed radiation levels into RadSources
 * during common setup.
 */
package lach_01298.qmd.registry;

import com.nred.nuclearcraft.capability.radiation.resistance.RadiationResistanceItem;
import com.nred.nuclearcraft.radiation.RadArmor;
import com.nred.nuclearcraft.radiation.RadSources;
import com.nred.nuclearcraft.recipe.RecipeHelper;
import com.nred.nuclearcraft.registration.DataComponentRegistration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lach_01298.qmd.capability.ParticleCellFluidHandler;
import lach_01298.qmd.config.EquipmentConfig;
import lach_01298.qmd.item.ParticleCellItem;
import lach_01298.qmd.item.ParticleReservoirItem;
import lach_01298.qmd.item.equipment.DrillItem;
import lach_01298.qmd.item.equipment.EnergyEquipment;
import lach_01298.qmd.item.equipment.EquipmentEvents;
import lach_01298.qmd.item.equipment.HevArmorItem;
import lach_01298.qmd.item.equipment.TungstenCarbideTier;
import lach_01298.qmd.item.player.BeamMeterItem;
import lach_01298.qmd.item.player.LuminousPaintItem;
import lach_01298.qmd.item.player.PotassiumIodineTabletItem;
import lach_01298.qmd.item.weapon.AntimatterLauncherItem;
import lach_01298.qmd.item.weapon.GluonGunItem;
import lach_01298.qmd.item.weapon.LeptonCannonItem;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.component.DyedItemColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.energy.ComponentEnergyStorage;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import vazkii.patchouli.api.PatchouliAPI;

public final class QMDItems
{
    /**
     * Single deferred register under the "qmd" namespace; every holder below comes from it, and
     * none resolves until the register is attached to the bus in register and the item registry
     * event fires.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("qmd");

    /**
     * Keyed by the full item id such as "ingot_mercury"; the LinkedHashMap keeps registration
     * order, which entries() exposes.
     */
    private static final Map<String, DeferredItem<Item>> MATERIAL_ITEMS = new LinkedHashMap<>();
    /**
     * Keyed by legacy group name plus index within that group, so ("ingot2", 2) leads to the same
     * holder as "ingot_mercury".
     */
    private static final Map<LegacyMaterial, DeferredItem<Item>> LEGACY_ITEMS = new LinkedHashMap<>();
    /**
     * Ordered record of every material made by registerGroup; registerNuclearRadiation walks it to
     * find waste items by id prefix.
     */
    private static final List<Material> MATERIALS = new ArrayList<>();

    static
    {
        // Several legacy groups share one prefix, as "dust" and "dust2" do, so a variant listed in
        // both would build the same id and make registerGroup throw.
        registerGroup("dust", "dust",
                "tungsten", "niobium", "chromium", "titanium", "cobalt", "nickel", "hafnium",
                "zinc", "osmium", "iridium", "platinum", "sodium", "potassium", "calcium",
                "strontium", "barium");
        registerGroup("dust2", "dust",
                "yttrium", "neodymium", "iodine", "samarium", "terbium", "erbium", "ytterbium");
        registerGroup("ingot", "ingot",
                "tungsten", "niobium", "chromium", "titanium", "cobalt", "nickel", "hafnium",
                "zinc", "osmium", "iridium", "platinum", "sodium", "potassium", "calcium",
                "strontium", "barium");
        registerGroup("ingot2", "ingot", "yttrium", "neodymium", "mercury");
        registerGroup("ingot_alloy", "ingot",
                "tungsten_carbide", "niobium_tin", "stainless_steel", "niobium_titanium",
                "osmiridium", "nichrome", "super_alloy");
        registerGroup("part", "part",
                "empty_cooler", "detector_casing", "scintillator_pwo", "scintillator_plastic", "wire_bscco",
                "rod_nd_yag", "wire_gold_tungsten", "wire_chamber_casing", "magnet_nd", "accelerating_barrel",
                "laser_assembly", "wire_ssfaf", "wire_ybco", "magnet_smc", "wire_hbcco");
        registerGroup("semiconductor", "semiconductor",
                "silicon_p_doped", "silicon_n_doped", "silicon_boule", "silicon_wafer",
                "basic_processor", "advanced_processor", "elite_processor");
        registerGroup("chemical_dust", "chemical_dust",
                "tungsten_oxide", "bscco", "sodium_nitrate", "sodium_chloride", "copper_oxide", "hafnium_oxide",
                "strontium_chloride", "zinc_sulfide", "iron_fluoride", "ssfaf", "ybco", "hbcco");
        registerGroup("waste_spallation", "waste_spallation",
                "californium", "berkelium", "curium", "americium", "plutonium", "neptunium", "uranium",
                "protactinium", "thorium", "radium", "polonium", "bismuth", "lead", "gold", "platinum", "iridium");
        registerGroup("waste_spallation2", "waste_spallation", "osmium", "tungsten", "hafnium", "mercury");
        registerGroup("waste_fission", "waste_fission", "light", "heavy");
    }

    /**
     * Builds each id as prefix + "_" + variant and uses the variant's position in the array as its
     * legacy index. Example: registerGroup("ingot2", "ingot", "yttrium", "neodymium", "mercury")
     * yields ingot_yttrium at 0, ingot_neodymium at 1 and ingot_mercury at 2.
     */
    private static void registerGroup(String legacyItem, String prefix, String... variants)
    {
        for (int metadata = 0; metadata < variants.length; metadata++)
        {
            String id = prefix + "_" + variants[metadata];
            // The duplicate check runs before registering, so a repeated id fails fast with a
            // clear message and neither map is left holding two entries for it.
            if (MATERIAL_ITEMS.containsKey(id))
            {
                throw new IllegalStateException("Duplicate QMD material: " + id);
            }

            // Returns only a holder; the Item itself is built when the item registry event fires,
            // so get() on it before then is not usable.
            DeferredItem<Item> item = ITEMS.registerSimpleItem(id);
            MATERIAL_ITEMS.put(id, item);
            LEGACY_ITEMS.put(new LegacyMaterial(legacyItem, metadata), item);
            MATERIALS.add(new Material(id, legacyItem, metadata, variants[metadata]));
        }
    }

    /**
     * Looks up by full id and throws on an unknown id instead of returning null, so callers can
     * chain get() directly, as registerNuclearRadiation does.
     */
    public static DeferredItem<Item> get(final String id)
    {
        DeferredItem<Item> item = MATERIAL_ITEMS.get(id);
        if (item == null)
        {
            throw new IllegalArgumentException("Unknown QMD material: " + id);
        }
        return item;
    }

    /**
     * Builds a fresh LegacyMaterial as the key; records derive equals and hashCode from their
     * components, so it matches the instance stored in registerGroup.
     */
    public static DeferredItem<Item> fromLegacy(final String legacyItem, final int metadata)
    {
        DeferredItem<Item> item = LEGACY_ITEMS.get(new LegacyMaterial(legacyItem, metadata));
        if (item == null)
        {
            throw new IllegalArgumentException("Unknown legacy QMD material: " + legacyItem + ":" + metadata);
        }
        return item;
    }

    /**
     * Read-only view over the holders in registration order; callers cannot add to or remove from
     * the map through it.
     */
    public static Collection<DeferredItem<Item>> entries()
    {
        return Collections.unmodifiableCollection(MATERIAL_ITEMS.values());
    }

    public static List<Material> materials()
    {
        return Collections.unmodifiableList(MATERIALS);
    }

    /**
     * legacyMetadata is the variant's index within its legacy group, and variant is the bare
     * suffix without the prefix.
     */
    public record Material(String id, String legacyItem, int legacyMetadata, String variant)
    {}

    /**
     * Used only as a map key for fromLegacy, pairing a legacy group name with an index inside it.
     */
    private record LegacyMaterial(String item, int metadata)
    {}

        /**
         * Block items here take their id and block from the QMDBlocks holder, so that holder must
         * be registered under the same namespace.
         */
        public static final DeferredItem<BlockItem> ORE_LEACHER_ITEM = ITEMS.registerSimpleBlockItem(QMDBlocks.ORE_LEACHER);

        public static final DeferredItem<BlockItem> LIQUID_COLLECTOR_ITEM = ITEMS.registerSimpleBlockItem(QMDBlocks.LIQUID_COLLECTOR);
    public static final DeferredItem<BlockItem> ATMOSPHERE_COLLECTOR_ITEM = ITEMS.registerSimpleBlockItem(QMDBlocks.ATMOSPHERE_COLLECTOR);
    public static final DeferredItem<BlockItem> CREATIVE_PARTICLE_SOURCE_ITEM = ITEMS.registerSimpleBlockItem(QMDBlocks.CREATIVE_PARTICLE_SOURCE);
    public static final DeferredItem<Item> EMPTY_CELL = ITEMS.registerSimpleItem("cell_empty", new Item.Properties().stacksTo(1));
    public static final Map<String, DeferredItem<ParticleReservoirItem>> PARTICLE_SOURCES;

    static
    {
        Map<String, DeferredItem<ParticleReservoirItem>> sources = new LinkedHashMap<>();
        // names and capacities are parallel arrays read by index, so cobalt_60 at index 2 gets a
        // capacity of 1_000_000; both arrays must keep the same length and order.
        String[] names = {"tungsten_filament", "sodium_22", "cobalt_60", "iridium_192", "calcium_48"};
        int[] capacities = {50_000_000, 5_000_000, 1_000_000, 1_000_000, 5_000_000};
        for (int i = 0; i < names.length; i++)
        {
            // The loop index changes each pass and cannot be captured by the lambda, so the
            // capacity is copied into a final local for the deferred constructor.
            final int capacity = capacities[i];
            sources.put(names[i], ITEMS.register("source_" + names[i], () -> new ParticleReservoirItem(new Item.Properties().stacksTo(16), capacity, () -> ItemStack.EMPTY)));
        }
        PARTICLE_SOURCES = Collections.unmodifiableMap(sources);
    }
    public static final Map<String, DeferredItem<ParticleReservoirItem>> PARTICLE_CELLS;

    static
    {
        Map<String, DeferredItem<ParticleReservoirItem>> cells = new LinkedHashMap<>();
        // species and masses are parallel by index, so antihelium3 at index 3 is created with mass
        // 3.0; each cell is registered as "cell_" plus the species name.
        String[] species = {"antihydrogen", "antideuterium", "antitritium", "antihelium3", "antihelium",
            "positronium", "muonium", "tauonium", "glueballs"};
        double[] masses = {1.0, 2.0, 3.0, 3.0, 4.0, 0.00054, 0.11, 1.9, 1.8};
        for (int i = 0; i < species.length; i++)
        {
            final String name = species[i];
            final double mass = masses[i];
            cells.put(name, ITEMS.register("cell_" + name, () -> new ParticleCellItem(name, mass)));
        }
        PARTICLE_CELLS = Collections.unmodifiableMap(cells);
    }
    public static final Map<String, DeferredItem<Item>> NUCLEAR_MATERIALS;

    /**
     * Both radiation values are computed once at class load by RadSources formulas and reused for
     * every mix and depleted mix item in registerNuclearRadiation.
     */
    public static final double MIX_RADIATION =
            RadSources.getFuelRadiation(.000833, 8.0, .000833, 1.0);
    public static final double DEPLETED_RADIATION =
            RadSources.getDepletedFuelRadiation(.00014, 4, .0345, 2, .00012, 1, .000725, 1, .98, .21, 1.5, .6);

    static
    {
        Map<String, DeferredItem<Item>> items = new LinkedHashMap<>();
        // Map keys keep the "isotope_" prefix, matching the registry id, so lookups elsewhere must
        // include it.
        for (String name : new String[]{"sodium_22", "beryllium_7", "magnesium_24", "magnesium_26", "uranium_234",
                "protactinium_231", "cobalt_60", "iridium_192", "calcium_48"})
            items.put("isotope_" + name, ITEMS.registerSimpleItem("isotope_" + name));
        // Registers copernicium_291 and mix_291 each with no suffix and with _c, _ox, _ni and _za,
        // ten items in all.
        for (String base : new String[]{"copernicium_291", "mix_291"})
            for (String suffix : new String[]{"", "_c", "_ox", "_ni", "_za"})
                items.put(base + suffix, ITEMS.registerSimpleItem(base + suffix));
        // Only "_tr" registers a new mix_291 item, because the other three suffixes were already
        // made for mix_291 above; every suffix here registers a depleted_mix_291 variant, four in
        // all.
        for (String suffix : new String[]{"_tr", "_ox", "_ni", "_za"})
        {
            if (suffix.equals("_tr")) items.put("mix_291" + suffix, ITEMS.registerSimpleItem("mix_291" + suffix));
            items.put("depleted_mix_291" + suffix, ITEMS.registerSimpleItem("depleted_mix_291" + suffix));
        }
        NUCLEAR_MATERIALS = Collections.unmodifiableMap(items);
    }

    /**
     * The two numbers passed to createAttributes are attack damage and attack speed modifiers,
     * combined by vanilla with the shared tungsten carbide tier.
     */
    public static final DeferredItem<SwordItem> SWORD_TUNGSTEN_CARBIDE = ITEMS.register("sword_tungsten_carbide",
            () -> new SwordItem(TungstenCarbideTier.INSTANCE, new Item.Properties()
                    .attributes(SwordItem.createAttributes(TungstenCarbideTier.INSTANCE, 3, -2.4F))));
    public static final DeferredItem<PickaxeItem> PICKAXE_TUNGSTEN_CARBIDE = ITEMS.register("pickaxe_tungsten_carbide",
            () -> new PickaxeItem(TungstenCarbideTier.INSTANCE, new Item.Properties()
                    .attributes(PickaxeItem.createAttributes(TungstenCarbideTier.INSTANCE, 1.0F, -2.8F))));
    public static final DeferredItem<ShovelItem> SHOVEL_TUNGSTEN_CARBIDE = ITEMS.register("shovel_tungsten_carbide",
            () -> new ShovelItem(TungstenCarbideTier.INSTANCE, new Item.Properties()
                    .attributes(ShovelItem.createAttributes(TungstenCarbideTier.INSTANCE, 1.5F, -3.0F))));
    public static final DeferredItem<AxeItem> AXE_TUNGSTEN_CARBIDE = ITEMS.register("axe_tungsten_carbide",
            () -> new AxeItem(TungstenCarbideTier.INSTANCE, new Item.Properties()
                    .attributes(AxeItem.createAttributes(TungstenCarbideTier.INSTANCE, 3.0F, -3.0F))));
    public static final DeferredItem<HoeItem> HOE_TUNGSTEN_CARBIDE = ITEMS.register("hoe_tungsten_carbide",
            () -> new HoeItem(TungstenCarbideTier.INSTANCE, new Item.Properties()
                    .attributes(HoeItem.createAttributes(TungstenCarbideTier.INSTANCE, -3.0F, 0.0F))));
    /**
     * Drill stats are passed straight to the DrillItem constructor; both drills also get an energy
     * capability in registerCapabilities.
     */
    public static final DeferredItem<DrillItem> DRILL_BASIC = ITEMS.register("drill_basic",
            () -> new DrillItem(1, 250_000, 3, 8.0F));
    public static final DeferredItem<DrillItem> DRILL_ADVANCED = ITEMS.register("drill_advanced",
            () -> new DrillItem(2, 2_500_000, 4, 12.0F));
    /**
     * Arguments follow hev: charged defense, base defense, radiation resistance, special
     * protection; the chestplate further down uses the highest values, 9, 4, 30.0 and 0.4.
     */
    public static final DeferredItem<HevArmorItem> HELM_HEV = ITEMS.register("helm_hev",
            () -> hev(ArmorItem.Type.HELMET, 4, 1, 20.0, 0.2));
    public static final DeferredItem<HevArmorItem> CHEST_HEV = ITEMS.register("chest_hev",
            () -> hev(ArmorItem.Type.CHESTPLATE, 9, 4, 30.0, 0.4));
    public static final DeferredItem<HevArmorItem> LEGS_HEV = ITEMS.register("legs_hev",
            () -> hev(ArmorItem.Type.LEGGINGS, 7, 3, 20.0, 0.2));
    public static final DeferredItem<HevArmorItem> BOOTS_HEV = ITEMS.register("boots_hev",
            () -> hev(ArmorItem.Type.BOOTS, 4, 1, 20.0, 0.2));
    /**
     * Groups the eleven tool, drill and armor holders; the weapons registered below are not part
     * of it.
     */
    public static final List<DeferredItem<? extends Item>> EQUIPMENT = List.of(SWORD_TUNGSTEN_CARBIDE,
            PICKAXE_TUNGSTEN_CARBIDE, SHOVEL_TUNGSTEN_CARBIDE, AXE_TUNGSTEN_CARBIDE, HOE_TUNGSTEN_CARBIDE,
            DRILL_BASIC, DRILL_ADVANCED, HELM_HEV, CHEST_HEV, LEGS_HEV, BOOTS_HEV);
    public static final DeferredItem<LeptonCannonItem> LEPTON_CANNON = ITEMS.register("lepton_cannon", LeptonCannonItem::new);
    public static final DeferredItem<GluonGunItem> GLUON_GUN = ITEMS.register("gluon_gun", GluonGunItem::new);
    public static final DeferredItem<AntimatterLauncherItem> ANTIMATTER_LAUNCHER = ITEMS.register("antimatter_launcher", AntimatterLauncherItem::new);
    /**
     * Book id handed to Patchouli in manualStack.
     */
    private static final ResourceLocation GUIDE_ID = ResourceLocation.fromNamespaceAndPath("qmd", "qmd");
    /**
     * The block lookup sits inside the supplier, so it runs when the item is constructed during
     * registration rather than at class load.
     */
    public static final DeferredItem<LuminousPaintItem> GREEN_LUMINOUS_PAINT_ITEM = ITEMS.register("green_luminous_paint",
        () -> new LuminousPaintItem(QMDBlocks.GREEN_LUMINOUS_PAINT_BLOCK.get(), new Item.Properties()));
    public static final DeferredItem<LuminousPaintItem> BLUE_LUMINOUS_PAINT_ITEM = ITEMS.register("blue_luminous_paint",
        () -> new LuminousPaintItem(QMDBlocks.BLUE_LUMINOUS_PAINT_BLOCK.get(), new Item.Properties()));
    public static final DeferredItem<LuminousPaintItem> ORANGE_LUMINOUS_PAINT_ITEM = ITEMS.register("orange_luminous_paint",
        () -> new LuminousPaintItem(QMDBlocks.ORANGE_LUMINOUS_PAINT_BLOCK.get(), new Item.Properties()));
    public static final DeferredItem<BeamMeterItem> BEAM_METER = ITEMS.register("beam_meter", () -> new BeamMeterItem(new Item.Properties()));
    public static final DeferredItem<PotassiumIodineTabletItem> POTASSIUM_IODINE_TABLET = ITEMS.register("potassium_iodine_tablet", () -> new PotassiumIodineTabletItem(new Item.Properties()));
    /**
     * Plain food item with nutrition 4 and saturation modifier 0.1; commonSetup also adds it to
     * the RadSources food maps.
     */
    public static final DeferredItem<Item> FLESH = ITEMS.registerSimpleItem("flesh", new Item.Properties().food(new FoodProperties.Builder().nutrition(4).saturationModifier(.1f).build()));

        public static final DeferredItem<BlockItem> BEAMLINE_ITEM = ITEMS.registerSimpleBlockItem(QMDBlocks.BEAMLINE);

    public static final DeferredItem<BlockItem> SUPER_ALLOY_BLADE_ITEM = ITEMS.registerSimpleBlockItem(QMDBlocks.SUPER_ALLOY_TURBINE_BLADE);

        public static final DeferredItem<BlockItem> IRRADIATOR_ITEM = ITEMS.registerSimpleBlockItem(QMDBlocks.IRRADIATOR);

    /**
     * Bulk block items for the multiblock and lamp sets; the collection-type fields are iterated
     * directly and the map-type fields through their values.
     */
    static
    {
        QMDBlocks.LIQUEFIER_PARTS.forEach(ITEMS::registerSimpleBlockItem);
        QMDBlocks.ACCELERATOR_BLOCKS.values().forEach(ITEMS::registerSimpleBlockItem);
        QMDBlocks.CHAMBER_PARTS.values().forEach(ITEMS::registerSimpleBlockItem);
        QMDBlocks.FISSION_BLOCKS.forEach(ITEMS::registerSimpleBlockItem);
        QMDBlocks.DISCHARGE_LAMPS.values().forEach(ITEMS::registerSimpleBlockItem);
    }

    /**
     * Must receive the mod event bus: it attaches the deferred register and three mod lifecycle
     * listeners, while the equipment handlers go on the game bus NeoForge.EVENT_BUS.
     */
    public static void register(final IEventBus bus)
    {
        ITEMS.register(bus);
        bus.addListener(QMDItems::registerCapabilities);
        bus.addListener(QMDItems::modifyDefaultComponents);
        bus.addListener(QMDItems::commonSetup);
        NeoForge.EVENT_BUS.addListener(EquipmentEvents::onBlockBreak);
        NeoForge.EVENT_BUS.addListener(EquipmentEvents::onLivingJump);
        NeoForge.EVENT_BUS.addListener(EquipmentEvents::onLivingFall);
        NeoForge.EVENT_BUS.addListener(EquipmentEvents::onEffectApplicable);
        NeoForge.EVENT_BUS.addListener(EquipmentEvents::onPlayerTick);
        NeoForge.EVENT_BUS.addListener(EquipmentEvents::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(EquipmentEvents::onLivingDamage);
    }

    /**
     * Particle cells, including the empty cell, expose a fluid handler built from the stack.
     * Drills and HEV armor expose an energy storage kept in the ENERGY_COMPONENT data component.
     */
    private static void registerCapabilities(final RegisterCapabilitiesEvent event)
    {
        event.registerItem(Capabilities.FluidHandler.ITEM, (stack, context) -> new ParticleCellFluidHandler(stack), EMPTY_CELL.get());
        PARTICLE_CELLS.values().forEach(item -> event.registerItem(Capabilities.FluidHandler.ITEM, (stack, context) -> new ParticleCellFluidHandler(stack), item.get()));
        for (DeferredItem<? extends Item> entry : List.of(DRILL_BASIC, DRILL_ADVANCED, HELM_HEV, CHEST_HEV, LEGS_HEV, BOOTS_HEV))
            event.registerItem(Capabilities.EnergyStorage.ITEM, (stack, context) -> {
                // Capacity is read from the stack's item, so every item listed in this loop must
                // implement EnergyEquipment or the cast fails when the capability is queried.
                int capacity = ((EnergyEquipment) stack.getItem()).energyCapacity();
                // Capacity, max receive and max extract are all set to the same value, so a single
                // transfer may fill or drain the whole buffer.
                return new ComponentEnergyStorage(stack, DataComponentRegistration.ENERGY_COMPONENT.get(), capacity, capacity, capacity);
            }, entry.get());
    }

    /**
     * enqueueWork defers each task to the main thread after parallel setup, so the RadSources maps
     * are not changed from several threads at once.
     */
    private static void commonSetup(final FMLCommonSetupEvent event)
    {
        // Each radiation method is both stored in RadSources.RUNNABLES and called immediately, so
        // the values are present right after setup.
        event.enqueueWork(() -> {RadSources.RUNNABLES.add(QMDItems::registerNuclearRadiation);registerNuclearRadiation();});
        event.enqueueWork(() -> {RadSources.RUNNABLES.add(QMDItems::registerPaintRadiation);registerPaintRadiation();});
        event.enqueueWork(() -> RadSources.addToFoodMaps(new ItemStack(FLESH.get()), 0, 3));
    }

    /**
     * Sets radiation per item; later put calls for the same item would overwrite earlier ones, so
     * the order below decides the final value.
     */
    private static void registerNuclearRadiation()
    {
        // names and doses are parallel by index, so cobalt_60 at index 4 gets 0.19; each name is
        // looked up with the "isotope_" prefix.
        String[] names = {"sodium_22", "beryllium_7", "uranium_234", "protactinium_231", "cobalt_60", "iridium_192"};
        double[] doses = {.384, 6.89, 4.07e-6, 3.05e-5, .19, 4.94};
        for (int i = 0; i < names.length; i++) RadSources.put(doses[i], NUCLEAR_MATERIALS.get("isotope_" + names[i]).get());
        RadSources.put(.192, PARTICLE_SOURCES.get("sodium_22").get()); RadSources.put(.095, PARTICLE_SOURCES.get("cobalt_60").get()); RadSources.put(2.47, PARTICLE_SOURCES.get("iridium_192").get());
        // Prefix matching sends copernicium_291 variants to a fixed value, depleted_mix_291
        // variants to DEPLETED_RADIATION and mix_291 variants to MIX_RADIATION; isotope entries
        // match no branch and keep the doses set above.
        NUCLEAR_MATERIALS.forEach((name, item) -> {
            if (name.startsWith("copernicium")) RadSources.put(.000833, item.get());
            else if (name.startsWith("depleted_mix")) RadSources.put(DEPLETED_RADIATION, item.get());
            else if (name.startsWith("mix")) RadSources.put(MIX_RADIATION, item.get());
        });
        RadSources.put(.008625, QMDBlocks.STRONTIUM_RTG.get()); RadSources.put(.3105, QMDBlocks.STRONTIUM_90_BLOCK.get());
        RadSources.put(0.007986111111111112, PARTICLE_CELLS.get("antitritium").get());
        RadSources.putFluid(.0115, "antitritium");
        // Matches generated material ids: the two waste_fission items get 0.033 and the twenty
        // waste_spallation items, from both spallation groups because they share the prefix, get
        // 0.0165.
        QMDItems.materials().forEach(material -> {
            if (material.id().startsWith("waste_fission_")) RadSources.put(.033, QMDItems.get(material.id()).get());
            else if (material.id().startsWith("waste_spallation_")) RadSources.put(.0165, QMDItems.get(material.id()).get());
        });
    }

    /**
     * Builds the guide book stack through Patchouli's API using GUIDE_ID.
     */
    public static ItemStack manualStack(){return PatchouliAPI.get().getBookStack(GUIDE_ID);}

    /**
     * Gives all three paint items and their matching blocks the same LuminousPaintItem.RADIATION
     * value.
     */
    public static void registerPaintRadiation()
    {
        RadSources.put(LuminousPaintItem.RADIATION, GREEN_LUMINOUS_PAINT_ITEM.get(), BLUE_LUMINOUS_PAINT_ITEM.get(), ORANGE_LUMINOUS_PAINT_ITEM.get());
        RadSources.put(LuminousPaintItem.RADIATION, QMDBlocks.GREEN_LUMINOUS_PAINT_BLOCK.get(), QMDBlocks.BLUE_LUMINOUS_PAINT_BLOCK.get(), QMDBlocks.ORANGE_LUMINOUS_PAINT_BLOCK.get());
    }

    /**
     * Tools and drills appear only when their config switches are on, while the four HEV pieces
     * are always added.
     */
    public static void addEquipmentToCreativeTab(final CreativeModeTab.Output output)
    {
        if (EquipmentConfig.toolsEnabled())
        {
            output.accept(SWORD_TUNGSTEN_CARBIDE);
            output.accept(PICKAXE_TUNGSTEN_CARBIDE);
            output.accept(SHOVEL_TUNGSTEN_CARBIDE);
            output.accept(AXE_TUNGSTEN_CARBIDE);
            output.accept(HOE_TUNGSTEN_CARBIDE);
        }
        if (EquipmentConfig.drillsEnabled())
        {
            output.accept(DRILL_BASIC);
            output.accept(DRILL_ADVANCED);
        }
        output.accept(HELM_HEV);
        output.accept(CHEST_HEV);
        output.accept(LEGS_HEV);
        output.accept(BOOTS_HEV);
    }

    /**
     * Gives each HEV piece default components: a radiation resistance taken from its own value and
     * the default dye color with its tooltip shown.
     */
    private static void modifyDefaultComponents(final ModifyDefaultComponentsEvent event)
    {
        for (DeferredItem<HevArmorItem> entry : List.of(HELM_HEV, CHEST_HEV, LEGS_HEV, BOOTS_HEV))
        {
            HevArmorItem armor = entry.get();
            event.modify(armor, builder -> builder
                    .set(DataComponentRegistration.RADIATION_RESISTANCE_ITEM.get(), new RadiationResistanceItem(armor.radiationResistance()))
                    .set(DataComponents.DYED_COLOR, new DyedItemColor(HevArmorItem.DEFAULT_COLOR, true)));
            // The packed armor item is also added to RadArmor's shielding blacklist.
            RadArmor.ARMOR_STACK_SHIELDING_BLACKLIST.add(RecipeHelper.pack(armor));
        }
    }

    /**
     * All four HEV pieces share the HEV armor material and default item properties; only the slot
     * and the four numbers differ.
     */
    private static HevArmorItem hev(final ArmorItem.Type type, final int chargedDefense, final int baseDefense, final double radiationResistance, final double specialProtection)
    {
        return new HevArmorItem(QMDArmorMaterials.HEV, type, chargedDefense, baseDefense, radiationResistance, specialProtection, new Item.Properties());
    }

    /**
     * Private constructor, as the class holds only static registrations.
     */
    private QMDItems() {}
}
