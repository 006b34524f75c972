// Stand-in for Forge's ModList; the real Forge is not available here.
package net.minecraftforge.fml;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, String> packages = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return packages.containsKey(modId);
    }

    public void add(String modId, String packageName) {
        packages.put(modId, packageName);
    }

    public Collection<String> packages() {
        return packages.values();
    }
}
