// Stand-in for the KubeJS mod: loads the plug-ins named in kubejs.plugins.txt, runs startup scripts (<game dir>/kubejs/startup_scripts) and server scripts with Rhino, and makes the recipes of ServerEvents.recipes.
package dev.latvian.mods.kubejs;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.NativeJavaClass;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventGroupRegistry;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.event.KubeEvent;
import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.KubeRecipe;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentTypeRegistry;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponentValue;
import dev.latvian.mods.kubejs.recipe.component.UniqueIdBuilder;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchema;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry;
import dev.latvian.mods.kubejs.script.BindingRegistry;
import dev.latvian.mods.rhino.Context;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

public final class KubeJS {
	public static final List<KubeJSPlugin> PLUGINS = new ArrayList<>();
	public static final EventGroupRegistry EVENTS = new EventGroupRegistry();
	public static final BindingRegistry BINDINGS = new BindingRegistry();
	public static final RecipeComponentTypeRegistry COMPONENTS = new RecipeComponentTypeRegistry();
	public static final RecipeSchemaRegistry SCHEMAS = new RecipeSchemaRegistry();
	/** KubeJS's own server events; recipes hands its handlers an event whose recipes.<namespace>.<type>(...) make recipes. */
	private static final EventGroup SERVER_EVENTS = EventGroup.of("ServerEvents");
	private static final EventHandler RECIPES = SERVER_EVENTS.server("recipes", () -> RecipesEvent.class);
	private static PrintStream out = System.out;

	private KubeJS() {
	}

	/** As KubeJS starts: the plug-ins register, the startup scripts run, then initStartup; afterInit comes at common setup. */
	public static void start(IEventBus modBus, Path gameDir, PrintStream out) throws IOException {
		KubeJS.out = out;
		for (URL url : Collections.list(KubeJS.class.getClassLoader().getResources("kubejs.plugins.txt"))) {
			try (InputStream in = url.openStream()) {
				for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
					line = line.strip();
					if (line.isEmpty() || line.startsWith("#")) continue;
					// one class a line; words after the name (required mods) are not checked here
					PLUGINS.add((KubeJSPlugin) Class.forName(line.split("\\s+")[0]).getConstructor().newInstance());
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Failed to load a KubeJS plug-in of " + url, e);
			}
		}
		EVENTS.register(SERVER_EVENTS);
		for (KubeJSPlugin plugin : PLUGINS) {
			plugin.registerEvents(EVENTS);
			plugin.registerBindings(BINDINGS);
			plugin.registerRecipeComponents(COMPONENTS);
			plugin.registerRecipeSchemas(SCHEMAS);
		}
		Path scripts = gameDir.resolve("kubejs/startup_scripts");
		if (Files.isDirectory(scripts)) {
			try (Stream<Path> files = Files.list(scripts)) {
				// Only .js files directly in this folder run here, in path order; KubeJS also
				// loads scripts from subfolders and honours a script's priority header.
				for (Path file : files.filter(f -> f.toString().endsWith(".js")).sorted().toList()) run(file);
			}
		}
		for (KubeJSPlugin plugin : PLUGINS) {
			try {
				plugin.initStartup();
			} catch (RuntimeException e) {
				out.println("error: " + e);
			}
		}
		modBus.addListener(FMLCommonSetupEvent.class, event -> PLUGINS.forEach(KubeJSPlugin::afterInit));
	}

	/**
	 * Runs a server script as a reload does: its ServerEvents.recipes handlers make recipes, each parsed with its type's codec as
	 * data-pack recipes are. Gives the recipes that parsed.
	 */
	public static List<RecipeHolder<?>> server(Path file, HolderLookup.Provider registries) {
		RECIPES.listeners.clear();
		run(file);
		RecipesEvent event;
		try (org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter()) {
			event = new RecipesEvent(cx);
			RECIPES.post(event);
		}
		List<RecipeHolder<?>> holders = new ArrayList<>();
		for (KubeRecipe recipe : event.made.values()) {
			try {
				holders.add(RecipeManager.fromJson(recipe.id, recipe.json, registries));
				out.println("added recipe " + recipe.id);
			} catch (RuntimeException e) {
				out.println("Parsing error loading recipe " + recipe.id + ": " + e.getMessage());
			}
		}
		return holders;
	}

	/** Runs a script file in a new scope holding the bindings, the event groups and console. */
	public static void run(Path file) {
		try (org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter()) {
			cx.setLanguageVersion(org.mozilla.javascript.Context.VERSION_ES6);
			// Each file gets a fresh scope here, so one script cannot see another's top-level
			// names, unlike KubeJS, whose scripts of one type share a scope.
			ScriptableObject scope = cx.initStandardObjects();
			BINDINGS.values.forEach((name, value) -> ScriptableObject.putProperty(scope, name,
					value instanceof Class<?> type ? new NativeJavaClass(scope, type) : org.mozilla.javascript.Context.javaToJS(value, scope)));
			for (EventGroup group : EVENTS.groups) {
				Scriptable object = cx.newObject(scope);
				for (EventHandler handler : group.handlers.values())
					ScriptableObject.putProperty(object, handler.name, new LambdaFunction(scope, handler.name, 1, (c, s, self, args) -> {
						handler.listeners.add((Function) args[0]);
						return Undefined.instance;
					}));
				ScriptableObject.putProperty(scope, group.name, object);
			}
			Scriptable console = cx.newObject(scope);
			for (String level : List.of("log", "info", "warn", "error"))
				ScriptableObject.putProperty(console, level, new LambdaFunction(scope, level, 1, (c, s, self, args) -> {
					out.println(Stream.of(args).map(org.mozilla.javascript.Context::toString).collect(Collectors.joining(" ")));
					return Undefined.instance;
				}));
			ScriptableObject.putProperty(scope, "console", console);
			cx.evaluateString(scope, Files.readString(file), file.getFileName().toString(), 1, null);
		} catch (IOException | RhinoException e) {
			out.println("error: " + file.getFileName() + ": " + (e instanceof RhinoException r ? r.details() + " (line " + r.lineNumber() + ")" : e));
		}
	}

	/** Calls the event's handlers in order; a handler that throws is reported and the next one runs. */
	public static void post(EventHandler handler, KubeEvent event) {
		try (org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter()) {
			for (Function listener : List.copyOf(handler.listeners)) {
				Scriptable scope = listener.getParentScope();
				try {
					listener.call(cx, scope, scope, new Object[] {org.mozilla.javascript.Context.javaToJS(event, scope)});
				} catch (RhinoException e) {
					out.println("error: " + handler + ": " + e.details() + " (line " + e.lineNumber() + ")");
				}
			}
		}
	}

	/** The recipe event: recipes.<namespace>.<type>(args...) runs the schema's components on the arguments. */
	public static final class RecipesEvent implements KubeEvent {
		/**
		 * This stub gives only the recipes.<namespace>.<type> functions; KubeJS's recipe event
		 * also offers remove, replaceInput and shorthands such as shaped.
		 */
		public final Scriptable recipes;
		final Map<ResourceLocation, KubeRecipe> made = new LinkedHashMap<>();

		RecipesEvent(org.mozilla.javascript.Context cx) {
			Scriptable scope = RECIPES.listeners.isEmpty() ? cx.initStandardObjects() : RECIPES.listeners.getFirst().getParentScope();
			recipes = cx.newObject(scope);
			for (RecipeNamespace namespace : SCHEMAS.namespaces.values()) {
				Scriptable functions = cx.newObject(scope);
				namespace.schemas.forEach((type, schema) -> ScriptableObject.putProperty(functions, type, new LambdaFunction(scope, type, 1, (c, s, self, args) -> {
					ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace.name, type);
					try {
						return org.mozilla.javascript.Context.javaToJS(create(id, schema, args, new Context()), s);
					} catch (RuntimeException e) {
						out.println("error: Failed to create a '" + id + "' recipe: " + e.getMessage());
						return Undefined.instance;
					}
				})));
				ScriptableObject.putProperty(recipes, namespace.name, functions);
			}
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		private KubeRecipe create(ResourceLocation type, RecipeSchema schema, Object[] args, Context cx) {
			KubeRecipe recipe = new KubeRecipe(type);
			UniqueIdBuilder uniqueId = new UniqueIdBuilder();
			for (int i = 0; i < schema.keys.length; i++) {
				RecipeKey key = schema.keys[i];
				RecipeComponentValue value = new RecipeComponentValue();
				value.value = key.component.wrap(() -> cx, i < args.length ? args[i] : Undefined.instance);
				key.component.writeToJson(recipe, value, recipe.json);
				key.component.buildUniqueId(uniqueId, value.value);
			}
			recipe.id = ResourceLocation.fromNamespaceAndPath(type.getNamespace(), "kjs/" + type.getPath() + "_" + Integer.toHexString(uniqueId.toString().hashCode()));
			made.put(recipe.id, recipe);
			return recipe;
		}
	}
}
