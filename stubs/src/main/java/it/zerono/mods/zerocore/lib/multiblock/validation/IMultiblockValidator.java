// Stand-in for ZeroCore's IMultiblockValidator: receives the reason a multiblock failed validation.
package it.zerono.mods.zerocore.lib.multiblock.validation;

import net.minecraft.core.BlockPos;

public interface IMultiblockValidator {
    void setLastError(String messageFormatStringResourceKey, Object... messageParameters);

    void setLastError(BlockPos position, String messageFormatStringResourceKey, Object... messageParameters);
}
