// Stand-in for Forge's mod loader (FML); the real Forge is not available here.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;

public final class ModLoader {
    public static Dist dist = Dist.CLIENT;
    public static Path gameDirectory = Path.of("run");

    private ModLoader() {
    }

    // Builds the @Mod class, registers its package's event subscribers and fires the mod-bus set-up events
    public static void load(Class<?> modClass) {
        String modId = modClass.getAnnotation(Mod.class).value();
        if (ModList.get().isLoaded(modId)) return;
        ModList.get().add(modId, modClass.getPackageName());
        Component.loadLanguage(modId);
        ModLoadingContext.get().activeModId = modId;
        try {
            modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not build mod " + modId, e);
        }
        IEventBus modBus = IEventBus.create();
        // Subscribers are found only by scanning the mod class's package on disk, unlike FML,
        // which uses its annotation scan of the whole mod.
        for (Class<?> type : classesIn(modClass.getPackageName())) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Only renderer registration is fired on the mod bus, while Forge's loader also fires
        // set-up events such as FMLCommonSetupEvent.
        if (dist == Dist.CLIENT) modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    public static List<Class<?>> classesIn(String packageName) {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources(packageName.replace('.', '/')))) {
                if (!url.getProtocol().equals("file")) continue;
                Path root = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                        String relative = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        classes.add(Class.forName(packageName + "." + relative.substring(0, relative.length() - 6), false, loader));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }
}
