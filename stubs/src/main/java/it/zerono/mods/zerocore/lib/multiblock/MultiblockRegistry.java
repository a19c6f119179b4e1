// Stand-in for ZeroCore's multiblock registry: per level, joins new parts, splits and merges controllers, validates and ticks them.
package it.zerono.mods.zerocore.lib.multiblock;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * The host calls {@link #tickAll(Level)} once per game tick for each level (before block entities tick).
 * A part registers itself from {@code BlockEntity.onLoad()} and leaves from {@code setRemoved()}.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class MultiblockRegistry {
    private static final Map<Level, LevelData> LEVELS = new WeakHashMap<>();

    private static final class LevelData {
        final Set<AbstractMultiblockController> controllers = new LinkedHashSet<>();
        final Set<AbstractMultiblockController> dirty = new LinkedHashSet<>();
        final Set<AbstractMultiblockController> split = new LinkedHashSet<>();
        final Set<AbstractMultiblockPart> orphans = new LinkedHashSet<>();
    }

    private MultiblockRegistry() {}

    private static LevelData data(Level level) { return LEVELS.computeIfAbsent(level, l -> new LevelData()); }

    static void partAdded(Level level, AbstractMultiblockPart<?> part) { data(level).orphans.add(part); }

    static void partChanged(Level level, AbstractMultiblockPart<?> part) {
        if (part.controller != null) data(level).dirty.add(part.controller);
    }

    static void partRemoved(Level level, AbstractMultiblockPart<?> part, boolean chunkUnloading) {
        LevelData data = data(level);
        data.orphans.remove(part);
        AbstractMultiblockController controller = part.controller;
        if (controller == null) return;
        controller.detachPart(part, chunkUnloading);
        if (controller.connectedParts.isEmpty()) {
            data.controllers.remove(controller); data.dirty.remove(controller); data.split.remove(controller);
            controller.dissolve();
        } else { data.split.add(controller); data.dirty.add(controller); }
    }

    /** One game tick: split broken machines, join new parts, re-validate changed machines, then tick assembled ones. */
    public static void tickAll(Level level) {
        LevelData data = data(level);
        for (AbstractMultiblockController controller : List.copyOf(data.split)) data.orphans.addAll(controller.checkForDisconnections());
        data.split.clear();
        joinOrphans(level, data);
        for (AbstractMultiblockController controller : List.copyOf(data.dirty)) {
            data.dirty.remove(controller);
            if (data.controllers.contains(controller)) controller.checkIfMachineIsWhole();
        }
        for (AbstractMultiblockController controller : List.copyOf(data.controllers)) {
            if (!controller.isAssembled()) continue;
            if (level.isClientSide) controller.updateClient();
            else if (controller.updateServer()) controller.markReferenceCoordForUpdate();
        }
    }

    /** Each connected group of unattached parts joins the biggest touching controller (absorbing the others) or gets a new one. */
    private static void joinOrphans(Level level, LevelData data) {
        List<AbstractMultiblockPart> pending = new ArrayList<>(data.orphans);
        data.orphans.clear();
        pending.sort(Comparator.comparing(AbstractMultiblockPart::getBlockPos));
        for (AbstractMultiblockPart start : pending) {
            if (start.controller != null || start.isRemoved() || start.getLevel() != level) continue;
            Class<?> type = start.getControllerType();
            List<AbstractMultiblockPart> group = new ArrayList<>();
            Set<AbstractMultiblockController> touching = new LinkedHashSet<>();
            Set<AbstractMultiblockPart> seen = new HashSet<>(List.of(start));
            ArrayDeque<AbstractMultiblockPart> queue = new ArrayDeque<>(List.of(start));
            while (!queue.isEmpty()) {
                AbstractMultiblockPart part = queue.poll();
                group.add(part);
                for (Direction d : Direction.values()) {
                    BlockPos n = part.getBlockPos().relative(d);
                    if (!(level.getBlockEntity(n) instanceof AbstractMultiblockPart other) || other.isRemoved() || other.getControllerType() != type) continue;
                    if (other.controller != null) touching.add(other.controller);
                    else if (seen.add(other)) queue.add(other);
                }
            }
            AbstractMultiblockController winner = touching.stream().max(Comparator.comparingInt(c -> c.connectedParts.size())).orElse(null);
            if (winner == null) { winner = start.createController(); data.controllers.add(winner); }
            for (AbstractMultiblockPart part : group) winner.attachPart(part);
            for (AbstractMultiblockController other : touching) {
                if (other == winner) continue;
                winner.assimilate(other);
                data.controllers.remove(other); data.dirty.remove(other); data.split.remove(other);
            }
            for (AbstractMultiblockPart part : group) {
                if (part.pendingData == null) continue;
                winner.syncDataFrom(part.pendingData, part.pendingRegistries != null ? part.pendingRegistries : level.registryAccess(), it.zerono.mods.zerocore.lib.data.nbt.ISyncableEntity.SyncReason.FullSync);
                part.pendingData = null; part.pendingRegistries = null;
            }
            data.dirty.add(winner);
        }
    }
}
