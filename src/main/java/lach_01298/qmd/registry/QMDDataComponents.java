/*
 * Registers two item data components under "qmd", a particle amount and a cell fluid. Both are
 * persistent, so they are saved with the stack, and network-synchronized, so clients receive them.
 */
package lach_01298.qmd.registry;

import com.mojang.serialization.Codec;

import lach_01298.qmd.particle.CellFluid;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QMDDataComponents {
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, "qmd");

    /**
     * The save codec accepts only 0 to Integer.MAX_VALUE, so a negative amount fails to decode. On
     * the network the amount is sent as a variable-length int.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PARTICLE_AMOUNT =
            COMPONENTS.registerComponentType("particle_amount",
                    builder -> builder.persistent(Codec.intRange(0, Integer.MAX_VALUE))
                            .networkSynchronized(ByteBufCodecs.VAR_INT));

    /**
     * Saving and syncing both go through CellFluid's own codecs.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CellFluid>> CELL_FLUID =
            COMPONENTS.registerComponentType("cell_fluid",
                    builder -> builder.persistent(CellFluid.CODEC)
                            .networkSynchronized(CellFluid.STREAM_CODEC));

    private QMDDataComponents() {}
}
