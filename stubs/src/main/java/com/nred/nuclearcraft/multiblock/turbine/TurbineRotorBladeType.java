// Stand-in for NuclearCraft's TurbineRotorBladeType: a rotor blade's name, efficiency and expansion coefficient (read live, e.g. from config).
package com.nred.nuclearcraft.multiblock.turbine;

import java.util.function.DoubleSupplier;

public record TurbineRotorBladeType(String name, DoubleSupplier efficiency, DoubleSupplier expansionCoefficient) {}
