// Stand-in for NeoForge's FluidBucketWrapper: the fluid handler of a bucket item (holds exactly one bucket, 1000 mB, or nothing).
package net.neoforged.neoforge.fluids.capability.wrappers;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public class FluidBucketWrapper implements IFluidHandlerItem {
	protected ItemStack container;

	public FluidBucketWrapper(ItemStack container) {
		this.container = container;
	}

	@Override
	public ItemStack getContainer() {
		return container;
	}

	public FluidStack getFluid() {
		// A milk bucket is not a BucketItem, so this stub always reads it as empty; NeoForge
		// reports milk for it when its milk fluid is enabled.
		return container.getItem() instanceof BucketItem bucket && bucket.content != Fluids.EMPTY
				? new FluidStack(bucket.content, FluidType.BUCKET_VOLUME) : FluidStack.EMPTY;
	}

	protected void setFluid(FluidStack stack) {
		container = stack.isEmpty() ? new ItemStack(Items.BUCKET) : new ItemStack(stack.getFluid().getBucket());
	}

	@Override
	public int getTanks() {
		return 1;
	}

	@Override
	public FluidStack getFluidInTank(int tank) {
		return getFluid();
	}

	@Override
	public int getTankCapacity(int tank) {
		return FluidType.BUCKET_VOLUME;
	}

	@Override
	public boolean isFluidValid(int tank, FluidStack stack) {
		return true;
	}

	@Override
	public int fill(FluidStack resource, FluidAction action) {
		if (container.getCount() != 1 || resource.getAmount() < FluidType.BUCKET_VOLUME || !getFluid().isEmpty()
				|| !(container.getItem() instanceof BucketItem) || resource.getFluid().getBucket() == Items.AIR
				|| !resource.getComponentsPatch().isEmpty()) return 0;
		if (action.execute()) setFluid(resource);
		return FluidType.BUCKET_VOLUME;
	}

	@Override
	public FluidStack drain(FluidStack resource, FluidAction action) {
		if (container.getCount() != 1 || resource.getAmount() < FluidType.BUCKET_VOLUME) return FluidStack.EMPTY;
		FluidStack fluid = getFluid();
		if (fluid.isEmpty() || !FluidStack.isSameFluid(fluid, resource)) return FluidStack.EMPTY;
		if (action.execute()) setFluid(FluidStack.EMPTY);
		return fluid;
	}

	@Override
	public FluidStack drain(int maxDrain, FluidAction action) {
		if (container.getCount() != 1 || maxDrain < FluidType.BUCKET_VOLUME) return FluidStack.EMPTY;
		FluidStack fluid = getFluid();
		if (!fluid.isEmpty() && action.execute()) setFluid(FluidStack.EMPTY);
		return fluid;
	}
}
