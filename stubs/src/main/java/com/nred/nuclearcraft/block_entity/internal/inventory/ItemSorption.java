// Stand-in for NuclearCraft's ItemSorption: how one side of a machine treats a slot or tank.
package com.nred.nuclearcraft.block_entity.internal.inventory;

/** NON: no access; IN: insertion / filling; OUT: extraction / draining, and automatic pushing to that neighbour. */
public enum ItemSorption { NON, IN, OUT }
