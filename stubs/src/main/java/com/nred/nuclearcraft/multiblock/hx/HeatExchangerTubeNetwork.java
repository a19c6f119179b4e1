// Stand-in for NuclearCraft's HeatExchangerTubeNetwork: a connected set of heat exchanger tubes (a type holder here).
package com.nred.nuclearcraft.multiblock.hx;

/**
 * Empty in this stub, unlike NuclearCraft's tube network class.
 */
public class HeatExchangerTubeNetwork {
}
