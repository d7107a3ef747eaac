// Stand-in for Forge's event bus (shared/HOST.md): not Forge's code.
package net.minecraftforge.eventbus;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Delivers each posted event to the listeners that take its type.
 */
public class EventBus {
    private final List<Consumer<Event>> listeners = new CopyOnWriteArrayList<>();

    /**
     * Subscribes each {@link SubscribeEvent} method of the object, whatever its access, to the
     * events that its one parameter type takes.
     */
    public void register(Object target) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1) {
                Class<?> type = method.getParameterTypes()[0];
                method.setAccessible(true);
                this.listeners.add(event -> {
                    if (!type.isInstance(event))
                        return;
                    try {
                        method.invoke(target, event);
                    } catch (InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                });
            }
        }
    }

    /**
     * Adds a listener written for one event type. The type argument of a lambda or method reference
     * is erased, so a listener for another type refuses the event at its own cast, and that refusal
     * is where the event does not reach it.
     */
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        this.listeners.add(event -> {
            try {
                ((Consumer<Event>) listener).accept(event);
            } catch (ClassCastException e) {
                if (!String.valueOf(e.getMessage()).startsWith("class " + event.getClass().getName() + " cannot be cast"))
                    throw e;
            }
        });
    }

    /**
     * Posts the event to every listener that takes it, in the order they were added.
     */
    public void post(Event event) {
        this.listeners.forEach(listener -> listener.accept(event));
    }
}
