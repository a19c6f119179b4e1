// Stand-in for ZeroCore's ValidationError: a translatable validation failure, optionally at a block position.
package it.zerono.mods.zerocore.lib.multiblock.validation;

import org.jetbrains.annotations.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

public final class ValidationError {
    @Nullable private final BlockPos position;
    private final String key;
    private final Object[] parameters;

    public ValidationError(@Nullable BlockPos position, String key, Object... parameters) {
        this.position = position;
        this.key = key;
        this.parameters = parameters;
    }

    public Component getChatMessage() { return Component.translatable(key, parameters); }

    @Override public String toString() { return key + java.util.Arrays.toString(parameters) + (position == null ? "" : " @ " + position); }
}
