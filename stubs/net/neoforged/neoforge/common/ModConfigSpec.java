// Stand-in for NeoForge's ModConfigSpec: loads the values a Builder defines from a TOML file and
// writes it anew; a missing, mistyped or out-of-range value gets its default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();

    public void load(Path file) {
        file.toAbsolutePath().getParent().toFile().mkdirs();
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync().preserveInsertionOrder().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                value.load(config);
            }
            config.save();
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        T defaultValue;
        String comment;
        Predicate<Object> valid;
        T value;

        @SuppressWarnings("unchecked")
        private void load(CommentedFileConfig config) {
            Object read = config.get(path);
            value = valid.test(read) ? (T) read : defaultValue;
            config.set(path, value);
            // Writes only the builder's comment; NeoForge also adds a Range line for values made
            // by defineInRange.
            config.setComment(path, comment);
        }

        public T get() {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final ModConfigSpec spec = new ModConfigSpec();
        String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue, Boolean.class::isInstance);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(), name, defaultValue, read -> read instanceof Integer i && i >= min && i <= max);
        }

        public ModConfigSpec build() {
            return spec;
        }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T defaultValue, Predicate<Object> valid) {
            value.path = new ArrayList<>(path);
            value.path.add(name);
            // Starts at the default, so get() answers before load; NeoForge's ConfigValue.get()
            // throws until its config is loaded.
            value.defaultValue = value.value = defaultValue;
            value.comment = comment;
            value.valid = valid;
            spec.values.add(value);
            comment = null;
            return value;
        }
    }
}
