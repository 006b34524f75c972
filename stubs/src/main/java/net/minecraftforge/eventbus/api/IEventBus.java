// Stand-in for Forge's IEventBus; the real Forge is not available here.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public interface IEventBus {
    void register(Object target);

    boolean post(Event event);

    static IEventBus create() {
        return new Listeners();
    }

    final class Listeners implements IEventBus {
        private final List<Method> listeners = new ArrayList<>();

        @Override
        public void register(Object target) {
            // Only a Class target and its static @SubscribeEvent methods are taken, unlike Forge,
            // which also registers an object's instance methods.
            for (Method method : ((Class<?>) target).getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                    listeners.add(method);
                }
            }
            listeners.sort(Comparator.comparing(method -> method.getAnnotation(SubscribeEvent.class).priority()));
        }

        @Override
        public boolean post(Event event) {
            for (Method listener : List.copyOf(listeners)) {
                // A canceled event stops here, unlike Forge, which still passes it to listeners
                // that set receiveCanceled.
                if (event.isCanceled()) break;
                if (!listener.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    listener.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException cause ? cause : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return event.isCanceled();
        }
    }
}
