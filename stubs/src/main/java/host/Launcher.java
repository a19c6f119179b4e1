// Stand-in for the game and NeoForge's loader: starts the mods found on the class path as NeoForge does, loads their data, and takes the game's commands from standard input.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.JsonOps;
import com.nred.nuclearcraft.NuclearCraft;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.GameData;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class Launcher {
	private static final String MOD_ANNOTATION = "Lnet/neoforged/fml/common/Mod;";
	public final IEventBus modBus = BusBuilder.builder().build();
	public final Map<String, ModContainer> containers = new LinkedHashMap<>();
	public final List<String> recipeErrors = new ArrayList<>();
	public final MinecraftServer server;
	public final ServerLevel level;
	public final ServerPlayer player;
	/** The client side, played in the same process as in single player. */
	public final Client client;
	private final PrintStream out;
	private final Map<String, Consumer<String[]>> commands = new LinkedHashMap<>();

	private Launcher(Path gameDir, PrintStream out) throws IOException {
		this.out = out;
		// the mods' mixins, as NeoForge applies them before their targets load
		MixinHost.start();
		// vanilla content first, as the game bootstraps it before any mod
		List.of(Blocks.AIR, Items.AIR, net.minecraft.world.item.crafting.RecipeSerializer.SHAPED_RECIPE);
		NuclearCraft.init(modBus);
		for (Class<?> modClass : findModClasses()) construct(modClass);
		for (ModContainer container : containers.values()) container.loadConfigs(gameDir.resolve("config"));
		// KubeJS's start: its plug-ins register and the startup scripts under <game dir>/kubejs/startup_scripts run
		dev.latvian.mods.kubejs.KubeJS.start(modBus, gameDir, out);
		GameData.postRegisterEvents(List.of(modBus));
		modBus.post(new RegisterCapabilitiesEvent());
		modBus.post(new ModifyDefaultComponentsEvent());
		modBus.post(new RegisterPayloadHandlersEvent());
		FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
		modBus.post(setup);
		setup.runEnqueuedWork();
		client = new Client(modBus, out);
		server = new MinecraftServer();
		ServerLifecycleHooks.handleServerAboutToStart(server);
		loadData();
		level = server.overworld();
		player = new ServerPlayer(level, new GameProfile(UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8)), "Dev"));
		server.getPlayerList().placeNewPlayer(player);
		client.login(this);
		NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), player));
		registerCommands();
	}

	private static Launcher instance;

	/** Starts the game once per process (the registries are global), with its files under gameDir. */
	public static synchronized Launcher start(Path gameDir, PrintStream out) throws IOException {
		if (instance == null) instance = new Launcher(gameDir, out);
		return instance;
	}

	public static void main(String[] args) throws IOException {
		Launcher launcher = start(Paths.get(args.length > 0 ? args[0] : "run"), System.out);
		launcher.runScript(new InputStreamReader(System.in, StandardCharsets.UTF_8));
	}

	public void runScript(Reader script) throws IOException {
		BufferedReader reader = new BufferedReader(script);
		for (String line; (line = reader.readLine()) != null; ) run(line);
	}

	/** Runs one command line; a line starting with # is a comment. */
	public void run(String line) {
		line = line.strip();
		if (line.isEmpty() || line.startsWith("#")) return;
		out.println("> " + line);
		String[] words = line.split("\\s+");
		Consumer<String[]> command = commands.get(words[0]);
		int messages = player.chatMessages.size();
		try {
			if (command == null) throw new IllegalArgumentException("Unknown command " + words[0] + "; commands: " + commands.keySet());
			command.accept(words);
		} catch (RuntimeException e) {
			out.println("error: " + e);
		}
		// the changed blocks reach the client before its next action, as the game's chunk updates do
		level.getChunkSource().broadcastChanges();
		for (int i = messages; i < player.chatMessages.size(); i++) out.println("chat: " + player.chatMessages.get(i).getString());
		if (player.actionBarMessage != null) {
			out.println("action bar: " + player.actionBarMessage.getString());
			player.actionBarMessage = null;
		}
	}

	/** Lets a later part of the host add its own commands. */
	public void addCommand(String name, Consumer<String[]> command) {
		commands.put(name, command);
	}

	private void registerCommands() {
		addCommand("place", w -> out.println("result: " + place(id(w[1]), pos(w, 2), w.length > 5 ? Direction.byName(w[5]) : Direction.NORTH)));
		addCommand("give", w -> {
			String[] item = w[1].split("\\[", 2);
			ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(id(item[0])).orElseThrow(() -> new IllegalArgumentException("Unknown item " + w[1])), w.length > 2 ? Integer.parseInt(w[2]) : 1);
			if (item.length > 1) setComponents(stack, item[1].substring(0, item[1].length() - 1));
			out.println(player.getInventory().add(stack) ? "gave " + w[1] : "inventory full");
		});
		addCommand("select", w -> player.getInventory().selected = Math.clamp(Integer.parseInt(w[1]), 0, Inventory.getSelectionSize() - 1));
		addCommand("use", w -> {
			BlockPos pos = pos(w, 1);
			Direction face = w.length > 4 && Direction.byName(w[4]) != null ? Direction.byName(w[4]) : Direction.UP;
			sneaking(w, () -> out.println("result: " + player.gameMode.useItemOn(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND,
					new BlockHitResult(Vec3.atCenterOf(pos), face, pos, false))));
		});
		addCommand("useitem", w -> sneaking(w, () -> out.println("result: " + player.gameMode.useItem(player, level, player.getMainHandItem(), InteractionHand.MAIN_HAND))));
		addCommand("break", w -> out.println(player.gameMode.destroyBlock(pos(w, 1)) ? "broken" : "not broken"));
		addCommand("tick", w -> {
			for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
				server.tickServer();
				client.tick();
			}
		});
		addCommand("block", w -> out.println(level.getBlockState(pos(w, 1))));
		addCommand("data", w -> {
			BlockEntity blockEntity = level.getBlockEntity(pos(w, 1));
			out.println(blockEntity == null ? "no block entity" : blockEntity.saveWithFullMetadata(server.registryAccess()));
		});
		addCommand("gamemode", w -> player.setGameMode(net.minecraft.world.level.GameType.valueOf(w[1].toUpperCase(java.util.Locale.ROOT))));
		addCommand("tp", w -> player.moveTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]),
				w.length > 4 ? Float.parseFloat(w[4]) : player.getYRot(), w.length > 5 ? Float.parseFloat(w[5]) : player.getXRot()));
		addCommand("summon", w -> {
			net.minecraft.world.entity.Entity entity = BuiltInRegistries.ENTITY_TYPE.getOptional(id(w[1])).orElseThrow(() -> new IllegalArgumentException("Unknown entity " + w[1])).create(level);
			entity.setPos(Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
			level.addFreshEntity(entity);
		});
		addCommand("entities", w -> level.getAllEntities().forEach(e -> out.println(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " at " + e.position()
				+ (e instanceof net.minecraft.world.entity.LivingEntity living ? " health " + living.getHealth() : "") + (e.isRemoved() ? " removed" : ""))));
		addCommand("events", w -> {
			level.explosions.forEach(e -> out.println("explosion: " + e));
			level.sounds.forEach(e -> out.println("sound: " + e));
			level.explosions.clear();
			level.sounds.clear();
		});
		addCommand("payloads", w -> {
			net.neoforged.neoforge.network.PacketDistributor.SENT.forEach(p -> out.println((p.toClient() ? "to client: " : "to server: ") + p.payload()));
			net.neoforged.neoforge.network.PacketDistributor.SENT.clear();
		});
		addCommand("menu", w -> {
			var menu = player.containerMenu;
			out.println("menu: " + menu.getClass().getName() + (menu == player.inventoryMenu ? " (inventory)" : ""));
			for (int i = 0; i < menu.slots.size(); i++)
				if (!menu.slots.get(i).getItem().isEmpty()) out.println("slot " + i + ": " + menu.slots.get(i).getItem());
		});
		addCommand("button", w -> {
			out.println("clicked: " + player.containerMenu.clickMenuButton(player, Integer.parseInt(w[1])));
			player.containerMenu.broadcastChanges();
		});
		addCommand("close", w -> player.closeContainer());
		addCommand("config", w -> setConfig(w[1], w[2], String.join(" ", List.of(w).subList(3, w.length))));
		addCommand("fill", w -> {
			BlockPos from = pos(w, 2), to = pos(w, 5);
			int filled = 0;
			for (BlockPos pos : BlockPos.betweenClosed(from, to))
				if (level.getBlockState(pos).isAir() && place(id(w[1]), pos.immutable(), w.length > 8 ? Direction.byName(w[8]) : Direction.NORTH).consumesAction()) filled++;
			out.println("filled " + filled + " blocks");
		});
		addCommand("fillbiome", w -> out.println(level.fillBiome(pos(w, 1), pos(w, 4), server.registryAccess().registryOrThrow(Registries.BIOME).getHolder(id(w[7]))
				.orElseThrow(() -> new IllegalArgumentException("Unknown biome " + w[7]))) + " biome entries set"));
		addCommand("setblock", w -> out.println("set: " + level.setBlockAndUpdate(pos(w, 1),
				BuiltInRegistries.BLOCK.getOptional(id(w[4])).orElseThrow(() -> new IllegalArgumentException("Unknown block " + w[4])).defaultBlockState())));
		addCommand("jump", w -> {
			// sprinting or not, as the client's sprint key sets it
			player.setSprinting(w.length > 1 && w[1].equals("sprint"));
			player.jumpFromGround();
			player.setSprinting(false);
		});
		addCommand("fall", w -> out.println("hurt: " + player.causeFallDamage(Float.parseFloat(w[1]), 1.0F, player.damageSources().fall())));
		addCommand("effect", w -> out.println("applied: " + player.addEffect(new net.minecraft.world.effect.MobEffectInstance(constant(net.minecraft.world.effect.MobEffects.class, w[1]),
				Integer.parseInt(w[2]) * 20, w.length > 3 ? Integer.parseInt(w[3]) : 0))));
		addCommand("hurt", w -> out.println("hurt: " + player.hurt(player.damageSources().source(ResourceKey.create(Registries.DAMAGE_TYPE, id(w.length > 2 ? w[2] : "generic"))), Float.parseFloat(w[1]))));
		addCommand("drop", w -> out.println("dropped: " + player.drop(player.getInventory().removeItem(player.getInventory().selected, 1), false)));
		addCommand("release", w -> player.releaseUsingItem());
		addCommand("attribute", w -> out.println(w[1] + " " + player.getAttributeValue(constant(net.minecraft.world.entity.ai.attributes.Attributes.class, w[1]))));
		addCommand("status", w -> {
			List<net.minecraft.world.entity.LivingEntity> living = new ArrayList<>(List.of(player));
			level.getAllEntities().forEach(e -> { if (e instanceof net.minecraft.world.entity.LivingEntity l && !e.isRemoved()) living.add(l); });
			for (net.minecraft.world.entity.LivingEntity e : living) {
				var rads = com.nred.nuclearcraft.radiation.RadiationHelper.getEntityRadiation(e);
				out.println(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " health " + e.getHealth() + " rads " + rads.getRadiationLevel() + " immunity "
						+ rads.getRadiationImmunityTime() + " motion " + e.getDeltaMovement() + " effects " + e.getActiveEffects());
			}
		});
		addCommand("kubejs", w -> {
			if (w[1].equals("startup")) dev.latvian.mods.kubejs.KubeJS.run(Paths.get(w[2]));
			else if (!w[1].equals("server")) throw new IllegalArgumentException("Usage: kubejs <startup|server> <file>");
			else reload(Paths.get(w[2]));
		});
		addCommand("slot", w -> {
			// a click on a slot of the open menu, as the game's container click packet: left, right or shift-click
			boolean shift = List.of(w).contains("shift"), right = List.of(w).contains("right");
			player.containerMenu.clicked(Integer.parseInt(w[1]), right ? 1 : 0, shift ? net.minecraft.world.inventory.ClickType.QUICK_MOVE : net.minecraft.world.inventory.ClickType.PICKUP, player);
			player.containerMenu.broadcastChanges();
			out.println("carried: " + player.containerMenu.getCarried());
		});
		addCommand("radiation", w -> {
			var source = level.getCapability(com.nred.nuclearcraft.registration.CapabilityRegistration.CAPABILITY_RADIATION_SOURCE, pos(w, 1), null);
			var resistance = level.getCapability(com.nred.nuclearcraft.registration.CapabilityRegistration.CAPABILITY_RADIATION_RESISTANCE, pos(w, 1), null);
			out.println("radiation: " + (source == null ? "none" : source.getRadiationLevel() + " Rad/t") + ", resistance: " + (resistance == null ? "none" : resistance.getTotalRadResistance()));
		});
		addCommand("light", w -> out.println("light: " + level.getLightEmission(pos(w, 1))));
		addCommand("craft", w -> {
			// the crafting table: one item from each named inventory slot (- for none) into the 3x3 grid, row by row
			Inventory inventory = player.getInventory();
			List<ItemStack> grid = new ArrayList<>();
			for (int i = 0; i < 9; i++) grid.add(i + 1 < w.length && !w[i + 1].equals("-") ? inventory.getItem(Integer.parseInt(w[i + 1])).copyWithCount(1) : ItemStack.EMPTY);
			net.minecraft.world.item.crafting.CraftingInput input = net.minecraft.world.item.crafting.CraftingInput.of(3, 3, grid);
			var recipe = server.getRecipeManager().getRecipeFor(net.minecraft.world.item.crafting.RecipeType.CRAFTING, input, level);
			if (recipe.isEmpty()) {
				out.println("no recipe");
				return;
			}
			ItemStack result = recipe.get().value().assemble(input, server.registryAccess());
			for (int i = 1; i < Math.min(w.length, 10); i++) if (!w[i].equals("-")) inventory.removeItem(Integer.parseInt(w[i]), 1);
			inventory.add(result.copy());
			out.println("crafted " + recipe.get().id() + ": " + result.getCount() + " " + BuiltInRegistries.ITEM.getKey(result.getItem())
					+ (result.getComponentsPatch().isEmpty() ? "" : " " + result.getComponentsPatch()));
		});
		addCommand("rads", w -> {
			// NuclearCraft's radiation data of an item (its tooltip: rad/t, food rads and resistance, armour resistance, no stacked shielding) or a fluid (per bucket)
			var item = BuiltInRegistries.ITEM.getOptional(id(w[1]));
			if (item.isEmpty()) {
				out.println(w[1] + ": " + com.nred.nuclearcraft.radiation.RadSources.FLUID_MAP.get(id(w[1]).getPath()) + " rad/t per bucket");
				return;
			}
			ItemStack stack = new ItemStack(item.get());
			Double food = com.nred.nuclearcraft.radiation.RadSources.FOOD_RADIATION_MAP.get(item.get());
			var resistance = stack.get(com.nred.nuclearcraft.registration.DataComponentRegistration.RADIATION_RESISTANCE_ITEM.get());
			out.println(w[1] + ": " + com.nred.nuclearcraft.radiation.RadSources.getRadiation(stack) + " rad/t"
					+ (food == null ? "" : ", eaten " + food + " rads " + com.nred.nuclearcraft.radiation.RadSources.FOOD_RESISTANCE_MAP.get(item.get()) + " resistance")
					+ (resistance == null ? "" : ", armour resistance " + resistance.radResistance())
					+ (com.nred.nuclearcraft.radiation.RadArmor.ARMOR_STACK_SHIELDING_BLACKLIST.contains(com.nred.nuclearcraft.recipe.RecipeHelper.pack(item.get())) ? ", no stacked shielding" : ""));
		});
		client.registerCommands(this);
		JeiClient.start(this, out);
		addCommand("creative", w -> {
			// a tab of the creative inventory, built as the game builds it when the tab opens
			var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getOptional(id(w[1])).orElseThrow(() -> new IllegalArgumentException("Unknown tab " + w[1]));
			tab.buildContents(new net.minecraft.world.item.CreativeModeTab.ItemDisplayParameters(false, server.registryAccess()));
			tab.getDisplayItems().forEach(stack -> out.println(BuiltInRegistries.ITEM.getKey(stack.getItem()) + (stack.getComponentsPatch().isEmpty() ? "" : " " + stack.getComponentsPatch())));
		});
		addCommand("clear", w -> player.getInventory().clearContent());
		addCommand("inventory", w -> {
			Inventory inventory = player.getInventory();
			for (int i = 0; i < inventory.getContainerSize(); i++) {
				ItemStack stack = inventory.getItem(i);
				if (!stack.isEmpty()) out.println(i + (i == inventory.selected ? "*" : "") + ": " + stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem())
						+ (stack.getComponentsPatch().isEmpty() ? "" : " " + stack.getComponentsPatch()));
			}
		});
	}

	/** As /reload: the data is read again, the server script's recipes join the data's, and the recipes are synced. */
	private void reload(Path script) {
		recipeErrors.clear();
		try {
			loadData();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		List<RecipeHolder<?>> recipes = new ArrayList<>(server.getRecipeManager().getRecipes());
		recipes.addAll(dev.latvian.mods.kubejs.KubeJS.server(script, server.registryAccess()));
		server.getRecipeManager().replaceRecipes(recipes);
		NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));
		// the client receives the recipes
		NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.RecipesUpdatedEvent());
	}

	/** Edits a key (dotted path) of a config file as a pack maker would, then the file watcher's reload. */
	private void setConfig(String fileName, String path, String value) {
		for (ModContainer container : containers.values())
			for (net.neoforged.fml.config.ModConfig config : container.getConfigs()) {
				if (!config.getFileName().equals(fileName)) continue;
				try (com.electronwill.nightconfig.core.file.CommentedFileConfig file = com.electronwill.nightconfig.core.file.CommentedFileConfig.builder(config.getFullPath()).sync().build()) {
					file.load();
					Object old = file.get(path);
					file.set(path, old instanceof Boolean ? (Object) Boolean.parseBoolean(value) : old instanceof Integer ? (Object) Integer.parseInt(value)
							: old instanceof Long ? (Object) Long.parseLong(value) : old instanceof Double ? (Object) Double.parseDouble(value) : value);
					file.save();
				}
				out.println("reloaded: " + container.reloadConfig(config));
				return;
			}
		throw new IllegalArgumentException("No config file " + fileName);
	}

	/** Places a block as the player does: holding its item, looking in the facing direction, at the given position. */
	private net.minecraft.world.InteractionResult place(ResourceLocation blockId, BlockPos pos, Direction facing) {
		ItemStack stack = new ItemStack(BuiltInRegistries.BLOCK.getOptional(blockId).orElseThrow(() -> new IllegalArgumentException("Unknown block " + blockId)).asItem());
		if (stack.isEmpty()) throw new IllegalArgumentException("Block " + blockId + " has no item");
		ItemStack held = player.getMainHandItem();
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		player.setYRot(switch (facing) { case SOUTH -> 0; case WEST -> 90; case EAST -> -90; default -> 180; });
		player.setXRot(facing == Direction.UP ? -90 : facing == Direction.DOWN ? 90 : 0);
		try {
			return player.gameMode.useItemOn(player, level, stack, InteractionHand.MAIN_HAND,
					new BlockHitResult(Vec3.atCenterOf(pos), facing.getOpposite(), pos, false));
		} finally {
			player.setItemInHand(InteractionHand.MAIN_HAND, held);
		}
	}

	private void sneaking(String[] words, Runnable action) {
		boolean sneak = List.of(words).contains("sneak");
		player.setShiftKeyDown(sneak);
		try {
			action.run();
		} finally {
			player.setShiftKeyDown(false);
		}
	}

	private static BlockPos pos(String[] words, int first) {
		return new BlockPos(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}

	/** The game's item syntax: id=value pairs split at the commas outside braces and brackets, each value read by its component type's codec. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void setComponents(ItemStack stack, String components) {
		for (int i = 0, depth = 0, start = 0; i <= components.length(); i++) {
			char c = i < components.length() ? components.charAt(i) : ',';
			depth += c == '{' || c == '[' ? 1 : c == '}' || c == ']' ? -1 : 0;
			if (c != ',' || depth != 0) continue;
			String[] pair = components.substring(start, i).split("=", 2);
			start = i + 1;
			net.minecraft.core.component.DataComponentType type = BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(id(pair[0])).orElseThrow(() -> new IllegalArgumentException("Unknown component " + pair[0]));
			// Each value is read as JSON through JsonOps, so it must be written as JSON. The
			// game's item syntax reads component values as SNBT through NbtOps.
			stack.set(type, type.codecOrThrow().parse(JsonOps.INSTANCE, JsonParser.parseString(pair[1])).getOrThrow());
		}
	}

	/** The effect or attribute constant whose id (minecraft:poison, generic.armor) is given, as commands name them. */
	@SuppressWarnings("unchecked")
	private static <T> Holder<T> constant(Class<?> holderClass, String name) {
		String path = id(name).getPath();
		for (java.lang.reflect.Field field : holderClass.getFields()) {
			try {
				Holder<T> holder = (Holder<T>) field.get(null);
				if (holder.unwrapKey().map(key -> key.location().getPath().equals(path)).orElse(false)
						|| holder.value() instanceof net.minecraft.world.entity.ai.attributes.Attribute a && a.getDescriptionId().equals("attribute.name." + path)) return holder;
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("Unknown " + name);
	}

	private static ResourceLocation id(String id) {
		return ResourceLocation.parse(id);
	}

	// ---- mod discovery, as FML scans the mod files for @Mod classes

	private static Map<String, byte[]> classFiles;

	/** The class files of the mod files, read once: the scans for @Mod and @JeiPlugin share them. */
	static synchronized Map<String, byte[]> classFiles() throws IOException {
		if (classFiles == null) classFiles = classPathFiles(".class", "");
		return classFiles;
	}

	private List<Class<?>> findModClasses() throws IOException {
		List<Class<?>> found = new ArrayList<>();
		for (Map.Entry<String, byte[]> entry : classFiles().entrySet()) {
			// Mod classes are found by searching class-file bytes for the annotation's descriptor,
			// and a class is kept only if its @Mod dist includes CLIENT. A class that fails to
			// load is skipped without a message, where FML reads @Mod from its scan data.
			if (!new String(entry.getValue(), StandardCharsets.ISO_8859_1).contains(MOD_ANNOTATION)) continue;
			String name = entry.getKey().substring(0, entry.getKey().length() - ".class".length()).replace('/', '.');
			try {
				Class<?> modClass = Class.forName(name, false, Launcher.class.getClassLoader());
				Mod mod = modClass.getAnnotation(Mod.class);
				if (mod != null && List.of(mod.dist()).contains(Dist.CLIENT)) found.add(modClass);
			} catch (ClassNotFoundException | LinkageError ignored) {
				// a class file that doesn't load is not a mod of this run
			}
		}
		return found;
	}

	/** FML matches constructor arguments by type: the mod bus, the container and the side. */
	private void construct(Class<?> modClass) {
		String modId = modClass.getAnnotation(Mod.class).value();
		ModContainer container = containers.computeIfAbsent(modId, id -> new ModContainer(id, modBus));
		// Only the first public constructor is used, and a parameter of any other type gets null.
		// FML rejects a mod class with more than one public constructor or with a parameter type
		// it cannot supply.
		Constructor<?> constructor = modClass.getConstructors()[0];
		Object[] args = Stream.of(constructor.getParameterTypes()).map(type -> type == IEventBus.class ? modBus
				: type == ModContainer.class ? container : type == Dist.class ? Dist.CLIENT : null).toArray();
		try {
			constructor.newInstance(args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Failed to construct mod " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
		}
	}

	// ---- data packs: damage types, tags and recipes from data/<namespace>/ on the class path

	private void loadData() throws IOException {
		RegistryAccess registries = server.registryAccess();
		Map<String, byte[]> files = classPathFiles(".json", "data/");
		Registry<DamageType> damageTypes = registries.registryOrThrow(Registries.DAMAGE_TYPE);
		for (Map.Entry<ResourceLocation, JsonElement> entry : dataFiles(files, "damage_type").entrySet())
			if (!damageTypes.containsKey(entry.getKey()))
				Registry.register(damageTypes, entry.getKey(), DamageType.DIRECT_CODEC.parse(JsonOps.INSTANCE, entry.getValue()).getOrThrow());
		loadTags(registries, files);
		List<RecipeHolder<?>> recipes = new ArrayList<>();
		for (Map.Entry<ResourceLocation, JsonElement> entry : dataFiles(files, "recipe").entrySet()) {
			try {
				if (ICondition.conditionsMatched(JsonOps.INSTANCE, entry.getValue()))
					recipes.add(RecipeManager.fromJson(entry.getKey(), entry.getValue().getAsJsonObject(), registries));
			} catch (RuntimeException e) {
				recipeErrors.add(entry.getKey() + ": " + e.getMessage());
				out.println("Parsing error loading recipe " + entry.getKey() + ": " + e.getMessage());
			}
		}
		server.getRecipeManager().replaceRecipes(recipes);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void loadTags(RegistryAccess registries, Map<String, byte[]> files) {
		Map<String, Map<ResourceLocation, JsonObject>> byRegistry = new TreeMap<>();
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			String[] parts = file.getKey().split("/", 4);
			if (parts.length < 4 || !parts[2].equals("tags")) continue;
			String rest = parts[3].substring(0, parts[3].length() - ".json".length());
			// data/<ns>/tags/<registry path, maybe with a slash>/<tag path>: the registry is the longest known prefix
			for (String registry : List.of("worldgen/biome", "item", "block", "fluid", "damage_type", "entity_type", "enchantment")) {
				if (rest.startsWith(registry + "/"))
					byRegistry.computeIfAbsent(registry, r -> new HashMap<>()).put(ResourceLocation.fromNamespaceAndPath(parts[1], rest.substring(registry.length() + 1)),
							JsonParser.parseString(new String(file.getValue(), StandardCharsets.UTF_8)).getAsJsonObject());
			}
		}
		for (Map.Entry<String, Map<ResourceLocation, JsonObject>> entry : byRegistry.entrySet()) {
			ResourceKey<Registry<Object>> key = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(entry.getKey()));
			Registry<Object> registry = registries.registryOrThrow(key);
			Map<Holder.Reference<Object>, Set<TagKey<Object>>> tagsOf = new HashMap<>();
			for (ResourceLocation tag : entry.getValue().keySet())
				for (ResourceLocation member : resolveTag(tag, entry.getValue(), new LinkedHashSet<>()))
					registry.getHolder(member).ifPresent(holder -> tagsOf.computeIfAbsent(holder, h -> new LinkedHashSet<>()).add(TagKey.create(key, tag)));
			// Every holder of a registry with tag files has its tags replaced by what these files
			// give, so a tag removed from the files disappears on reload. Registries without tag
			// files keep their old tags.
			registry.holders().forEach(holder -> holder.bindTags(tagsOf.getOrDefault(holder, Set.of())));
		}
	}

	private static Collection<ResourceLocation> resolveTag(ResourceLocation tag, Map<ResourceLocation, JsonObject> tags, Set<ResourceLocation> visiting) {
		Set<ResourceLocation> members = new LinkedHashSet<>();
		JsonObject json = tags.get(tag);
		// A reference to a tag that is not in the files, or to one already in the visiting set,
		// adds nothing here. The game reports a missing required tag or a cycle as an error.
		if (json == null || !visiting.add(tag)) return members;
		for (JsonElement value : json.getAsJsonArray("values")) {
			String id = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
			if (id.startsWith("#")) members.addAll(resolveTag(ResourceLocation.parse(id.substring(1)), tags, visiting));
			else members.add(ResourceLocation.parse(id));
		}
		return members;
	}

	/** data/<ns>/<folder>/<path>.json of the data files as ns:path. */
	private static Map<ResourceLocation, JsonElement> dataFiles(Map<String, byte[]> files, String folder) {
		Map<ResourceLocation, JsonElement> result = new TreeMap<>();
		for (Map.Entry<String, byte[]> file : files.entrySet()) {
			String[] parts = file.getKey().split("/", 4);
			if (parts.length == 4 && parts[2].equals(folder))
				result.put(ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - ".json".length())),
						JsonParser.parseString(new String(file.getValue(), StandardCharsets.UTF_8)));
		}
		return result;
	}

	/** Tag files of one path in several mod files add up, as data packs' tags do; of other files the first one counts. */
	private static byte[] mergeTags(String name, byte[] first, byte[] second) {
		// The values of tag files with the same path are concatenated, and a "replace": true in a
		// later file is ignored. The game honours replace by dropping the values of earlier packs.
		if (!name.contains("/tags/")) return first;
		JsonObject tag = JsonParser.parseString(new String(first, StandardCharsets.UTF_8)).getAsJsonObject();
		tag.getAsJsonArray("values").addAll(JsonParser.parseString(new String(second, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values"));
		return tag.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Every file in the mod files (the class-path roots holding META-INF/neoforge.mods.toml) under the prefix with the suffix, by its path. */
	private static Map<String, byte[]> classPathFiles(String suffix, String prefix) throws IOException {
		Map<String, byte[]> files = new TreeMap<>();
		for (java.net.URL url : java.util.Collections.list(Launcher.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
			String location = url.toString();
			try {
				if (location.startsWith("jar:")) {
					try (JarFile jar = new JarFile(Paths.get(new java.net.URI(location.substring(4, location.indexOf("!/")))).toFile())) {
						for (var e : (Iterable<java.util.jar.JarEntry>) jar.stream()::iterator)
							if (e.getName().startsWith(prefix) && e.getName().endsWith(suffix)) files.merge(e.getName(), jar.getInputStream(e).readAllBytes(), (x, y) -> mergeTags(e.getName(), x, y));
					}
					continue;
				}
				Path root = Paths.get(url.toURI()).getParent().getParent();
				try (Stream<Path> walk = Files.walk(root)) {
					for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
						String name = root.relativize(file).toString().replace('\\', '/');
						if (name.startsWith(prefix) && name.endsWith(suffix)) files.merge(name, Files.readAllBytes(file), (x, y) -> mergeTags(name, x, y));
					}
				}
			} catch (URISyntaxException e) {
				throw new IOException("Bad mod file location " + location, e);
			}
		}
		return files;
	}
}
