// Stand-in for NuclearCraft's ItemOutputSetting: what an output slot does with products.
package com.nred.nuclearcraft.block_entity.internal.inventory;

/** DEFAULT keeps products (the machine halts when they do not fit), VOID_EXCESS voids what does not fit, VOID voids all. */
public enum ItemOutputSetting { DEFAULT, VOID_EXCESS, VOID }
