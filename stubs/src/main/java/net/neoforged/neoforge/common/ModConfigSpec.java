// Stand-in for NeoForge's ModConfigSpec: a typed schema of TOML config values that are read, corrected and cached from a night-config document.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A finished set of config values. Values return their defaults until {@link #acceptConfig} has run
 * once (the spec is then "loaded"); after that they return the cached values read from the file.
 */
public final class ModConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModConfigSpec.class);

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private final Set<List<String>> valuePaths = new HashSet<>();
    private final Set<List<String>> sectionPaths = new HashSet<>();
    private volatile boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
        for (ConfigValue<?> value : this.values) {
            valuePaths.add(value.path);
            for (int i = 1; i < value.path.size(); i++) sectionPaths.add(value.path.subList(0, i));
        }
    }

    /** True once a config document has been accepted (the file was loaded). */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reads every value from {@code data} (the parsed file, or null when there is no file), keeps
     * the present and valid ones and corrects the rest, caches the results and marks the spec
     * loaded. {@code out} receives the complete corrected document in definition order, with
     * comments. On a reload, values flagged {@link Builder#gameRestart()} keep their cached value.
     *
     * @return true if anything was missing, invalid or unknown, so the file should be rewritten
     */
    public boolean acceptConfig(@Nullable UnmodifiableConfig data, CommentedConfig out, boolean reloading) {
        boolean corrected = data == null;
        for (ConfigValue<?> value : values) {
            Object raw = data == null ? null : find(data, value.path);
            Object fixed = value.correct(raw);
            if (!Objects.equals(raw, fixed)) {
                corrected = true;
                if (data != null) {
                    LOGGER.warn("Config entry {} was {}; corrected to {}", String.join(".", value.path),
                            raw == null ? "missing" : "invalid (" + raw + ")", fixed);
                }
            }
            out.set(value.path, fixed);
            out.setComment(value.path, value.fileComment());
            value.accept(fixed, reloading);
        }
        sectionComments.forEach((path, comment) -> {
            if (out.contains(path)) out.setComment(path, comment);
        });
        if (data != null && hasUnknownEntries(data, List.of())) corrected = true;
        loaded = true;
        return corrected;
    }

    private static Object find(UnmodifiableConfig data, List<String> path) {
        Object node = data;
        for (String key : path) {
            if (!(node instanceof UnmodifiableConfig config)) return null;
            node = config.getRaw(List.of(key));
        }
        return node;
    }

    private boolean hasUnknownEntries(UnmodifiableConfig data, List<String> prefix) {
        boolean unknown = false;
        for (UnmodifiableConfig.Entry entry : data.entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(entry.getKey());
            if (valuePaths.contains(path)) continue;
            if (entry.getRawValue() instanceof UnmodifiableConfig section && sectionPaths.contains(path)) {
                unknown |= hasUnknownEntries(section, path);
            } else {
                LOGGER.warn("Removing unknown config entry {}", String.join(".", path));
                unknown = true;
            }
        }
        return unknown;
    }

    private static String lines(List<String> lines) {
        return lines.stream().flatMap(String::lines).map(line -> " " + line).collect(Collectors.joining("\n"));
    }

    private static String show(Object value) {
        if (value instanceof String s) return '"' + s + '"';
        if (value instanceof List<?> list) return list.stream().map(ModConfigSpec::show).collect(Collectors.joining(", ", "[", "]"));
        return String.valueOf(value);
    }

    /** Collects values under pushed section names; {@link #build()} freezes them into a spec. */
    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Set<List<String>> used = new HashSet<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private List<String> comment = List.of();
        private boolean gameRestart;

        public Builder() {
        }

        /** Comment for the next value or pushed section. */
        public Builder comment(String... comment) {
            this.comment = List.of(comment);
            return this;
        }

        /** The next value only takes effect after a game restart; reloads keep the loaded value. */
        public Builder gameRestart() {
            gameRestart = true;
            return this;
        }

        /** Enters a section; dots split nested sections. */
        public Builder push(String section) {
            for (String part : section.split("\\.")) {
                if (part.isEmpty()) throw new IllegalArgumentException("Empty section name in '" + section + "'");
                path.add(part);
            }
            if (!comment.isEmpty()) sectionComments.put(List.copyOf(path), lines(comment));
            comment = List.of();
            gameRestart = false;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count < 0 || count > path.size())
                throw new IllegalArgumentException("Cannot pop " + count + " sections from " + path);
            path.subList(path.size() - count, path.size()).clear();
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(this, key, defaultValue));
        }

        /** A value that must pass {@code validator}; anything else falls back to the default. */
        public <T> ConfigValue<T> define(String key, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(this, key, defaultValue, validator));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(this, key, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, key, defaultValue, min, max));
        }

        /**
         * A non-empty list whose elements must pass {@code elementValidator}. Invalid elements are
         * dropped from a loaded list; a non-list or a list left empty falls back to the default.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> defaultValue,
                                                            Predicate<Object> elementValidator) {
            return add(new ListValue<T>(this, key, defaultValue, elementValidator));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values, sectionComments);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (!used.add(value.getPath())) throw new IllegalStateException("Config value " + value.getPath() + " defined twice");
            if (!Objects.equals(value.correct(value.getDefault()), value.getDefault()))
                throw new IllegalArgumentException("Default of " + value.getPath() + " is not valid: " + value.getDefault());
            values.add(value);
            comment = List.of();
            gameRestart = false;
            return value;
        }
    }

    /** One entry of the file. {@link #get()} is cheap: it returns the value cached at (re)load. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final List<String> comment;
        private final boolean gameRestart;
        private final Predicate<Object> validator;
        private volatile T cached;

        private ConfigValue(Builder builder, String key, T defaultValue, Predicate<Object> validator) {
            List<String> path = new ArrayList<>(builder.path);
            path.add(Objects.requireNonNull(key, "key"));
            this.path = List.copyOf(path);
            this.defaultValue = Objects.requireNonNull(defaultValue, "defaultValue");
            this.comment = builder.comment;
            this.gameRestart = builder.gameRestart;
            this.validator = validator;
        }

        /** The loaded value, or the default while the spec is not loaded. */
        @Override
        public T get() {
            // Before the spec is loaded this returns the default, while NeoForge throws
            // IllegalStateException.
            T value = cached;
            return value != null ? value : defaultValue;
        }

        public T getDefault() {
            return defaultValue;
        }

        /** Sets the value in the loaded config (not saved to the file; the next load reads the file again). */
        public void set(T value) {
            cached = value;
        }

        /** Section names followed by the key. */
        public List<String> getPath() {
            return path;
        }

        /** What the file should hold given the raw file value (null when missing). */
        Object correct(@Nullable Object raw) {
            return raw != null && validator.test(raw) ? raw : defaultValue;
        }

        @SuppressWarnings("unchecked")
        T convert(Object stored) {
            return (T) stored;
        }

        String notes() {
            return "Default: " + show(defaultValue);
        }

        private void accept(Object stored, boolean reloading) {
            if (!(reloading && gameRestart && cached != null)) cached = convert(stored);
        }

        private String fileComment() {
            List<String> all = new ArrayList<>(comment);
            if (gameRestart) all.add("Requires a game restart to take effect.");
            all.add(notes());
            return lines(all);
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        private BooleanValue(Builder builder, String key, boolean defaultValue) {
            super(builder, key, defaultValue, Boolean.class::isInstance);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        private IntValue(Builder builder, String key, int defaultValue, int min, int max) {
            super(builder, key, defaultValue, o -> true);
            if (min > max) throw new IllegalArgumentException("Range min " + min + " > max " + max);
            this.min = min;
            this.max = max;
        }

        /** Whole numbers are clamped into the range; anything else falls back to the default. */
        @Override
        Object correct(@Nullable Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte))
                return getDefault();
            long value = ((Number) raw).longValue();
            return (int) Math.max(min, Math.min(max, value));
        }

        @Override
        String notes() {
            return super.notes() + "\n" + (max == Integer.MAX_VALUE ? "Range: >= " + min : "Range: " + min + " ~ " + max);
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        private DoubleValue(Builder builder, String key, double defaultValue, double min, double max) {
            super(builder, key, defaultValue, o -> true);
            if (!(min <= max)) throw new IllegalArgumentException("Range min " + min + " > max " + max);
            this.min = min;
            this.max = max;
        }

        /** Numbers (whole ones too) are clamped into the range; NaN and non-numbers fall back. */
        @Override
        Object correct(@Nullable Object raw) {
            if (!(raw instanceof Number number) || Double.isNaN(number.doubleValue())) return getDefault();
            return Math.max(min, Math.min(max, number.doubleValue()));
        }

        @Override
        String notes() {
            return super.notes() + "\n" + (max == Double.MAX_VALUE ? "Range: >= " + min : "Range: " + min + " ~ " + max);
        }
    }

    private static final class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;

        private ListValue(Builder builder, String key, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            super(builder, key, List.copyOf(defaultValue), o -> true);
            this.elementValidator = elementValidator;
        }

        @Override
        Object correct(@Nullable Object raw) {
            if (!(raw instanceof List<?> list)) return getDefault();
            List<Object> kept = new ArrayList<>();
            for (Object element : list) if (element != null && elementValidator.test(element)) kept.add(element);
            return kept.isEmpty() ? getDefault() : kept;
        }

        @Override
        @SuppressWarnings("unchecked")
        List<? extends T> convert(Object stored) {
            return Collections.unmodifiableList(new ArrayList<>((List<T>) stored));
        }
    }
}
