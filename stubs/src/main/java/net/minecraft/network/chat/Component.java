// Stand-in for Minecraft's Component; the real game is not available here.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public String getString() {
        // String.format here takes any specifier such as %d, while the game's translations accept
        // only %s placeholders, with optional positions.
        return args == null ? key : String.format(LANGUAGE.getOrDefault(key, key), args);
    }

    // Reads assets/<namespace>/lang/en_us.json from the classpath, as the game's language manager does
    public static void loadLanguage(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            LANGUAGE.putAll(entries);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
