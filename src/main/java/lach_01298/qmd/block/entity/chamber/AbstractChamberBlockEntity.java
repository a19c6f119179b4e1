/*
 * Serves as the block entity for every block of a particle chamber multiblock, with the block's
 * role deciding whether it acts as a controller or as a casing, port or interior part. Controllers
 * own the energy buffer, a two-slot inventory, eight fluid tanks, an optional vacuum state and the
 * input and output beam lists. Port parts hold no material of their own except a beam buffer;
 * their capability wrappers look up the controller on each call and forward into its storage.
 * Subclasses implement processTick, which receives the input and output parts and a length.
 * writeAll and readAll persist port fields for every part and material only for controllers, while
 * a tag flagged "qmdVisual" carries just the render data to clients.
 */
package lach_01298.qmd.block.entity.chamber;

import com.nred.nuclearcraft.block_entity.multiblock.AbstractPartBlockEntity;
import com.nred.nuclearcraft.recipe.SizedChanceFluidIngredient;

import it.zerono.mods.zerocore.lib.data.nbt.ISyncableEntity;
import it.zerono.mods.zerocore.lib.multiblock.AbstractMultiblockController;
import it.zerono.mods.zerocore.lib.multiblock.cuboid.PartPosition;
import it.zerono.mods.zerocore.lib.multiblock.validation.IMultiblockValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

import lach_01298.qmd.block.chamber.AbstractChamberBlock;
import lach_01298.qmd.block.menu.chamber.AbstractChamberMenu;
import lach_01298.qmd.capability.QMDParticleCapabilities;
import lach_01298.qmd.multiblock.ChamberMultiblock;
import lach_01298.qmd.multiblock.ChamberPart;
import lach_01298.qmd.multiblock.ChamberReactions;
import lach_01298.qmd.multiblock.chamber.AbstractVacuumChamberState;
import lach_01298.qmd.particle.IParticleStackHandler;
import lach_01298.qmd.particle.Particle;
import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.particle.ParticleStack;
import lach_01298.qmd.particle.ParticleStorageBeamline;
import lach_01298.qmd.recipe.chamber.AbstractChamberRecipe;
import lach_01298.qmd.registry.QMDBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.EnergyStorage;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractChamberBlockEntity extends AbstractPartBlockEntity<ChamberMultiblock> implements MenuProvider {
    /**
     * Fixed at construction from the block; it selects the subclass in create and which
     * capabilities, positions and saved fields apply.
     */
    private final ChamberPart role;
    /**
     * For ports, true when the port hands material out instead of taking it in; every capability
     * wrapper checks it on each call, so toggling needs no rebuilt wrapper.
     */
    private boolean output;
    /**
     * Tank index used by fluid ports that are not vents; readAll clamps it to 0..7 to match the
     * eight tanks.
     */
    private int channel;
    private boolean enabled = true;
    private boolean active;
    private boolean assembled;
    protected boolean swapOutputs;
    protected int outputRotation;
    /**
     * Last level pushed to neighbours; updateRedstone compares against it so neighbours are only
     * notified when the level changes.
     */
    private int lastRedstone;
    private Component validationError = Component.empty();
    private BlockPos visualMin = BlockPos.ZERO;
    private BlockPos visualMax = BlockPos.ZERO;
    private boolean laserAlongX;

    /**
     * Both are overwritten by formed when the multiblock assembles.
     */
    public double efficiency = 1;
    public int requiredPower = 5000;
    protected long work;
    /**
     * Kept at least 1 by readAll, so a work/requiredWork ratio never divides by zero.
     */
    protected long requiredWork = 1;
    protected String recipeId = "";
    protected @Nullable AbstractChamberRecipe previousRecipe;
    private final ChamberEnergy energy = new ChamberEnergy();
    /**
     * Slot 0 is the input and slot 1 the output; insertions through the handler succeed only into
     * slot 0.
     */
    private final ItemStackHandler inventory = new ItemStackHandler(2) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot == 0;
        }

        @Override
        protected void onContentsChanged(int slot) {
            // Marks the block entity dirty so the contents are saved.
            setChanged();
        }
    };
    /**
     * Eight tanks: index 0 holds 16,000 mB and the rest 1,000 mB, though readAll and readVisual
     * can change capacities. Vents use 0/1 and 2/3, and tank 2 is also sent as the visual
     * material.
     */
    private final FluidTank[] tanks = IntStream.range(0, 8).mapToObj(i -> new FluidTank(i == 0 ? 16_000 : 1_000) {
        @Override
        protected void onContentsChanged() {
            setChanged();
        }

        @Override
        public boolean isFluidValid(FluidStack stack) {
            // Validity is delegated per tank index to acceptsFluid, which subclasses override; the
            // base accepts any fluid.
            return acceptsFluid(i, stack);
        }
    }).toArray(FluidTank[]::new);
    /**
     * Built once through createVacuumState from the superclass constructor, so an override runs
     * before its own subclass fields are initialised and must not rely on them.
     */
    private final @Nullable AbstractVacuumChamberState vacuum;
    /**
     * Single-slot beam buffer shared by the particle capability, pullBeam and publish.
     */
    private final ParticleStorageBeamline beam = new ParticleStorageBeamline(0);
    /**
     * Both lists are replaced whole rather than edited, and readBeams stores them as unmodifiable
     * copies.
     */
    private List<ParticleBeam> inputBeams = List.of();
    private List<ParticleBeam> outputBeams = List.of();

    protected AbstractChamberBlockEntity(BlockPos pos, BlockState state) {
        super(QMDBlockEntities.PARTICLE_CHAMBER.get(), pos, state);
        // The block must be an AbstractChamberBlock, otherwise this cast throws.
        role = ((AbstractChamberBlock) state.getBlock()).role();
        vacuum = createVacuumState();
    }

    /**
     * Picks the subclass from the block's role; any role not listed, such as ports and casing,
     * gets ChamberPartBlockEntity.
     */
    public static AbstractChamberBlockEntity create(BlockPos pos, BlockState state) {
        return switch (((AbstractChamberBlock) state.getBlock()).role()) {
            case TARGET_CONTROLLER -> new TargetChamberBlockEntity(pos, state);
            case DECAY_CONTROLLER -> new DecayChamberBlockEntity(pos, state);
            case COLLISION_CONTROLLER -> new CollisionChamberBlockEntity(pos, state);
            case BEAM_DUMP_CONTROLLER -> new BeamDumpBlockEntity(pos, state);
            case CONTAINMENT_CONTROLLER -> new NeutralContainmentBlockEntity(pos, state);
            case NUCLEOSYNTHESIS_CONTROLLER -> new NucleosynthesisChamberBlockEntity(pos, state);
            default -> new ChamberPartBlockEntity(pos, state);
        };
    }

    @Nullable protected AbstractVacuumChamberState createVacuumState() { return null; }
    public ChamberPart role() { return role; }
    public @Nullable AbstractVacuumChamberState vacuum() { return vacuum; }
    /**
     * Stored energy floors at zero, so asking for more than is held simply empties the buffer.
     */
    public void consumeEnergy(int amount) { energy.consume(amount); setChanged(); }
    public void setInputBeams(List<ParticleStack> values) { inputBeams = values.stream().map(ParticleBeam::fromStack).toList(); }
    /**
     * The block state is only rewritten when this entity is still the one at its position and the
     * ACTIVE property actually differs, avoiding redundant block updates and writes from a removed
     * entity.
     */
    public void setActive(boolean value) { active = value; if (level != null && !isRemoved() && level.getBlockEntity(worldPosition) == this && getBlockState().getValue(AbstractChamberBlock.ACTIVE) != active) { level.setBlock(worldPosition, getBlockState().setValue(AbstractChamberBlock.ACTIVE, active), Block.UPDATE_ALL); } }
    public boolean output() { return output; }
    public int channel() { return channel; }
    public void assignChannel(int value) { channel = value; }
    public boolean assembled() { return assembled; }
    public boolean active() { return active; }
    public boolean enabled() { return enabled; }
    public Component validationError() { return validationError; }
    public BlockPos visualMin() { return visualMin; }
    public BlockPos visualMax() { return visualMax; }
    public boolean laserAlongX() { return laserAlongX; }
    /**
     * Stores immutable copies so a mutable position passed in cannot later shift the bounds.
     */
    public void visualBounds(BlockPos minimum, BlockPos maximum, boolean alongX) { visualMin = minimum.immutable(); visualMax = maximum.immutable(); laserAlongX = alongX; }
    public int energy() { return energy.getEnergyStored(); }
    public int energyCapacity() { return energy.getMaxEnergyStored(); }
    public long work() { return work; }
    public long requiredWork() { return requiredWork; }
    public List<ParticleBeam> inputBeams() { return inputBeams; }
    public List<ParticleBeam> outputBeams() { return outputBeams; }
    public ItemStackHandler inventory() { return inventory; }
    public FluidTank tank(int index) { return tanks[index]; }
    /**
     * Output beams reset to the role kind's empty product list rather than an empty list, so the
     * output count stays fixed; open menus are then resynced.
     */
    public void clearAllMaterial() { for (FluidTank tank : tanks) tank.setFluid(FluidStack.EMPTY); for (int i = 0; i < inventory.getSlots(); i++) inventory.setStackInSlot(i, ItemStack.EMPTY); inputBeams = List.of(); outputBeams = ChamberReactions.emptyProducts(role().kind.particleOutputs); beam.setParticleStack(null); work = 0; if (vacuum != null) vacuum.clearMaterial(); setChanged(); syncOpenMenus(); }
    public Direction outward() { return getBlockState().getValue(AbstractChamberBlock.FACING); }
    public void setOutward(Direction facing) { if (level != null && outward() != facing) level.setBlock(worldPosition, getBlockState().setValue(AbstractChamberBlock.FACING, facing), Block.UPDATE_ALL); }
    @Override public ChamberMultiblock createController() { return new ChamberMultiblock(Objects.requireNonNull(level)); }
    @Override public Class<ChamberMultiblock> getControllerType() { return ChamberMultiblock.class; }
    /**
     * Controller roles return themselves; other parts resolve through the multiblock and get null
     * when not attached to one.
     */
    public @Nullable AbstractChamberBlockEntity controller() { return role.controller() ? this : getMultiblockController().map(ChamberMultiblock::controller).orElse(null); }
    /**
     * Interior roles must sit in the interior, casing roles anywhere but the interior, and all
     * other roles at a position where isFace is true; a failure records a translated error with
     * this block's coordinates.
     */
    @Override public boolean isGoodForPosition(PartPosition position, IMultiblockValidator validator) { boolean good = role.interior ? position == PartPosition.Interior : role.casing() ? position != PartPosition.Interior : position.isFace(); if (!good) validator.setLastError(worldPosition, "qmd.multiblock_validation.chamber.invalid_part", worldPosition.getX(), worldPosition.getY(), worldPosition.getZ()); return good; }
    /**
     * The energy buffer is resized through ChamberEnergy, so capacity never drops below 40,000.
     */
    public void formed(int capacity, int power, double efficiency) { assembled = true; requiredPower = power; this.efficiency = efficiency; energy.resize(capacity); setChanged(); }
    /**
     * Clears live beams and activity but keeps stored material, then pushes render state through
     * syncVisuals.
     */
    public void broken() { if (vacuum != null) vacuum.broken(); assembled = false; active = false; outputBeams = List.of(); beam.setParticleStack(null); setChanged(); syncVisuals(); }
    /**
     * The ACTIVE block-state property mirrors the port direction here. Capabilities are
     * invalidated because every wrapper depends on output, and the multiblock revalidates.
     */
    public void togglePort() { output = !output; if (level != null) { level.setBlock(worldPosition, getBlockState().setValue(AbstractChamberBlock.ACTIVE, output), Block.UPDATE_ALL); level.invalidateCapabilities(worldPosition); getMultiblockController().ifPresent(ChamberMultiblock::requestValidation); } setChanged(); }
    public void toggleEnabled() { enabled = !enabled; setChanged(); }
    public void rotateOutputs() { swapOutputs = !swapOutputs; refreshOutputChannels(); }
    protected final void refreshOutputChannels() { getMultiblockController().ifPresent(ChamberMultiblock::refreshChannels); setChanged(); }
    /**
     * With swapping on, indices are mirrored around 1: index 0 yields 2 and index 2 yields 0,
     * while index 1 stays put.
     */
    public int outputChannel(int index) { return swapOutputs && index != 1 ? 2 - index : index; }
    /**
     * Only redstone ports on an assembled controller with a vacuum emit. An input-mode port scales
     * temperature over 110, an output-mode port scales casing temperature over 2400; for example,
     * temperature 55 gives (int)(15 × 0.5) = 7, clamped to 0..15.
     */
    public int redstoneLevel() { var controller = controller(); return role == ChamberPart.REDSTONE_PORT && controller != null && controller.vacuum != null && controller.assembled ? Math.clamp((int) (15.0 * ((output ? controller.vacuum.casingTemperature() / 2400.0 : controller.vacuum.temperature() / 110.0))), 0, 15) : 0; }
    /**
     * Server only. The lambda's local level shadows the field, hence this.level for the neighbour
     * update.
     */
    public void updateRedstone() { if (level == null || level.isClientSide) return; getMultiblockController().ifPresent(multiblock -> { for (var part : multiblock.parts(ChamberPart.REDSTONE_PORT)) { int level = part.redstoneLevel(); if (level != part.lastRedstone) { part.lastRedstone = level; this.level.updateNeighborsAt(part.getBlockPos(), part.getBlockState().getBlock()); } } }); }
    /**
     * Every energy port exposes the controller's single buffer, so energy fed into any port lands
     * in one place.
     */
    public @Nullable IEnergyStorage energyCapability() { var controller = controller(); return role.energyPort() && controller != null ? controller.energy : null; }

    /**
     * Exposes a single-slot view that ignores the slot argument: input ports insert into
     * controller slot 0, output ports extract from slot 1 and reject insertion.
     */
    public @Nullable IItemHandler itemCapability() { var controller = controller(); if (!role.itemPort() || controller == null) return null; return new IItemHandler() {
        @Override public int getSlots() { return 1; }
        @Override public ItemStack getStackInSlot(int slot) { return controller.inventory.getStackInSlot(output ? 1 : 0); }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return output ? stack : controller.inventory.insertItem(0, stack, simulate); }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return output ? controller.inventory.extractItem(1, amount, simulate) : ItemStack.EMPTY; }
        @Override public int getSlotLimit(int slot) { return 64; }
        @Override public boolean isItemValid(int slot, ItemStack stack) { return !output; }
    }; }

    public @Nullable IFluidHandler fluidCapability() { var controller = controller(); if (!role.fluidPort() || controller == null) return null; return new IFluidHandler() {
        // Resolved on every call. Without a vacuum, output ports use tank 1 and input ports tank
        // 0; with one, fluidTankIndex chooses.
        private FluidTank tank() { return controller.tanks[controller.vacuum == null ? (output ? 1 : 0) : fluidTankIndex()]; }
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int i) { return tank().getFluid(); }
        @Override public int getTankCapacity(int i) { return tank().getCapacity(); }
        @Override public boolean isFluidValid(int i, FluidStack stack) { return !output; }
        // The controller is marked dirty only when fluid actually moved and the action was
        // executed, not simulated.
        @Override public int fill(FluidStack stack, FluidAction action) { int result = output ? 0 : tank().fill(stack, action); if (result > 0 && action.execute()) controller.setChanged(); return result; }
        @Override public FluidStack drain(FluidStack stack, FluidAction action) { FluidStack result = output ? tank().drain(stack, action) : FluidStack.EMPTY; if (!result.isEmpty() && action.execute()) controller.setChanged(); return result; }
        @Override public FluidStack drain(int amount, FluidAction action) { FluidStack result = output ? tank().drain(amount, action) : FluidStack.EMPTY; if (!result.isEmpty() && action.execute()) controller.setChanged(); return result; }
    }; }

    /**
     * Coolant vents map to tanks 0/1 and heater vents to 2/3 by direction; for example, an output
     * heater vent uses tank 3. Other fluid ports use their assigned channel.
     */
    public int fluidTankIndex() { return role == ChamberPart.COOLANT_VENT ? (output ? 1 : 0) : role == ChamberPart.HEATER_VENT ? (output ? 3 : 2) : channel; }
    protected boolean acceptsFluid(int index, FluidStack stack) { return true; }

    /**
     * Needs level set. Accepts the fluid if any recipe of the type matches: unordered checks every
     * non-empty ingredient, while ordered checks only the one at position, so position 2 against a
     * recipe listing two fluids fails.
     */
    protected final boolean acceptsRecipeFluid(RecipeType<? extends AbstractChamberRecipe> type, int position, boolean input, boolean unordered, FluidStack stack) {
        return level.getRecipeManager().getAllRecipesFor(type).stream().anyMatch(holder -> {
            List<SizedChanceFluidIngredient> ingredients = input ? holder.value().getFluidIngredients() : holder.value().getFluidProducts();
            return unordered ? ingredients.stream().anyMatch(ingredient -> !ingredient.isEmpty() && ingredient.test(stack)) : position < ingredients.size() && !ingredients.get(position).isEmpty() && ingredients.get(position).test(stack);
        });
    }

    /**
     * Only beam ports answer, and only for their outward side or a null side. The wrapper works on
     * this part's own beam buffer, not the controller's.
     */
    public @Nullable IParticleStackHandler particleCapability(@Nullable Direction side) { if (!role.beamPort() || side != null && side != outward()) return null; return new IParticleStackHandler() {
        private boolean valid(Direction face) { return face == null || face == outward(); }
        @Override public boolean receiveParticle(Direction face, ParticleStack stack) { return !output && valid(face) && beam.receiveParticle(face, stack); }
        @Override public boolean canReceiveParticle(Direction face, ParticleStack stack) { return !output && valid(face) && beam.canReceiveParticle(face, stack); }
        @Override public boolean canExtractParticle(Direction face) { return output && valid(face) && beam.canExtractParticle(face); }
        @Override public ParticleStack getParticle() { return beam.getParticle(); }
        // Each extract returns null when the port is in input mode or the face is wrong.
        @Override public ParticleStack extractParticle(Direction face) { return canExtractParticle(face) ? beam.extractParticle(face) : null; }
        @Override public ParticleStack extractParticle(Direction face, Particle type) { return canExtractParticle(face) ? beam.extractParticle(face, type) : null; }
        @Override public ParticleStack extractParticle(Direction face, int amount) { return canExtractParticle(face) ? beam.extractParticle(face, amount) : null; }
        @Override public ParticleStack extractParticle(Direction face, Particle type, int amount) { return canExtractParticle(face) ? beam.extractParticle(face, type, amount) : null; }
    }; }

    /**
     * Drains this part's own buffer first; if that is empty, it pulls from the handler in front of
     * the outward face, provided that chunk is loaded. Returns null when neither yields a
     * particle.
     */
    public ParticleStack pullBeam() { ParticleStack received = beam.extractParticle(null); if (received != null || level == null) return received; BlockPos neighbor = worldPosition.relative(outward()); if (!level.hasChunkAt(neighbor)) return null; IParticleStackHandler handler = level.getCapability(QMDParticleCapabilities.BLOCK, neighbor, outward().getOpposite()); return handler == null ? null : handler.extractParticle(outward().getOpposite()); }
    /**
     * The beam is stored first and cleared only if the neighbour in front accepts it, so an
     * unaccepted beam stays extractable through the capability. A beam with an empty particle name
     * is stored but never pushed.
     */
    public void publish(ParticleBeam value) { beam.setParticleStack(value.toStack()); if (level == null || value.particleName().isEmpty()) return; BlockPos neighbor = worldPosition.relative(outward()); if (!level.hasChunkAt(neighbor)) return; IParticleStackHandler handler = level.getCapability(QMDParticleCapabilities.BLOCK, neighbor, outward().getOpposite()); if (handler != null && handler.receiveParticle(outward().getOpposite(), value.toStack())) beam.setParticleStack(null); }
    /**
     * Runs one processing step for a controller, given its input and output port parts and a
     * length.
     */
    public abstract void processTick(List<AbstractChamberBlockEntity> inputs, List<AbstractChamberBlockEntity> outputs, int length);
    protected final void setOutputBeams(List<ParticleBeam> beams) { outputBeams = beams; }

    public void syncOpenMenus() {
        if (level == null || level.isClientSide) return;
        // Refreshes the cached validation error from the multiblock's last error before sending,
        // so menus show the current message.
        validationError = getMultiblockController().flatMap(AbstractMultiblockController::getLastError).map(error -> error.getChatMessage()).orElse(Component.empty());
        // The packet goes only to server players whose open chamber menu belongs to this
        // controller.
        for (var player : level.players()) if (player instanceof ServerPlayer serverPlayer && player.containerMenu instanceof AbstractChamberMenu menu && menu.controller() == this) serverPlayer.connection.send(ClientboundBlockEntityDataPacket.create(this));
    }

    /**
     * No-op in the base class; broken calls it, so subclasses that render can override it.
     */
    public void syncVisuals() {}
    /**
     * Flagged with "qmdVisual" so loadAdditional and syncDataFrom route it to readVisual instead
     * of the full read; tank 2 supplies the rendered material.
     */
    public CompoundTag visualTag(HolderLookup.Provider registries) { CompoundTag tag = new CompoundTag(); tag.putBoolean("qmdVisual", true); tag.putBoolean("assembled", assembled); tag.putBoolean("active", active); tag.putLong("visualMin", visualMin.asLong()); tag.putLong("visualMax", visualMax.asLong()); tag.putBoolean("laserX", laserAlongX); tag.put("material", tanks[2].writeToNBT(registries, new CompoundTag())); tag.putInt("materialCapacity", tanks[2].getCapacity()); return tag; }
    /**
     * The capacity is restored, at least 1, before the fluid is read, so a stored amount above the
     * default is not cut off.
     */
    private void readVisual(CompoundTag tag, HolderLookup.Provider registries) { assembled = tag.getBoolean("assembled"); active = tag.getBoolean("active"); visualMin = BlockPos.of(tag.getLong("visualMin")); visualMax = BlockPos.of(tag.getLong("visualMax")); laserAlongX = tag.getBoolean("laserX"); tanks[2].setCapacity(Math.max(1, tag.getInt("materialCapacity"))); tanks[2].readFromNBT(registries, tag.getCompound("material")); }
    @Override public void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) { if (tag.getBoolean("qmdVisual")) readVisual(tag, registries); else super.loadAdditional(tag, registries); }
    @Override public void syncDataFrom(CompoundTag tag, HolderLookup.Provider registries, ISyncableEntity.SyncReason reason) { if (tag.getBoolean("qmdVisual")) readVisual(tag, registries); else super.syncDataFrom(tag, registries, reason); }
    /**
     * Server only and controller only, since only controllers hold items; fluids and beams are not
     * dropped.
     */
    public void dropInventory() { if (level == null || level.isClientSide || !role.controller()) return; for (int i = 0; i < inventory.getSlots(); i++) Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(), worldPosition.getZ(), inventory.getStackInSlot(i)); }
    @Override public Component getDisplayName() { return Component.translatable("block.qmd." + role.id); }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    /**
     * Non-controller parts save only output, channel and redstone. Beams with no stack are written
     * as empty compounds so list positions are preserved.
     */
    @Override public CompoundTag writeAll(CompoundTag tag, HolderLookup.Provider registries) { super.writeAll(tag, registries); tag.putBoolean("output", output); tag.putInt("channel", channel); tag.putInt("redstone", lastRedstone); if (role != null && role.controller()) { tag.putBoolean("enabled", enabled); tag.putBoolean("assembled", assembled); tag.putBoolean("active", active); tag.putBoolean("swapOutputs", swapOutputs); tag.putInt("outputRotation", outputRotation); tag.putString("validation", Component.Serializer.toJson(validationError, registries)); tag.putLong("visualMin", visualMin.asLong()); tag.putLong("visualMax", visualMax.asLong()); tag.putBoolean("laserX", laserAlongX); tag.putInt("energy", energy.getEnergyStored()); tag.putInt("capacity", energy.getMaxEnergyStored()); tag.putInt("power", requiredPower); tag.putDouble("efficiency", efficiency); tag.putLong("work", work); tag.putLong("requiredWork", requiredWork); tag.putString("recipe", recipeId); tag.put("inventory", inventory.serializeNBT(registries)); if (vacuum != null) tag.put("vacuum", vacuum.save()); for (int i = 0; i < tanks.length; i++) { tag.put("tank" + i, tanks[i].writeToNBT(registries, new CompoundTag())); tag.putInt("tankCapacity" + i, tanks[i].getCapacity()); } ListTag beams = new ListTag(); for (ParticleBeam value : inputBeams) beams.add(value.toStack() == null ? new CompoundTag() : value.toStack().writeToNBT(new CompoundTag())); tag.put("inputs", beams); beams = new ListTag(); for (ParticleBeam value : outputBeams) beams.add(value.toStack() == null ? new CompoundTag() : value.toStack().writeToNBT(new CompoundTag())); tag.put("outputs", beams); } return tag; }

    /**
     * Every value is clamped on load: enabled defaults to true when absent, outputRotation wraps
     * so −1 becomes 3, and unparseable validation JSON falls back to empty. Energy is resized
     * before loading so stored energy is not clamped to the old capacity, and non-finite or
     * non-positive efficiency resets to 1.
     */
    @Override public void readAll(CompoundTag tag, HolderLookup.Provider registries) { super.readAll(tag, registries); output = tag.getBoolean("output"); channel = Math.clamp(tag.getInt("channel"), 0, 7); lastRedstone = Math.clamp(tag.getInt("redstone"), 0, 15); if (role == null || !role.controller()) return; enabled = !tag.contains("enabled") || tag.getBoolean("enabled"); assembled = tag.getBoolean("assembled"); active = tag.getBoolean("active"); swapOutputs = tag.getBoolean("swapOutputs"); outputRotation = Math.floorMod(tag.getInt("outputRotation"), 4); try { validationError = tag.contains("validation") ? Component.Serializer.fromJson(tag.getString("validation"), registries) : Component.empty(); } catch (Exception ignored) { validationError = Component.empty(); } visualMin = BlockPos.of(tag.getLong("visualMin")); visualMax = BlockPos.of(tag.getLong("visualMax")); laserAlongX = tag.getBoolean("laserX"); energy.resize(Math.max(40_000, tag.getInt("capacity"))); energy.load(tag.getInt("energy")); requiredPower = Math.max(0, tag.getInt("power")); efficiency = tag.getDouble("efficiency"); if (!Double.isFinite(efficiency) || efficiency <= 0) efficiency = 1; work = Math.max(0, tag.getLong("work")); requiredWork = Math.max(1, tag.getLong("requiredWork")); recipeId = tag.getString("recipe"); inventory.deserializeNBT(registries, tag.getCompound("inventory")); if (vacuum != null) vacuum.load(tag.getCompound("vacuum")); for (int i = 0; i < tanks.length; i++) { if (tag.contains("tankCapacity" + i)) tanks[i].setCapacity(Math.max(1, tag.getInt("tankCapacity" + i))); tanks[i].readFromNBT(registries, tag.getCompound("tank" + i)); } inputBeams = readBeams(tag, "inputs"); outputBeams = readBeams(tag, "outputs"); }

    /**
     * Reads at most four entries and returns an unmodifiable list.
     */
    private static List<ParticleBeam> readBeams(CompoundTag tag, String key) { ListTag list = tag.getList(key, Tag.TAG_COMPOUND); ArrayList<ParticleBeam> result = new ArrayList<>(); for (int i = 0; i < Math.min(4, list.size()); i++) result.add(ParticleBeam.fromStack(ParticleStack.loadParticleStackFromNBT(list.getCompound(i)))); return List.copyOf(result); }

    /**
     * Accepts unlimited input per call but allows zero extraction, so energy leaves only through
     * consume; capacity starts at 40,000.
     */
    private final class ChamberEnergy extends EnergyStorage {
        ChamberEnergy() { super(40_000, Integer.MAX_VALUE, 0); }
        /**
         * Marks the owner dirty only when energy was actually received and the call was not
         * simulated.
         */
        @Override public int receiveEnergy(int amount, boolean simulate) { int received = super.receiveEnergy(amount, simulate); if (received > 0 && !simulate) setChanged(); return received; }
        /**
         * Capacity floors at 40,000, and stored energy is trimmed to fit a smaller buffer.
         */
        void resize(int capacity) { this.capacity = Math.max(40_000, capacity); energy = Math.min(energy, this.capacity); }
        void consume(int amount) { energy = Math.max(0, energy - amount); }
        void load(int amount) { energy = Math.clamp(amount, 0, capacity); }
    }
}
