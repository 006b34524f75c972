// Stand-in for Minecraft's CompoundTag (kept in memory); the real game is not available here.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    /**
     * Another numeric type, such as a double, reads as zero here; the game converts any numeric
     * tag.
     */
    public long getLong(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Double value ? value : 0.0D;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }
}
