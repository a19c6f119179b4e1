// Stand-in for FML's ModContainer: one loaded mod with its id, mod event bus, registered config files and extension points.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus modBus;
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Object> extensions = new ConcurrentHashMap<>();

    public ModContainer(String modId, IEventBus modBus) {
        this.modId = Objects.requireNonNull(modId, "modId");
        // modBus must not be null here, whereas FML's getEventBus may return null for a mod
        // without a bus.
        this.modBus = Objects.requireNonNull(modBus, "modBus");
    }

    public String getModId() {
        return modId;
    }

    /** The mod's own event bus, where config events are posted. */
    public IEventBus getEventBus() {
        return modBus;
    }

    /** Registers {@code spec} under the default file name {@code <modid>-<type>.toml}. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        addConfig(new ModConfig(type, spec, this));
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        addConfig(new ModConfig(type, spec, this, fileName));
    }

    private synchronized void addConfig(ModConfig config) {
        for (ModConfig other : configs) {
            if (other.getFileName().equals(config.getFileName()))
                throw new IllegalStateException("Config file " + config.getFileName() + " is already registered by " + modId);
            if (other.getSpec() == config.getSpec())
                throw new IllegalStateException("Spec of " + config.getFileName() + " is already registered as " + other.getFileName());
        }
        configs.add(config);
    }

    /** The registered configs in registration order. */
    public synchronized List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }

    /**
     * Launcher entry point: loads every registered config from {@code configDir} (see
     * {@link ModConfig#load}), writing missing files with defaults and correcting invalid entries.
     */
    public void loadConfigs(Path configDir) {
        for (ModConfig config : getConfigs()) config.load(configDir);
    }

    /** Launcher entry point for a changed file: re-reads it and posts {@code ModConfigEvent.Reloading}. */
    public boolean reloadConfig(ModConfig config) {
        if (!getConfigs().contains(config)) throw new IllegalArgumentException(config + " is not registered by " + modId);
        return config.reload();
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        // Any class serves as a key here, whereas NeoForge limits extension points to
        // IExtensionPoint types.
        extensions.put(point, Objects.requireNonNull(extension, "extension"));
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }

    @Override
    public String toString() {
        return "ModContainer[" + modId + "]";
    }
}
