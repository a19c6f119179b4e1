// Stand-in for NeoForge's mixin service: boots the served Mixin library, adds each mod file's [[mixins]] configs and applies them to their target classes before those load.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.Annotations;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

/**
 * The Mixin service of this host (named in META-INF/services): classes and their bytes come from the class path of the host's
 * class loader. A target class is transformed once, as it would be when it loads, and defined in its package with the result;
 * so the mixins must be applied before anything loads a target.
 */
public final class MixinHost extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
	private static final ClassLoader LOADER = MixinHost.class.getClassLoader();
	private static boolean started;

	/** Boots Mixin, adds the mixin configs of every mod file, enters the DEFAULT phase and applies the mixins to their targets. */
	public static synchronized void start() {
		if (started) return;
		// started is set before any work, so a start that throws is not retried by a later call.
		started = true;
		// Mixins are applied eagerly here: each target is transformed once and defined up front.
		// NeoForge instead has ModLauncher hand each class to Mixin as it loads. So a target that
		// loaded before start() keeps its plain code here, or makes defineClass fail with a
		// LinkageError.
		MixinBootstrap.init();
		List<String> configs = new ArrayList<>();
		try {
			for (URL url : java.util.Collections.list(LOADER.getResources("META-INF/neoforge.mods.toml")))
				try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					List<Config> mixins = new TomlParser().parse(reader).get("mixins");
					if (mixins != null) for (Config mixin : mixins) configs.add(mixin.get("config"));
				}
			for (String config : configs) Mixins.addConfiguration(config);
			Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
			gotoPhase.setAccessible(true);
			gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
			gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			IMixinTransformer transformer = ((MixinHost) org.spongepowered.asm.service.MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
			for (String config : configs)
				for (String target : targets(config)) {
					byte[] bytes = transformer.transformClassBytes(target, target, readClass(target));
					// Lookup.defineClass puts the new class in the lookup class's package and
					// class loader, so anchor supplies a sibling class of the target, loaded
					// without being initialized, to give that lookup.
					MethodHandles.privateLookupIn(Class.forName(anchor(target), false, LOADER), MethodHandles.lookup()).defineClass(bytes);
				}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Failed to apply the mods' mixins", e);
		}
	}

	/** The classes named by the @Mixin annotations of the config's mixins. */
	private static List<String> targets(String configFile) throws IOException {
		com.google.gson.JsonObject json;
		try (InputStream in = LOADER.getResourceAsStream(configFile)) {
			if (in == null) throw new IOException("No mixin config " + configFile);
			json = com.google.gson.JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		List<String> targets = new ArrayList<>();
		// Only the mixins and client lists are read, and client mixins are applied whichever side
		// runs; Mixin configs may also have a server list, which this stub ignores.
		for (String list : List.of("mixins", "client"))
			if (json.has(list)) for (var mixin : json.getAsJsonArray(list)) {
				ClassNode node = new ClassNode();
				new ClassReader(readClass(json.get("package").getAsString() + "." + mixin.getAsString())).accept(node, ClassReader.SKIP_CODE);
				AnnotationNode annotation = Annotations.getInvisible(node, Mixin.class);
				for (String key : List.of("value", "targets"))
					for (Object value : annotation == null ? List.of() : Annotations.<Object>getValue(annotation, key, true))
						targets.add(value instanceof Type type ? type.getClassName() : ((String) value).replace('/', '.'));
			}
		return targets;
	}

	/** Another class of the target's package on the class path, whose lookup defines the target there. */
	private static String anchor(String target) throws IOException {
		String dir = target.substring(0, target.lastIndexOf('.') + 1).replace('.', '/');
		for (URL url : java.util.Collections.list(LOADER.getResources(dir))) {
			List<String> names = new ArrayList<>();
			if (url.getProtocol().equals("jar")) {
				try (JarFile jar = new JarFile(Paths.get(java.net.URI.create(url.toString().substring(4, url.toString().indexOf("!/")))).toFile())) {
					jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(dir) && n.indexOf('/', dir.length()) < 0).forEach(names::add);
				}
			} else try (Stream<Path> files = Files.list(Paths.get(java.net.URI.create(url.toString())))) {
				files.forEach(f -> names.add(dir + f.getFileName()));
			}
			for (String name : names)
				if (name.endsWith(".class") && !name.contains("$") && !name.equals(target.replace('.', '/') + ".class"))
					return name.substring(0, name.length() - ".class".length()).replace('/', '.');
		}
		throw new IOException("No other class in the package of mixin target " + target);
	}

	private static byte[] readClass(String name) throws IOException {
		try (InputStream in = LOADER.getResourceAsStream(name.replace('.', '/') + ".class")) {
			if (in == null) throw new IOException("No class file for " + name);
			return in.readAllBytes();
		}
	}

	@Override public String getName() { return "QMD host"; }
	@Override public boolean isValid() { return true; }
	@Override public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_22; }
	@Override public IClassProvider getClassProvider() { return this; }
	@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
	@Override public ITransformerProvider getTransformerProvider() { return null; }
	@Override public IClassTracker getClassTracker() { return null; }
	@Override public IMixinAuditTrail getAuditTrail() { return null; }
	@Override public Collection<String> getPlatformAgents() { return List.of("org.spongepowered.asm.launch.platform.MixinPlatformAgentDefault"); }
	@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	@Override public InputStream getResourceAsStream(String name) { return LOADER.getResourceAsStream(name); }

	@Override public URL[] getClassPath() { return new URL[0]; }
	@Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name, true, LOADER); }
	@Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, LOADER); }
	@Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, LOADER); }

	@Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
	@Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }

	@Override
	public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
		ClassNode node = new ClassNode();
		try {
			new ClassReader(readClass(name.replace('/', '.'))).accept(node, readerFlags);
		} catch (IOException e) {
			throw new ClassNotFoundException(name, e);
		}
		return node;
	}

	/** Mixin's global properties, kept in a map (named in META-INF/services). */
	public static final class Properties implements IGlobalPropertyService {
		private record Key(String name) implements IPropertyKey {}

		private final Map<IPropertyKey, Object> values = new HashMap<>();

		@Override public IPropertyKey resolveKey(String name) { return new Key(name); }
		@Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key) { return (T) values.get(key); }
		@Override public void setProperty(IPropertyKey key, Object value) { values.put(key, value); }
		@Override @SuppressWarnings("unchecked") public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) values.getOrDefault(key, defaultValue); }
		@Override public String getPropertyString(IPropertyKey key, String defaultValue) { Object value = values.get(key); return value == null ? defaultValue : value.toString(); }
	}
}
