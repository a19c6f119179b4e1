// Stand-in for NuclearCraft's FissionNeutronShieldType: a neutron shield's name, heat per flux and efficiency (read live, e.g. from config).
package com.nred.nuclearcraft.multiblock.fisson;

import java.util.function.DoubleSupplier;

public record FissionNeutronShieldType(String name, DoubleSupplier heatPerFlux, DoubleSupplier efficiency) {}
