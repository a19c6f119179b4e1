// Stand-in for NeoForge's RegisterCapabilitiesEvent: mods attach capability providers to block entity types and items.
package net.neoforged.neoforge.capabilities;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.fluids.capability.wrappers.FluidBucketWrapper;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
	private static boolean vanillaRegistered;

	/** Creating the event also registers NeoForge's own providers once (the fluid handler of every bucket). */
	public RegisterCapabilitiesEvent() {
		// In NeoForge a separate listener of this event registers the vanilla providers, many
		// beyond buckets; this stub does it in the first constructed event, for buckets only,
		// behind this static flag.
		synchronized (RegisterCapabilitiesEvent.class) {
			if (vanillaRegistered) return;
			vanillaRegistered = true;
		}
		Objects.requireNonNull(Items.BUCKET); // the vanilla items are registered on first use
		BuiltInRegistries.ITEM.stream().filter(item -> item instanceof BucketItem)
				.forEach(item -> registerItem(Capabilities.FluidHandler.ITEM, (stack, context) -> new FluidBucketWrapper(stack), item));
	}

	@SuppressWarnings("unchecked")
	public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> blockEntityType, ICapabilityProvider<? super BE, C, T> provider) {
		capability.addBlockEntityProvider(blockEntityType, (ICapabilityProvider<BlockEntity, C, T>) (ICapabilityProvider<?, C, T>) provider);
	}

	public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
		if (items.length == 0) throw new IllegalArgumentException("Must register at least one item");
		for (ItemLike item : items) capability.addProvider(item.asItem(), provider);
	}
}
