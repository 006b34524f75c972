// Stand-in for Forge's ForgeConfigSpec; the real Forge is not available here.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.ModLoader;

public final class ForgeConfigSpec {
    private final List<IntValue> values;
    private String fileName;

    private ForgeConfigSpec(List<IntValue> values) {
        this.values = values;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private void save() {
        StringBuilder toml = new StringBuilder();
        for (IntValue value : values) {
            toml.append("#").append(value.comment).append("\n").append(value.path).append(" = ").append(value.value).append("\n");
        }
        try {
            Path file = ModLoader.gameDirectory.resolve("config").resolve(fileName);
            Files.createDirectories(file.getParent());
            Files.writeString(file, toml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static final class Builder {
        private final List<IntValue> values = new ArrayList<>();
        private final ForgeConfigSpec spec = new ForgeConfigSpec(values);
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            // The min and max are ignored here, while Forge's spec checks that a value lies in
            // range and corrects one that does not.
            IntValue value = new IntValue(spec, path, comment, defaultValue);
            values.add(value);
            comment = "";
            return value;
        }

        public ForgeConfigSpec build() {
            return spec;
        }
    }

    public static final class IntValue {
        private final ForgeConfigSpec spec;
        private final String path;
        private final String comment;
        private int value;

        private IntValue(ForgeConfigSpec spec, String path, String comment, int value) {
            this.spec = spec;
            this.path = path;
            this.comment = comment;
            this.value = value;
        }

        /**
         * Returns the value held in memory, which this stub never reads back from the config file,
         * unlike Forge, which loads it.
         */
        public Integer get() {
            return value;
        }

        public void set(Integer value) {
            this.value = value;
        }

        public void save() {
            spec.save();
        }
    }
}
