/*
 * Checks the client-side hooks as the launcher's client fires its events: the config screen
 * factory, the entity and chamber renderers, looping sounds, machine stats dropped on logout, and
 * item tints. Most checks print what the client drew, played or opened and match that text. The
 * chamber check instead sends a hand-made block-entity packet to the client, so its renderer works
 * from known values.
 */
package lach_01298.qmd.client;

import static lach_01298.qmd.TestGame.run;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import lach_01298.qmd.TestGame;
import lach_01298.qmd.block.entity.chamber.AbstractChamberBlockEntity;
import lach_01298.qmd.config.MachineViewerStats;
import lach_01298.qmd.registry.QMDFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/** What QMDClient registers and hooks, as the launcher's client fires the client events and plays the client side. */
class ClientSetupTest {
	@BeforeEach
	void player() {
		// Every test starts with no screen, an empty inventory, survival mode, slot 0 selected and
		// the player at (5200, 64, 2).
		run("close", "clear", "gamemode survival", "select 0", "tp 5200 64 2");
	}

	@Test
	void configScreenFactoryBuildsTheConfigScreenOfTheModsFiles() {
		String screen = run("modconfig qmd", "screen");
		assertTrue(screen.contains("screen: ConfigurationScreen") && screen.contains("\"qmd-accelerator.toml\""), screen);
	}

	@Test
	void entityRenderersDrawTheBeamsFlashAndProjectile() {
		String drawn = run("summon qmd:antimatter_projectile 5202 65 0", "summon qmd:gamma_flash 5203 65 0", "tick 10", "summon qmd:lepton_beam 5201 65 0", "render");
		// The render print lists each entity with its texture, vertex count and render type. pose
		// stack left must not appear, so no renderer leaves pose entries behind.
		assertTrue(drawn.contains("qmd:lepton_beam (qmd:textures/entities/lepton_beam.png): 16 vertices of entity_translucent"), drawn);
		assertTrue(drawn.contains("qmd:antimatter_projectile (qmd:textures/entities/antimatter_projectile.png): 24 vertices"), drawn);
		assertTrue(drawn.contains("qmd:gamma_flash (minecraft:textures/misc/white.png): 150 vertices of dragon_rays"), drawn);
		assertFalse(drawn.contains("pose stack left"), drawn);
	}

	@Test
	void chamberRendererDrawsTheSyncedMaterialAndLaser() {
		run("place qmd:neutral_containment_controller 5210 64 0");
		// With nothing synced yet, the chamber renderer draws nothing.
		assertTrue(run("render 5210 64 0").contains("nothing drawn"));
		AbstractChamberBlockEntity chamber = (AbstractChamberBlockEntity) TestGame.GAME.level.getBlockEntity(new BlockPos(5210, 64, 0));
		var registries = TestGame.GAME.server.registryAccess();
		// the visual tag as the client receives it: a 9-block cube with an eighth of its material tank filled, and its lasers on
		CompoundTag visuals = new CompoundTag();
		visuals.putBoolean("qmdVisual", true);
		visuals.putBoolean("assembled", true);
		visuals.putBoolean("active", true);
		// visualMin and visualMax span 9 blocks on each axis, x 5206..5214 about the controller at
		// 5210, leaving a 7-block interior centred on it.
		visuals.putLong("visualMin", new BlockPos(5206, 60, -4).asLong());
		visuals.putLong("visualMax", new BlockPos(5214, 68, 4).asLong());
		visuals.putBoolean("laserX", true);
		// 1000 of 8000 mB is an eighth, whose cube root of 0.5 halves the cube's edge.
		FluidTank material = new FluidTank(8000);
		material.setFluid(new FluidStack(QMDFluids.EXOTIC.values().iterator().next().still.get(), 1000));
		visuals.put("material", material.writeToNBT(registries, new CompoundTag()));
		visuals.putInt("materialCapacity", 8000);
		// The packet's tag supplier ignores the block entity and the registries and returns the
		// built tag.
		TestGame.GAME.player.connection.send(ClientboundBlockEntityDataPacket.create(chamber, (be, r) -> visuals));
		// the cube's half edge is 7/2 x cbrt(1/8) = 1.75 about the interior's centre (5210.5, 64.5, 0.5); the laser spans x 5207..5214
		assertEquals("qmd:particle_chamber at 5210, 64, 0: 48 vertices of translucent in (5207.00, 62.75, -1.25)..(5214.00, 66.25, 2.25)\n",
				run("render 5210 64 0").lines().skip(1).findFirst().orElseThrow() + "\n");
		// Breaking the controller leaves this spot empty for later tests.
		run("break 5210 64 0");
	}

	@Test
	void gluonBeamSoundStartsOnJoinAndLoopsUntilTheBeamIsGone() {
		String sounds = run("summon qmd:gluon_beam 5220 65 0", "sounds");
		// The start sound plays at the block centre (5220.50), while the loop follows the entity's
		// own position at 5220.00, 65.00, 0.00.
		assertTrue(sounds.contains("started: qmd:gluon_start at (5220.50, 65.50, 0.50) NEUTRAL volume 0.10"), sounds);
		assertTrue(sounds.contains("playing: qmd:gluon at (5220.00, 65.00, 0.00) NEUTRAL volume 0.10 pitch 1.00 looping"), sounds);
		// The beam is discarded straight on the server, and one tick later the looping sound is
		// gone.
		TestGame.GAME.level.getAllEntities().stream().filter(e -> e.getX() == 5220).forEach(e -> e.discard());
		assertFalse(run("tick", "sounds").contains("qmd:gluon at (5220"));
	}

	@Test
	void loggingOutDropsTheServersMachineStats() {
		MachineViewerStats configured = MachineViewerStats.configured();
		// oreLeacherTime is one above the configured value, so the received stats are sure to
		// differ from the configured ones.
		MachineViewerStats received = new MachineViewerStats(configured.oreLeacherTime() + 1, 0, 0, 0, 1, 0, 1, 1, 1, 1);
		MachineViewerStats.receiveClient(received);
		assertEquals(received, MachineViewerStats.client());
		run("logout");
		// After logout, client() returns the configured stats again.
		assertEquals(configured, MachineViewerStats.client());
	}

	@Test
	void clientSetupTintsHevAndBuckets() {
		// The bucket of the first registered fluid is the one checked.
		QMDFluids.Entry fluid = QMDFluids.entries().iterator().next();
		// the inventory's first slots as a screen draws them: the HEV helm plain and dyed, then a bucket
		String items = run("give qmd:helm_hev", "give qmd:helm_hev[minecraft:dyed_color={\"rgb\":1193046}]", "give " + BuiltInRegistries.ITEM.getKey(fluid.bucket.get()),
				"place qmd:irradiator 5200 64 0", "use 5200 64 0", "screen");
		// 1193046 is 0x123456, so the dyed helm's first tint is #FF123456, while the plain helm
		// shows #FFFF8B2E. The bucket's second tint is the fluid's own tint colour.
		assertTrue(items.contains("item.qmd.helm_hev (133, 179, 16x16) tints #FFFF8B2E #FFFFFFFF\n"), items);
		assertTrue(items.contains("item.qmd.helm_hev (151, 179, 16x16) tints #FF123456 #FFFFFFFF\n"), items);
		assertTrue(items.contains(String.format("(169, 179, 16x16) tints #FFFFFFFF #%08X\n", fluid.client.getTintColor())), items);
	}
}
