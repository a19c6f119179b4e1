/*
 * Item energy capacity, used by EquipmentEnergy when a stack has no energy capability.
 */
package lach_01298.qmd.item.equipment;

public interface EnergyEquipment {
    int energyCapacity();
}
