/*
 * Backs the creative particle source screen. On the server it reads and writes the beam stored on
 * the block entity, while the client keeps its own displayed copy. The client constructor takes
 * the block position and a starting beam from the opening buffer. After that the server pushes the
 * beam to the owner in a ParticleSourceStatePayload each time changes are broadcast, and
 * receiveBeam stores it on the client. applySettings is the server-side way to change the beam,
 * and it works only for a creative owner who is still in range.
 */
package lach_01298.qmd.block.menu;

import lach_01298.qmd.block.entity.CreativeParticleSourceBlockEntity;
import lach_01298.qmd.network.ParticleSourceStatePayload;
import lach_01298.qmd.particle.ParticleBeam;
import lach_01298.qmd.registry.QMDMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

public final class CreativeParticleSourceMenu extends AbstractContainerMenu {
    private final CreativeParticleSourceBlockEntity source;
    private final Player owner;
    private ParticleBeam displayedBeam;
    /**
     * Beam most recently pushed to the client. sendBeam compares against it so that an unchanged
     * beam is not resent. It starts null, so the first comparison always differs.
     */
    private ParticleBeam lastSent;

    public CreativeParticleSourceMenu(int id, Inventory inventory, CreativeParticleSourceBlockEntity source) {
        super(QMDMenus.CREATIVE_PARTICLE_SOURCE.get(), id);
        this.source = source;
        this.owner = inventory.player;
        this.displayedBeam = source.getBeam();
    }

    public CreativeParticleSourceMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, requireSource(inventory.player, data.readBlockPos()));
        // The buffer holds the position first and the beam second, so they must be read in this
        // order. The decoded beam replaces the one copied from the client's own block entity by
        // the delegated constructor.
        this.displayedBeam = ParticleBeam.STREAM_CODEC.decode(data);
    }

    private static CreativeParticleSourceBlockEntity requireSource(Player player, BlockPos pos) {
        if (player.level().hasChunkAt(pos) && player.level().getBlockEntity(pos) instanceof CreativeParticleSourceBlockEntity source) {
            return source;
        }
        throw new IllegalStateException("Cannot open particle source menu at " + pos);
    }

    public BlockPos getBlockPos() {
        return this.source.getBlockPos();
    }

    public ParticleBeam getBeam() {
        // On the client the copy pushed by the server is what the screen shows. On the server the
        // block entity value is read directly.
        return this.owner.level().isClientSide ? this.displayedBeam : this.source.getBeam();
    }

    public ParticleBeam getDisplayedBeam() {
        return this.displayedBeam;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is a squared distance, so the player must be within 8 blocks of the block centre.
        // Creative mode is required on every check, not only when the menu opens.
        return player == this.owner
                && player.isCreative()
                && !this.source.isRemoved()
                && this.source.getLevel() == player.level()
                && player.level().hasChunkAt(getBlockPos())
                && player.level().getBlockEntity(getBlockPos()) == this.source
                && player.distanceToSqr(getBlockPos().getCenter()) <= 64.0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    public boolean applySettings(Player player, ParticleBeam beam) {
        // Refuses the change on the client, for a player whose open menu is a different one, or
        // for one who fails stillValid. False tells the caller that nothing was changed.
        if (player.level().isClientSide || player.containerMenu != this || !stillValid(player)) {
            return false;
        }
        this.source.setBeam(beam);
        // Goes through sendBeam, so the owner gets the new beam straight away.
        broadcastChanges();
        return true;
    }

    public void receiveBeam(ParticleBeam beam) {
        this.displayedBeam = beam;
    }

    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        sendBeam(false);
    }

    @Override
    public void sendAllDataToRemote() {
        super.sendAllDataToRemote();
        // A full resync forces a send even when the beam equals lastSent.
        sendBeam(true);
    }

    private void sendBeam(boolean force) {
        ParticleBeam beam = this.source.getBeam();
        // Only a server player who has this menu open gets the payload. On the client the owner is
        // not a ServerPlayer, so nothing is sent.
        if (this.owner instanceof ServerPlayer player
                && player.containerMenu == this
                && stillValid(player)
                && (force || !beam.equals(this.lastSent))) {
            PacketDistributor.sendToPlayer(player, new ParticleSourceStatePayload(containerId, getBlockPos(), beam));
            this.lastSent = beam;
        }
    }
}
