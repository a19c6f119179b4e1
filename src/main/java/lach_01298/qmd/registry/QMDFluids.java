/*
 * Creates one fluid set per particle-cell species in the static block. Each Entry registers a
 * fluid type, a source fluid, a flowing fluid, a liquid block and a bucket, and ties them together
 * through shared fluid properties. It also keeps a client tint for the fluid and bucket. Only the
 * fluid-type and fluid registers are attached by register; the blocks and buckets ride on
 * QMDBlocks.BLOCKS and QMDItems.ITEMS, which this class touches during its own static
 * initialization.
 */
package lach_01298.qmd.registry;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The mod's fluids: one per particle-cell species (the fluid a cell is filled from and drains
 * into). Each entry registers a fluid type, a source and a flowing fluid under the species name,
 * a liquid block into QMDBlocks.BLOCKS and a bucket into QMDItems.ITEMS; so register must run
 * before those two registers are attached to the bus.
 */
public final class QMDFluids {
    /**
     * Fluid types live in NeoForge's own registry, apart from the fluids.
     */
    private static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "qmd");
    private static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "qmd");

    /**
     * Every entry in registration order. LinkedHashMap keeps the order the creative tab lists the
     * buckets in.
     */
    private static final Map<String, Entry> ENTRIES = new LinkedHashMap<>();

    /**
     * Keyed by cell species, as ParticleCellItem.species() names them; holds all nine species, so a
     * lookup for any cell never misses. Tints follow the weapon colours of the same species.
     */
    public static final Map<String, Entry> EXOTIC;

    static {
        // The static block runs after the fields declared above it, so FLUID_TYPES, FLUIDS and
        // ENTRIES already exist when Entry registers into them. Placing the block above those
        // fields would make add hit null.
        Map<String, Entry> exotic = new LinkedHashMap<>();
        // Parallel to tints: index i pairs a species with its colour, and both arrays have nine
        // items.
        String[] species = {"antihydrogen", "antideuterium", "antitritium", "antihelium3", "antihelium",
                "positronium", "muonium", "tauonium", "glueballs"};
        int[] tints = {0xB37AC4, 0x9E6FEF, 0x5DBBD6, 0xCBBB67, 0xC57B81, 0xABABAB, 0x6357FF, 0xFF7E00, 0xFFFFFF};
        // The species name is also the registry path: "antihydrogen" gives qmd:antihydrogen,
        // qmd:flowing_antihydrogen and the item qmd:antihydrogen_bucket.
        for (int i = 0; i < species.length; i++) exotic.put(species[i], add(species[i], tints[i]));
        // Only the unmodifiable view escapes; the local map is never exposed.
        EXOTIC = Collections.unmodifiableMap(exotic);
    }

    /**
     * Records each entry in ENTRIES in call order, which is the order entries() returns them in.
     */
    private static Entry add(String name, int tint) {
        Entry entry = new Entry(name, tint);
        ENTRIES.put(name, entry);
        return entry;
    }

    /** Attaches the fluid type and fluid registers; the blocks and buckets go with QMDBlocks and QMDItems. */
    public static void register(IEventBus bus) {
        // This must run during mod construction, before the registry events, or the holders in
        // every Entry stay unbound.
        FLUID_TYPES.register(bus);
        FLUIDS.register(bus);
    }

    /**
     * A live read-only view in registration order.
     */
    public static Collection<Entry> entries() {
        return Collections.unmodifiableCollection(ENTRIES.values());
    }

    /** One registered fluid with its source, flowing form, block, bucket and client tint. */
    public static final class Entry {
        public final DeferredHolder<FluidType, FluidType> type;
        public final DeferredHolder<Fluid, BaseFlowingFluid.Source> still;
        public final DeferredHolder<Fluid, BaseFlowingFluid.Flowing> flowing;
        public final DeferredBlock<LiquidBlock> block;
        public final DeferredItem<BucketItem> bucket;
        /** Only the tint is given here; the client picks the textures. */
        public final IClientFluidTypeExtensions client;

        /**
         * Nothing is constructed here; every registration takes a supplier that the registry calls
         * later.
         */
        private Entry(String name, int tint) {
            DeferredHolder<FluidType, FluidType> type = FLUID_TYPES.register(name, () -> new FluidType(FluidType.Properties.create()));
            // The fluid properties refer to all four holders, so they are filled in once the
            // holders exist; the suppliers read them only when the registry events fire.
            BaseFlowingFluid.Properties[] properties = new BaseFlowingFluid.Properties[1];
            // A local assigned after the lambda is created is not effectively final, so the
            // properties go through a one-element array the suppliers can capture.
            DeferredHolder<Fluid, BaseFlowingFluid.Source> still = FLUIDS.register(name, () -> new BaseFlowingFluid.Source(properties[0]));
            DeferredHolder<Fluid, BaseFlowingFluid.Flowing> flowing = FLUIDS.register("flowing_" + name, () -> new BaseFlowingFluid.Flowing(properties[0]));
            // The block has no collision, is replaceable, is destroyed when pushed and drops no
            // loot.
            DeferredBlock<LiquidBlock> block = QMDBlocks.BLOCKS.register(name, () -> new LiquidBlock(still.get(), BlockBehaviour.Properties.of()
                    .replaceable().noCollission().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
            // Stacks to 1 and leaves an empty vanilla bucket as the crafting remainder.
            DeferredItem<BucketItem> bucket = QMDItems.ITEMS.register(name + "_bucket", () -> new BucketItem(still.get(),
                    new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));
            // Linking the bucket and block here lets the fluid give back its own bucket and place
            // its own block.
            properties[0] = new BaseFlowingFluid.Properties(type, still, flowing).bucket(bucket).block(block);
            this.type = type;
            this.still = still;
            this.flowing = flowing;
            this.block = block;
            this.bucket = bucket;
            // Opaque, so the bucket layer and the fluid are tinted without fading.
            int colour = 0xFF000000 | tint;
            // Only getTintColor is overridden; every other client hook keeps the interface
            // default.
            this.client = new IClientFluidTypeExtensions() {
                @Override
                public int getTintColor() {
                    return colour;
                }
            };
        }
    }

    private QMDFluids() {}
}
