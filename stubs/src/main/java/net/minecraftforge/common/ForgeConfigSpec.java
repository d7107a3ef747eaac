// Stand-in for Forge's ForgeConfigSpec (shared/HOST.md): not Forge's code. The TOML file itself is
// read and written by night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import org.apache.commons.lang3.tuple.Pair;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A config spec: typed values at paths, sections and comments. The values live in memory with their
 * defaults until the spec is loaded from its file.
 */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private CommentedConfig config = CommentedConfig.inMemory();

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
        for (ConfigValue<?> value : values) {
            value.spec = this;
            this.config.set(value.path, value.storedDefault());
        }
    }

    /**
     * Reads the file, puts the default in place of each value that is missing or not valid, and
     * writes the file back with the sections' and values' comments.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig fileConfig = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build();
        fileConfig.load();
        for (ConfigValue<?> value : this.values) {
            // In this stub a number of the right type but out of range is replaced by the default,
            // while Forge clamps it to the nearer bound.
            if (!value.accepts(fileConfig.get(value.path)))
                fileConfig.set(value.path, value.storedDefault());
        }
        this.comments.forEach(fileConfig::setComment);
        fileConfig.save();
        this.config = fileConfig;
    }

    private void save() {
        // Before load this stub saves nothing and raises no error, while Forge refuses to save a
        // spec that has no loaded config.
        if (this.config instanceof CommentedFileConfig fileConfig)
            fileConfig.save();
    }

    /**
     * Builds a spec: push and pop open and close sections, comment applies to the next section or
     * value.
     */
    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * The translation key is ignored in this stub, while Forge keeps it for the next value's
         * entry on its config screen.
         */
        public Builder translation(String translationKey) {
            return this;
        }

        public Builder push(String name) {
            this.currentPath.add(name);
            this.takeComment(new ArrayList<>(this.currentPath));
            return this;
        }

        public Builder pop() {
            this.currentPath.remove(this.currentPath.size() - 1);
            return this;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return this.define(new IntValue(this.path(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return this.define(new DoubleValue(this.path(name), defaultValue, min, max));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return this.define(new BooleanValue(this.path(name), defaultValue));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return this.define(new EnumValue<>(this.path(name), defaultValue));
        }

        /**
         * Builds the typed view with this builder, then the spec of everything it defined.
         */
        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T view = consumer.apply(this);
            return Pair.of(view, new ForgeConfigSpec(this.values, this.comments));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(this.currentPath);
            path.add(name);
            this.takeComment(path);
            return path;
        }

        private void takeComment(List<String> path) {
            if (this.comment != null)
                this.comments.put(path, this.comment);
            this.comment = null;
        }

        private <V extends ConfigValue<?>> V define(V value) {
            this.values.add(value);
            return value;
        }
    }

    /**
     * A value of the spec at its path.
     */
    public abstract static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public T get() {
            return this.convert(this.spec.config.get(this.path));
        }

        public void set(T value) {
            this.spec.config.set(this.path, this.store(value));
        }

        /**
         * Writes the whole file.
         */
        public void save() {
            this.spec.save();
        }

        abstract boolean accepts(Object raw);

        abstract T convert(Object raw);

        Object store(T value) {
            return value;
        }

        Object storedDefault() {
            return this.store(this.defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        boolean accepts(Object raw) {
            return (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= this.min && ((Number) raw).longValue() <= this.max;
        }

        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        boolean accepts(Object raw) {
            return raw instanceof Number number && number.doubleValue() >= this.min && number.doubleValue() <= this.max;
        }

        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }

        boolean accepts(Object raw) {
            return raw instanceof Boolean;
        }

        Boolean convert(Object raw) {
            return (Boolean) raw;
        }
    }

    /**
     * Stored in the file by constant name.
     */
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue);
        }

        boolean accepts(Object raw) {
            try {
                return raw != null && this.convert(raw) != null;
            } catch (IllegalArgumentException e) {
                return false;
            }
        }

        /**
         * This stub matches constant names case-sensitively, while Forge's defineEnum reads them
         * ignoring case by default.
         */
        T convert(Object raw) {
            return Enum.valueOf(this.defaultValue.getDeclaringClass(), raw.toString());
        }

        Object store(T value) {
            return value.name();
        }
    }
}
