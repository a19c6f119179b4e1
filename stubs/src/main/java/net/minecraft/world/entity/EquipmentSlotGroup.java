// Stand-in for Minecraft's EquipmentSlotGroup: the slots an attribute modifier of an item applies in.
package net.minecraft.world.entity;

import java.util.function.Predicate;

/**
 * Only single-slot groups exist in this stub; Minecraft also has ANY, HAND and ARMOR groups that
 * match several slots.
 */
public enum EquipmentSlotGroup {
	MAINHAND("mainhand", EquipmentSlot.MAINHAND), OFFHAND("offhand", EquipmentSlot.OFFHAND), FEET("feet", EquipmentSlot.FEET),
	LEGS("legs", EquipmentSlot.LEGS), CHEST("chest", EquipmentSlot.CHEST), HEAD("head", EquipmentSlot.HEAD), BODY("body", EquipmentSlot.BODY);

	private final String key;
	private final Predicate<EquipmentSlot> predicate;

	EquipmentSlotGroup(String key, Predicate<EquipmentSlot> predicate) {
		this.key = key;
		this.predicate = predicate;
	}

	EquipmentSlotGroup(String key, EquipmentSlot slot) { this(key, s -> s == slot); }

	public boolean test(EquipmentSlot slot) { return predicate.test(slot); }

	public String getSerializedName() { return key; }

	public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> MAINHAND;
			case OFFHAND -> OFFHAND;
			case FEET -> FEET;
			case LEGS -> LEGS;
			case CHEST -> CHEST;
			case HEAD -> HEAD;
			case BODY -> BODY;
		};
	}
}
