// Stand-in for the game's client in single player: fires the client setup events, logs its own player in, shows the screen registered for each menu the server opens, ticks screens and sounds, renders, and takes the screen commands.
package host;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

public final class Client implements Player.MenuClient {
	public final Minecraft minecraft = new Minecraft();
	private final PrintStream out;
	private ServerPlayer connection;
	private final Map<Object, Object> renderers = new HashMap<>();

	/** The client events after common setup, in NeoForge's order. */
	Client(IEventBus modBus, PrintStream out) {
		this.out = out;
		modBus.post(new RegisterMenuScreensEvent());
		modBus.post(new EntityRenderersEvent.RegisterRenderers());
		modBus.post(new RegisterClientExtensionsEvent());
		modBus.post(new RegisterColorHandlersEvent.Item(minecraft.getItemColors()));
		FMLClientSetupEvent setup = new FMLClientSetupEvent();
		modBus.post(setup);
		setup.runEnqueuedWork();
	}

	/** Joins the integrated server as its player: the client level and player, the game mode, the connection the server's packets arrive by; entities joining the server's level join the client's too. */
	void login(Launcher launcher) {
		connection = launcher.player;
		minecraft.level = new ClientLevel(launcher.level);
		minecraft.player = new LocalPlayer(minecraft.level, new GameProfile(connection.getUUID(), "Dev"), connection);
		minecraft.level.players().add(minecraft.player);
		minecraft.gameMode = new MultiPlayerGameMode(connection);
		minecraft.connection = new net.minecraft.client.multiplayer.ClientPacketListener(launcher.server.getRecipeManager(), minecraft.level);
		connection.connection.client = minecraft.connection;
		Player.menuClient = this;
		PacketDistributor.clientPlayer = minecraft.player;
		NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, EntityJoinLevelEvent.class, event -> {
			// Each server-side join is posted again with the client level as its level, so client
			// listeners see every server entity at once. In the game the client level raises its
			// own join event when the entity's spawn packet arrives.
			if (!event.getLevel().isClientSide && minecraft.level != null) NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(event.getEntity(), minecraft.level));
		});
	}

	@Override public Inventory clientInventory() {
		syncInventory();
		return minecraft.player.getInventory();
	}

	/** The open-screen packet: the player's menu is the twin, shown by the screen registered for its type. */
	@Override public void menuOpened(AbstractContainerMenu menu, Component title) {
		minecraft.player.containerMenu = menu;
		MenuScreens.getScreenFactory(menu.getType()).ifPresentOrElse(
				factory -> minecraft.setScreen((Screen) factory.create(cast(menu), minecraft.player.getInventory(), title)),
				() -> out.println("no screen registered for menu " + BuiltInRegistries.MENU.getKey(menu.getType())));
	}

	@SuppressWarnings("unchecked")
	private static <T> T cast(Object value) {
		return (T) value;
	}

	/** The close packet. */
	@Override public void menuClosed() {
		minecraft.player.containerMenu = minecraft.player.inventoryMenu;
		minecraft.setScreen(null);
	}

	/** The player's inventory as the server sends it. */
	private void syncInventory() {
		Inventory from = connection.getInventory(), to = minecraft.player.getInventory();
		// Every slot, and the selected hotbar slot, is copied from the server player on each call,
		// which happens each tick and on each clientInventory read. The game instead updates the
		// client inventory from slot packets as slots change.
		for (int i = 0; i < from.getContainerSize(); i++) to.setItem(i, from.getItem(i).copy());
		to.selected = from.selected;
	}

	/** One client tick, after the server's: the inventory sync, the client level, the open screen, the sounds. */
	void tick() {
		if (minecraft.player == null) return;
		syncInventory();
		minecraft.level.tick();
		if (minecraft.screen != null) minecraft.screen.tick();
		minecraft.getSoundManager().tick();
	}

	// ---- the screen commands

	void registerCommands(Launcher launcher) {
		launcher.addCommand("screen", w -> printScreen(frame(-1, -1)));
		launcher.addCommand("click", w -> click(w));
		launcher.addCommand("type", w -> {
			EditBox field = fields().get(Integer.parseInt(w[1]));
			screen().setFocused(field);
			field.setValue("");
			for (char c : String.join(" ", List.of(w).subList(2, w.length)).toCharArray()) screen().charTyped(c, 0);
			out.println("field " + w[1] + ": " + field.getValue());
			printSent();
		});
		launcher.addCommand("key", w -> {
			int code = switch (w[1]) { case "enter" -> 257; case "escape" -> 256; case "backspace" -> 259; default -> Integer.parseInt(w[1]); };
			out.println("handled: " + screen().keyPressed(code, 0, 0));
			printSent();
		});
		launcher.addCommand("hover", w -> {
			GuiGraphics graphics = frame(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			if (graphics.tooltips.isEmpty()) out.println("no tooltip");
			graphics.tooltips.forEach(tooltip -> tooltip.lines().forEach(line -> out.println("tooltip: " + line)));
		});
		launcher.addCommand("render", w -> render(w));
		launcher.addCommand("sounds", w -> {
			minecraft.getSoundManager().started.forEach(s -> out.println("started: " + s));
			minecraft.getSoundManager().started.clear();
			minecraft.getSoundManager().playing.forEach(s -> out.println("playing: " + s));
		});
		launcher.addCommand("modconfig", w -> {
			var container = launcher.containers.get(w[1]);
			if (container == null) throw new IllegalArgumentException("No mod " + w[1]);
			minecraft.setScreen(container.getCustomExtension(IConfigScreenFactory.class)
					.orElseThrow(() -> new IllegalArgumentException("Mod " + w[1] + " has no config screen")).createScreen(container, minecraft.screen));
			out.println("screen: " + describe(minecraft.screen));
		});
		launcher.addCommand("logout", w -> {
			minecraft.setScreen(null);
			NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(minecraft.gameMode, minecraft.player));
			out.println("logged out");
		});
	}

	private Screen screen() {
		if (minecraft.screen == null) throw new IllegalStateException("No screen is open");
		return minecraft.screen;
	}

	private List<EditBox> fields() {
		List<EditBox> fields = new ArrayList<>();
		for (AbstractWidget widget : screen().children()) if (widget instanceof EditBox field) fields.add(field);
		return fields;
	}

	/** Draws a frame of the open screen with the mouse at (x, y). */
	private GuiGraphics frame(int mouseX, int mouseY) {
		GuiGraphics graphics = new GuiGraphics();
		// The partial tick is always 0 here, where the game passes the frame's fraction of a tick.
		screen().renderWithTooltip(graphics, mouseX, mouseY, 0);
		return graphics;
	}

	private static String describe(Screen screen) {
		return screen == null ? "none" : screen.getClass().getSimpleName() + " \"" + screen.getTitle().getString() + "\"";
	}

	private void printScreen(GuiGraphics graphics) {
		out.println("screen: " + describe(minecraft.screen));
		// the dimmed world is left out where a screen draws it first, behind everything else
		for (int i = 0; i < graphics.drawn.size(); i++)
			if (i > 0 || !graphics.drawn.get(i).startsWith("fill (0, 0, " + Minecraft.GUI_WIDTH)) out.println("  " + graphics.drawn.get(i));
		List<AbstractWidget> widgets = screen().children();
		for (int i = 0; i < widgets.size(); i++) out.println("  widget " + i + ": " + widget(widgets.get(i)));
	}

	private static String widget(AbstractWidget w) {
		return w.getClass().getSimpleName() + " (" + w.getX() + ", " + w.getY() + ", " + w.getWidth() + "x" + w.getHeight() + ") \""
				+ w.getMessage().getString().replace("\n", " | ") + "\"" + (w instanceof EditBox field ? " value \"" + field.getValue() + "\"" : "")
				+ (w.active ? "" : " inactive");
	}

	/**
	 * click [shift] x y, or click [shift] text: the widget whose message is the text (else the first containing it), at its centre;
	 * click slot [right|shift]: a click on a slot of the open menu, as the game's container click packet.
	 */
	private void click(String[] words) {
		if (words.length >= 2 && words.length <= 3 && words[1].matches("\\d+") && (words.length == 2 || words[2].matches("right|shift"))) {
			var menu = connection.containerMenu;
			// The click runs directly on the server player's menu, and no client menu or packet is
			// involved. In the game the client applies the click to its own menu first and then
			// sends the container click packet.
			menu.clicked(Integer.parseInt(words[1]), words.length > 2 && words[2].equals("right") ? 1 : 0,
					words.length > 2 && words[2].equals("shift") ? net.minecraft.world.inventory.ClickType.QUICK_MOVE : net.minecraft.world.inventory.ClickType.PICKUP, connection);
			menu.broadcastChanges();
			out.println("carried: " + menu.getCarried());
			return;
		}
		List<String> args = new ArrayList<>(List.of(words).subList(1, words.length));
		boolean shift = !args.isEmpty() && args.getFirst().equals("shift");
		if (shift) args.removeFirst();
		frame(-1, -1);
		double x, y;
		if (args.size() == 2 && args.get(0).matches("-?\\d+") && args.get(1).matches("-?\\d+")) {
			x = Integer.parseInt(args.get(0));
			y = Integer.parseInt(args.get(1));
		} else {
			String text = String.join(" ", args);
			AbstractWidget target = screen().children().stream().filter(w -> w.getMessage().getString().equals(text)).findFirst()
					.or(() -> screen().children().stream().filter(w -> w.getMessage().getString().contains(text)).findFirst())
					.orElseThrow(() -> new IllegalArgumentException("No widget \"" + text + "\""));
			x = target.getX() + target.getWidth() / 2.0;
			y = target.getY() + target.getHeight() / 2.0;
		}
		Screen before = minecraft.screen;
		AbstractWidget hit = screen().children().stream().filter(w -> w.isMouseOver(x, y)).findFirst().orElse(null);
		Screen.shiftDown = shift;
		try {
			boolean clicked = screen().mouseClicked(x, y, 0);
			out.println(clicked && hit != null ? "clicked: " + widget(hit) : "nothing to click at (" + (int) x + ", " + (int) y + ")");
		} finally {
			Screen.shiftDown = false;
		}
		printSent();
		if (minecraft.screen != before) out.println("screen: " + describe(minecraft.screen));
	}

	private void printSent() {
		if (minecraft.gameMode == null) return;
		minecraft.gameMode.sent.forEach(line -> out.println("sent: " + line));
		minecraft.gameMode.sent.clear();
	}

	// ---- rendering

	/** render: every entity of the level; render x y z: the block entity there. Each through its registered renderer, seen from the player's eyes. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private void render(String[] words) {
		Vec3 camera = connection.getEyePosition();
		if (words.length > 3) {
			BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
			BlockEntity be = minecraft.level.getBlockEntity(pos);
			if (be == null) throw new IllegalArgumentException("No block entity at " + pos);
			BlockEntityRendererProvider provider = EntityRenderersEvent.BLOCK_ENTITY_RENDERERS.get(be.getType());
			if (provider == null) {
				out.println(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()) + ": no renderer");
				return;
			}
			BlockEntityRenderer renderer = (BlockEntityRenderer) renderers.computeIfAbsent(be.getType(), t -> provider.create(new BlockEntityRendererProvider.Context()));
			PoseStack pose = new PoseStack();
			pose.translate(pos.getX() - camera.x, pos.getY() - camera.y, pos.getZ() - camera.z);
			Recorder buffer = new Recorder(camera);
			// Partial tick 0 and full-bright light are passed whatever the light at pos. The game
			// passes the frame's partial tick and the block's packed light from the level.
			renderer.render(be, 0, pose, buffer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
			out.println(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(be.getType()) + " at " + pos.toShortString() + ": " + buffer + balanced(pose));
			return;
		}
		for (Entity entity : minecraft.level == null ? List.<Entity>of() : connection.level().getAllEntities()) {
			String name = String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()));
			EntityRendererProvider provider = EntityRenderersEvent.ENTITY_RENDERERS.get(entity.getType());
			if (provider == null) {
				out.println(name + ": no renderer");
				continue;
			}
			EntityRenderer renderer = (EntityRenderer) renderers.computeIfAbsent(entity.getType(), t -> provider.create(new EntityRendererProvider.Context()));
			if (!renderer.shouldRender(entity, new Frustum(), camera.x, camera.y, camera.z)) {
				out.println(name + ": not drawn from here");
				continue;
			}
			PoseStack pose = new PoseStack();
			pose.translate(entity.getX() - camera.x, entity.getY() - camera.y, entity.getZ() - camera.z);
			Recorder buffer = new Recorder(camera);
			// The yaw is the current one, with partial tick 0 and full-bright light. The game
			// passes the yaw interpolated for the frame and the entity's packed light.
			renderer.render(entity, entity.getYRot(), 0, pose, buffer, LightTexture.FULL_BRIGHT);
			out.println(name + " (" + renderer.getTextureLocation(entity) + "): " + buffer + balanced(pose));
		}
	}

	private static String balanced(PoseStack pose) {
		return pose.depth() == 0 ? "" : " (pose stack left " + pose.depth() + " deep)";
	}

	/** The recording buffer: vertices per render type with the world box they span (positions are camera-relative, so the camera is added back). */
	private static final class Recorder implements MultiBufferSource {
		private final Vec3 camera;
		private final Map<String, float[]> bounds = new TreeMap<>();
		private final Map<String, Integer> counts = new TreeMap<>();

		Recorder(Vec3 camera) {
			this.camera = camera;
		}

		@Override public VertexConsumer getBuffer(RenderType type) {
			String name = type.toString();
			bounds.putIfAbsent(name, new float[] {Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE});
			counts.putIfAbsent(name, 0);
			return new VertexConsumer() {
				@Override public VertexConsumer addVertex(float x, float y, float z) {
					float[] b = bounds.get(name);
					Vector3f p = new Vector3f((float) (x + camera.x), (float) (y + camera.y), (float) (z + camera.z));
					b[0] = Math.min(b[0], p.x); b[1] = Math.min(b[1], p.y); b[2] = Math.min(b[2], p.z);
					b[3] = Math.max(b[3], p.x); b[4] = Math.max(b[4], p.y); b[5] = Math.max(b[5], p.z);
					counts.merge(name, 1, Integer::sum);
					return this;
				}

				// Colour, texture coordinates, overlay, lightmap and normal are dropped, and only
				// positions reach the counts and bounds. A real buffer stores every attribute.
				@Override public VertexConsumer setColor(int red, int green, int blue, int alpha) { return this; }
				@Override public VertexConsumer setUv(float u, float v) { return this; }
				@Override public VertexConsumer setUv1(int u, int v) { return this; }
				@Override public VertexConsumer setUv2(int u, int v) { return this; }
				@Override public VertexConsumer setNormal(float x, float y, float z) { return this; }
			};
		}

		@Override public String toString() {
			if (counts.values().stream().allMatch(n -> n == 0)) return "nothing drawn";
			List<String> parts = new ArrayList<>();
			counts.forEach((name, n) -> {
				float[] b = bounds.get(name);
				if (n > 0) parts.add(String.format(Locale.ROOT, "%d vertices of %s in (%.2f, %.2f, %.2f)..(%.2f, %.2f, %.2f)", n, name, b[0], b[1], b[2], b[3], b[4], b[5]));
			});
			return String.join("; ", parts);
		}
	}
}
