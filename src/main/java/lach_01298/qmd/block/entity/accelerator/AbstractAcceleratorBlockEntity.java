/*
 * Every part of an accelerator multiblock uses this block entity. A factory picks a concrete
 * subclass from the block's part type. Each instance holds a six-slot item handler, a 16,000 mB
 * source tank, input and output beam storages and a redstone level. The capability getters decide
 * by role what automation sees, and they often route to the assembled controller's energy, coolant
 * and process tanks, or to the spectrometer controller's inventory, instead of the part's own
 * storage. An incoming particle records the game tick, and consumeInputBeam returns the beam only
 * while that tick is fresh. Only the part's own storage and redstone level are persisted.
 */
package lach_01298.qmd.block.entity.accelerator;

import com.nred.nuclearcraft.block_entity.multiblock.AbstractPartBlockEntity;

import it.zerono.mods.zerocore.lib.block.multiblock.IMultiblockPartTypeProvider;
import it.zerono.mods.zerocore.lib.multiblock.cuboid.PartPosition;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;

import java.util.Objects;

import lach_01298.qmd.block.accelerator.AbstractAcceleratorBlock;
import lach_01298.qmd.block.menu.accelerator.AcceleratorPartMenu;
import lach_01298.qmd.multiblock.accelerator.Accelerator;
import lach_01298.qmd.multiblock.accelerator.AcceleratorKind;
import lach_01298.qmd.multiblock.accelerator.AcceleratorPartType;
import lach_01298.qmd.particle.IParticleStackHandler;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.ParticleStorage;
import lach_01298.qmd.particle.ParticleStorageAccelerator;
import lach_01298.qmd.particle.ParticleStorageSource;
import lach_01298.qmd.registry.QMDBlockEntities;
import lach_01298.qmd.registry.QMDBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.IItemHandlerModifiable;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.wrapper.RangedWrapper;

public abstract class AbstractAcceleratorBlockEntity extends AbstractPartBlockEntity<Accelerator>
        implements IMultiblockPartTypeProvider<Accelerator, AcceleratorPartType>, MenuProvider {

    protected AbstractAcceleratorBlockEntity(BlockPos pos, BlockState state) {
        super(QMDBlockEntities.ACCELERATOR_PART.get(), pos, state);
    }

    /**
     * Any SOURCE role gets a source entity and any other non-controller role gets a generic
     * component. Controllers get one subclass per accelerator kind. The switch expression has no
     * default, so every kind must be listed here for the code to compile.
     */
    public static AbstractAcceleratorBlockEntity create(final BlockPos pos, final BlockState state) {

        // The cast requires the state's block to be an AbstractAcceleratorBlock; any other block
        // throws ClassCastException.
        var type = ((AbstractAcceleratorBlock) state.getBlock()).partType();

        if (type.role == AcceleratorPartType.Role.SOURCE) {
            return new AcceleratorSourceBlockEntity(pos, state);
        }

        if (type.role != AcceleratorPartType.Role.CONTROLLER) {
            return new AcceleratorComponentBlockEntity(pos, state);
        }

        return switch (type.kind) {
            case LINEAR -> new LinearAcceleratorBlockEntity(pos, state);
            case RING -> new RingAcceleratorBlockEntity(pos, state);
            case DECELERATOR -> new DeceleratorBlockEntity(pos, state);
            case DIVERTER -> new BeamDiverterBlockEntity(pos, state);
            case SPLITTER -> new BeamSplitterBlockEntity(pos, state);
            case SPECTROMETER -> new MassSpectrometerBlockEntity(pos, state);
        };
    }

    public AcceleratorPartType partType() {

        return QMDBlocks.acceleratorTypeOf(this.getBlockState().getBlock());
    }

    /**
     * Returns null while the part belongs to no controller, so callers below test for null before
     * use.
     */
    public Accelerator controller() {

        return this.getMultiblockController().orElse(null);
    }

    public Direction facing() {

        return this.getBlockState().getValue(AbstractAcceleratorBlock.FACING);
    }

    public boolean output() {

        return this.getBlockState().getValue(AbstractAcceleratorBlock.OUTPUT);
    }

    // Redstone signal strength, emitted only while the part is in output mode.
    private int redstoneLevel;

    /**
     * The stored level is kept while the OUTPUT property is false, but it is reported as 0 until
     * the part is switched to output mode.
     */
    public int redstoneLevel() {
        return this.output() ? this.redstoneLevel : 0;
    }

    /**
     * Out-of-range input is clamped, so 20 becomes 15 and -3 becomes 0. An unchanged level returns
     * early, which skips both the save marking and the two neighbour notifications. The first
     * notification reaches blocks that read output signals, such as comparators; the second
     * reaches directly adjacent blocks.
     */
    public void setRedstoneLevel(int level) {

        level = Math.clamp(level, 0, 15);
        if (level == this.redstoneLevel)
            return;
        this.redstoneLevel = level;
        this.setChanged();
        if (this.level != null) {
            this.level.updateNeighbourForOutputSignal(this.worldPosition, this.getBlockState().getBlock());
            this.level.updateNeighborsAt(this.worldPosition, this.getBlockState().getBlock());
        }
    }

    // ----------------------------------------------------------------------------------------------------------------
    // Computer-control surface, served by computer ports.

    public CompoundTag computerSnapshot() {

        // Only a computer port whose controller exists in a loaded level returns the controller's
        // snapshot. Assembly is not checked here. Every other case yields an empty tag, never
        // null.
        var acc = this.controller();

        return this.partType().role == AcceleratorPartType.Role.COMPUTER_PORT
                && acc != null && this.level != null
                ? acc.menuSnapshot(this.level.registryAccess())
                : new CompoundTag();
    }

    /** Sets the targeting percentage; accepts -1 to 100. */
    public boolean computerSetPercentage(int percent) {

        // The call is rejected on the client, when unassembled, or when the value is outside
        // -1..100; for example 101 returns false and leaves the controller untouched. The
        // percentage is written straight into the controller and then flagged for update.
        var acc = this.controller();

        if (this.partType().role != AcceleratorPartType.Role.COMPUTER_PORT
                || this.level == null || this.level.isClientSide
                || acc == null || !acc.isAssembled() || percent < -1 || percent > 100)
            return false;

        acc.percentage = percent;
        acc.markReferenceCoordForUpdate();
        return true;
    }

    // ----------------------------------------------------------------------------------------------------------------

    public final ItemStackHandler inventory = new ItemStackHandler(6) {

        // Any slot change marks the block entity dirty so the inventory is saved.
        @Override
        protected void onContentsChanged(int slot) {

            AbstractAcceleratorBlockEntity.this.setChanged();
        }

        // Only slots 0 and 1 accept insertion through this handler; slots 2 to 5 refuse inserted
        // items.
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {

            return slot < 2;
        }

        @Override
        public int getSlotLimit(int slot) {

            // Source parts hold at most one item in each slot but the first, which holds a stack.
            return slot > 0 && AbstractAcceleratorBlockEntity.this.partType().role == AcceleratorPartType.Role.SOURCE ? 1 : 64;
        }
    };

    /**
     * The tank holds up to 16,000 mB, and each change marks the entity dirty so the tank is saved.
     */
    public final FluidTank sourceTank = new FluidTank(16_000) {

        @Override
        protected void onContentsChanged() {

            AbstractAcceleratorBlockEntity.this.setChanged();
        }
    };

    /**
     * The tick is stamped only when the base storage accepts the particle, so a refused particle
     * leaves the previous stamp in place. Without a level the stamp stays at Long.MIN_VALUE, which
     * reads as stale.
     */
    public final ParticleStorage inputBeam = new ParticleStorageAccelerator() {

        @Override
        public boolean receiveParticle(Direction side, ParticleStack stack) {

            if (!super.receiveParticle(side, stack))
                return false;

            AbstractAcceleratorBlockEntity.this.inputReceivedAt = AbstractAcceleratorBlockEntity.this.level == null
                    ? Long.MIN_VALUE : AbstractAcceleratorBlockEntity.this.level.getGameTime();
            return true;
        }
    };

    public final ParticleStorageSource outputBeam = new ParticleStorageSource();

    /**
     * Game tick of the last accepted particle; Long.MIN_VALUE means nothing is pending.
     */
    private long inputReceivedAt = Long.MIN_VALUE;

    /**
     * The beam is returned only if it arrived in the current tick or the previous one. For
     * example, a particle stamped at tick 500 is returned when read at 501 but is null at 502. A
     * stamp of Long.MIN_VALUE makes the subtraction overflow to a negative value, which fails the
     * >= 0 test. The storage and stamp are always cleared, so a second call in the same tick
     * returns null.
     */
    public ParticleStack consumeInputBeam() {

        ParticleStack result =
                this.level != null
                        && this.level.getGameTime() - this.inputReceivedAt >= 0L
                        && this.level.getGameTime() - this.inputReceivedAt <= 1L
                ? this.inputBeam.getParticle()
                : null;
        this.inputBeam.setParticleStack(null);
        this.inputReceivedAt = Long.MIN_VALUE;

        return result;
    }

    @Override
    public Accelerator createController() {

        // Throws NullPointerException if called before the entity has a level.
        return new Accelerator(Objects.requireNonNull(this.level));
    }

    public Class<Accelerator> getControllerType() {

        return Accelerator.class;
    }

    /**
     * Interior types are accepted only inside the structure, while casing and glass are accepted
     * anywhere. Other exterior parts are accepted on faces and also in the interior. Any remaining
     * position, such as an edge or corner, falls through to the base rule.
     */
    @Override
    public boolean isGoodForPosition(PartPosition position, IMultiblockValidator validator) {

        AcceleratorPartType type = this.partType();
        if (type.isInterior())
            return position == PartPosition.Interior;

        if (type.role == AcceleratorPartType.Role.CASING)
            return true;

        if (type.role == AcceleratorPartType.Role.GLASS)
            return true; // allowed in any position

        if (position.isFace() || position == PartPosition.Interior)
            return true;

        return super.isGoodForPosition(position, validator);
    }

    public IEnergyStorage energyCapability() {

        // Returns null, not an empty storage, whenever the part is unattached or its structure is
        // unassembled.
        return this.controller() == null || !this.controller().isAssembled() ? null : this.controller().energy;
    }

    /**
     * A null side matches the outward face too. If the controller reports no outward direction for
     * this position, nothing is exposed on any side.
     */
    public IParticleStackHandler particleCapability(Direction side) {

        var acc = this.controller();
        if (acc == null || !acc.isAssembled())
            return null;

        // Only the outward face is connectable; synchrotron ports and parts in output mode expose the
        // output beam, everything else the input beam.
        var outward = acc.outward(this.worldPosition);
        if (outward != null && (side == null || side == outward))
            return this.partType().role == AcceleratorPartType.Role.SYNCHROTRON_PORT || this.output() ?
                   this.outputBeam :
                   this.inputBeam;

        return null;
    }

    public IItemHandler itemCapability() {

        // The spectrometer flag needs an assembled spectrometer whose controller entity is set;
        // without it, process ports and collectors expose nothing.
        var acc = this.controller();
        boolean spectrometer = acc != null && acc.isAssembled() && acc.kind == AcceleratorKind.SPECTROMETER
                && acc.controller != null;

        if (this.partType().role == AcceleratorPartType.Role.PROCESS_PORT)
            return spectrometer ? acc.controller.inventory : null;

        // Each collector exposes the single output slot matching its height.
        if (this.partType().role == AcceleratorPartType.Role.COLLECTOR && spectrometer) {
            // Each collector's height above the structure's minimum Y picks one output slot in
            // 2..5. With minY 10, a collector at y 12 gives 0 + 2 = slot 2, y 13 gives slot 3, and
            // y 20 clamps to 3 and gives slot 5. The RangedWrapper end is exclusive, so exactly
            // one slot is exposed.
            int slot = Math.clamp(this.getBlockPos().getY() - acc.getMinY() - 2, 0, 3) + 2;
            return new RangedWrapper(acc.controller.inventory, slot, slot + 1);
        }

        // An ion source exposes only its two input slots to automation.
        if (this.partType().role == AcceleratorPartType.Role.SOURCE)
            return new RangedWrapper(this.menuInventory(), 0, 2);

        // A spectrometer controller exposes all six slots of its own inventory.
        if (this.partType().role == AcceleratorPartType.Role.CONTROLLER
                && this.partType().kind == AcceleratorKind.SPECTROMETER)
            return this.inventory;

        return null;
    }

    // Item-slot access for the part's GUI: sources in an assembled mass spectrometer edit the
    // controller's shared six-slot inventory; everything else keeps the part's own storage.
    public IItemHandlerModifiable menuInventory() {

        // Whenever the structure is not an assembled spectrometer, the part's own inventory is
        // used, so items a source holds then stay in the part.
        var acc = this.controller();

        return this.partType().role == AcceleratorPartType.Role.SOURCE
                && acc != null && acc.isAssembled()
                && acc.kind == AcceleratorKind.SPECTROMETER && acc.controller != null ?
               acc.controller.inventory :
               this.inventory;
    }

    // Fluid-slot access for the part's GUI; spectrometer sources share the controller's first process tank.
    public FluidTank sourceFluid() {

        // Unlike menuInventory, only an assembled spectrometer is required here; the controller
        // entity need not be set.
        var acc = this.controller();

        return this.partType().role == AcceleratorPartType.Role.SOURCE
                && acc != null && acc.isAssembled()
                && acc.kind == AcceleratorKind.SPECTROMETER ?
               acc.processFluids[0] :
               this.sourceTank;
    }

    /**
     * Source parts are routed before the assembly check, so an unattached source still accepts
     * fluid into its own tank. A source cannot be drained through this handler.
     */
    public IFluidHandler fluidCapability() {

        if (this.partType().role == AcceleratorPartType.Role.SOURCE)
            return directional(this.sourceFluid(), true);

        var acc = this.controller();
        if (acc == null || !acc.isAssembled())
            return null;

        // Roles not listed return null. A collector picks a product tank in 1..4 by height: with y
        // - minY - 2 = 0 it drains tank 1, with 3 or more it drains tank 4, and with a negative
        // value it clamps to tank 1.
        return switch (this.partType().role) {

            case COOLANT_INLET -> directional(acc.coolantInput, true);
            case COOLANT_OUTLET -> directional(acc.coolantOutput, false);

            // Collectors drain the product tank matching their height.
            case COLLECTOR -> directional(acc.processFluids[Math.clamp(
                    this.getBlockPos().getY() - acc.getMinY() - 2,
                    0, 3) + 1], false);

            // Process ports and controllers fill the reactant tank.
            case PROCESS_PORT, CONTROLLER -> directional(acc.processFluids[0], true);

            default -> null;
        };
    }

    /**
     * Wraps one tank as a single-tank handler. With input true, the handler only fills and every
     * drain returns empty. With input false, it only drains, and fill returns 0 while isFluidValid
     * returns false.
     */
    private static IFluidHandler directional(FluidTank tank, boolean input) {

        return new IFluidHandler() {

            @Override
            public int getTanks() {

                return 1;
            }

            @Override
            public FluidStack getFluidInTank(int index) {

                // Returning a copy keeps callers from changing the tank's contents through the
                // stack they get back.
                return index == 0 ? tank.getFluid().copy() : FluidStack.EMPTY;
            }

            @Override
            public int getTankCapacity(int index) {

                return index == 0 ? tank.getCapacity() : 0;
            }

            @Override
            public boolean isFluidValid(int index, FluidStack stack) {

                return index == 0 && input && tank.isFluidValid(stack);
            }

            @Override
            public int fill(FluidStack resource, FluidAction action) {

                return input ? tank.fill(resource, action) : 0;
            }

            @Override
            public FluidStack drain(
                    FluidStack resource, FluidAction action) {

                return input ? FluidStack.EMPTY : tank.drain(resource, action);
            }

            @Override
            public FluidStack drain(int maxDrain, FluidAction action) {

                return input ? FluidStack.EMPTY : tank.drain(maxDrain, action);
            }
        };
    }

    @Override
    public Component getDisplayName() {

        return this.getBlockState().getBlock().getName();
    }

    /**
     * This is the menu for plain component parts; each source and controller subclass overrides
     * it.
     */
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {

        return new AcceleratorPartMenu(id, inventory, this);
    }

    public void writeMenuData(FriendlyByteBuf buffer) {

        buffer.writeBlockPos(this.worldPosition);
    }

    /**
     * The raw redstone level is saved even while the part is not in output mode. Storage shared
     * through the controller is not written here.
     */
    @Override
    public CompoundTag writeAll(CompoundTag compound, HolderLookup.Provider provider) {

        super.writeAll(compound, provider);
        compound.put("inventory", this.inventory.serializeNBT(provider));
        compound.put("sourceTank", this.sourceTank.writeToNBT(provider, new CompoundTag()));
        compound.putInt("redstoneLevel", this.redstoneLevel);
        return compound;
    }

    @Override
    public void readAll(CompoundTag compound, HolderLookup.Provider provider) {

        super.readAll(compound, provider);
        this.inventory.deserializeNBT(provider, compound.getCompound("inventory"));
        // The tank is emptied before reading, so the loaded contents do not depend on what the
        // tank held earlier.
        this.sourceTank.setFluid(FluidStack.EMPTY);
        this.sourceTank.readFromNBT(provider, compound.getCompound("sourceTank"));
        // A saved level outside 0..15 is clamped back into range on load.
        this.redstoneLevel = Math.clamp(compound.getInt("redstoneLevel"), 0, 15);
    }
}
