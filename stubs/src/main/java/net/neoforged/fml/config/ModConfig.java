// Stand-in for FML's ModConfig: one registered config file (type, spec, file name, owning mod) and the reading, correcting and writing of that TOML file.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfig.class);

    public enum Type {
        /**
         * Only COMMON exists; FML also defines CLIENT and SERVER config types.
         */
        COMMON;

        /** Lower-case name used in default file names, e.g. "common". */
        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ModConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private volatile @Nullable Path fullPath;

    public ModConfig(Type type, ModConfigSpec spec, ModContainer container, String fileName) {
        this.type = Objects.requireNonNull(type, "type");
        this.spec = Objects.requireNonNull(spec, "spec");
        this.container = Objects.requireNonNull(container, "container");
        this.fileName = Objects.requireNonNull(fileName, "fileName");
    }

    /** Uses the default file name {@code <modid>-<type>.toml}. */
    public ModConfig(Type type, ModConfigSpec spec, ModContainer container) {
        this(type, spec, container, container.getModId() + "-" + type.extension() + ".toml");
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    public String getModId() {
        return container.getModId();
    }

    /** The file this config was loaded from, or null before {@link #load}. */
    public @Nullable Path getFullPath() {
        return fullPath;
    }

    /**
     * Loads {@code configDir/<fileName>}: a missing file is written with every default; an existing
     * one is read, invalid or missing entries are corrected and the file is rewritten if anything
     * changed. Then the spec is loaded and {@link ModConfigEvent.Loading} is posted.
     *
     * @throws IllegalStateException if the file cannot be read or is not valid TOML
     */
    public void load(Path configDir) {
        Path file = configDir.resolve(fileName);
        try {
            read(file, false);
        } catch (RuntimeException e) {
            throw new IllegalStateException("Failed loading config file " + file + " of mod " + getModId(), e);
        }
        fullPath = file;
        container.getEventBus().post(new ModConfigEvent.Loading(this));
    }

    /**
     * Re-reads the file after it changed on disk (correcting it like {@link #load}) and posts
     * {@link ModConfigEvent.Reloading}. If the file cannot be parsed, the error is logged, the
     * current values stay and no event is posted.
     *
     * @return true if the file was reloaded
     */
    public boolean reload() {
        Path file = fullPath;
        if (file == null) throw new IllegalStateException("Config " + fileName + " was never loaded");
        try {
            read(file, true);
        } catch (RuntimeException e) {
            LOGGER.error("Failed reloading config file {}; keeping the current values", file, e);
            return false;
        }
        container.getEventBus().post(new ModConfigEvent.Reloading(this));
        return true;
    }

    private void read(Path file, boolean reloading) {
        CommentedConfig data = null;
        if (Files.exists(file)) {
            try {
                data = TomlFormat.instance().createParser().parse(Files.readString(file, StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
        if (spec.acceptConfig(data, out, reloading)) write(file, out);
    }

    private static void write(Path file, CommentedConfig config) {
        StringWriter text = new StringWriter();
        TomlFormat.instance().createWriter().write(config, text);
        try {
            Path dir = file.toAbsolutePath().getParent();
            Files.createDirectories(dir);
            Path temp = Files.createTempFile(dir, file.getFileName().toString(), ".tmp");
            Files.writeString(temp, text.toString(), StandardCharsets.UTF_8);
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String toString() {
        return "ModConfig[" + getModId() + ", " + type + ", " + fileName + "]";
    }
}
