/*
 * Registers the mod's armor materials through a deferred register under the qmd namespace. It
 * defines one material, "hev", with per-slot defense values, no enchantability, no repair
 * ingredient, zero toughness and zero knockback resistance. It also has two texture layers, a
 * dyeable base and a non-dyeable overlay.
 */
package lach_01298.qmd.registry;

import java.util.EnumMap;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class QMDArmorMaterials {

	public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS = DeferredRegister.create(BuiltInRegistries.ARMOR_MATERIAL, "qmd");

	/**
	 * Created lazily by the supplier when the register fires, and stored under qmd:hev.
	 */
	public static final Holder<ArmorMaterial> HEV = ARMOR_MATERIALS.register("hev", () -> new ArmorMaterial(
		Util.make(new EnumMap<>(ArmorItem.Type.class), map -> {
			// Defense per armor slot; the enum map holds one entry per slot type.
			map.put(ArmorItem.Type.BOOTS, 1);
			map.put(ArmorItem.Type.LEGGINGS, 3);
			map.put(ArmorItem.Type.CHESTPLATE, 4);
			map.put(ArmorItem.Type.HELMET, 1);
			map.put(ArmorItem.Type.BODY, 4);
		}),
		0,
		SoundEvents.ARMOR_EQUIP_GENERIC,
		() -> Ingredient.EMPTY,
		List.of(
			new ArmorMaterial.Layer(id("hev"), "", true),
			new ArmorMaterial.Layer(id("hev"), "_overlay", false)
		),
		0f,
		0f
	));

	/**
	 * Builds ids in the qmd namespace for the texture layers.
	 */
	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("qmd", path);
	}


	/**
	 * Private so the holder of static registrations is never instantiated.
	 */
	private QMDArmorMaterials() {
	}
}
