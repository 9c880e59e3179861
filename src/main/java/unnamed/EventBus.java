/*
 * Keeps one static list of registrations, one entry per subscriber method, and caches each class's
 * @Subscribe methods, found by reflection. register adds a registration for every cached method.
 * post walks the list, keeps the entries whose parameter type accepts the event, and calls each
 * either at once or through the UI thread. unregister marks a subscriber's entries inactive and
 * drops them.
 */
package unnamed;

import com.opera.base.ThreadUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus. A posted event goes to every registered method marked @Subscribe whose one
 * parameter accepts it, in the order the objects were registered. Subscribers registered with
 * EventThread.Main are called on the UI thread (at once when posted there); the others on the
 * posting thread, before post returns.
 */
public final class EventBus {
    /**
     * post iterates a snapshot of this list, so registering or unregistering inside a subscriber
     * does not disturb a post under way; a subscriber added meanwhile misses that event.
     */
    private static final List<Registration> registrations = new CopyOnWriteArrayList<Registration>();
    private static final ConcurrentHashMap<Class<?>, List<Method>> methodsByClass =
            new ConcurrentHashMap<Class<?>, List<Method>>();

    private EventBus() {
    }

    public static void register(Object subscriber) {
        register(subscriber, null);
    }

    /**
     * A null thread means delivery on the posting thread. Registering one object twice adds its
     * methods twice, and each event then reaches it twice.
     */
    public static void register(Object subscriber, EventThread thread) {
        for (Method method : findMethods(subscriber.getClass())) {
            registrations.add(new Registration(subscriber, method, thread));
        }
    }

    public static void unregister(Object subscriber) {
        for (Registration registration : registrations) {
            if (registration.subscriber == subscriber) {
                // Marking the entry inactive first makes deliveries already queued for the UI
                // thread skip it.
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    public static void post(final Object event) {
        for (final Registration registration : registrations) {
            // isInstance accepts subclasses, so a method taking Object gets every event; a
            // primitive parameter type never matches.
            if (!registration.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            if (registration.thread == EventThread.Main) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registration.deliver(event);
                    }
                });
            } else {
                registration.deliver(event);
            }
        }
    }

    private static List<Method> findMethods(Class<?> type) {
        List<Method> methods = methodsByClass.get(type);
        if (methods == null) {
            methods = new ArrayList<Method>();
            // A method overridden in a subclass is taken once, from the subclass.
            Set<String> seen = new HashSet<String>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    // The key joins name and parameter type, so overloads with different
                    // parameters are all kept.
                    if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                            && seen.add(method.getName() + method.getParameterTypes()[0].getName())) {
                        // Lets private subscriber methods be invoked.
                        method.setAccessible(true);
                        methods.add(method);
                    }
                }
            }
            methodsByClass.put(type, methods);
        }
        return methods;
    }

    private static final class Registration {
        final Object subscriber;
        final Method method;
        final EventThread thread;
        volatile boolean active = true;

        Registration(Object subscriber, Method method, EventThread thread) {
            this.subscriber = subscriber;
            this.method = method;
            this.thread = thread;
        }

        void deliver(Object event) {
            // A delivery queued for the UI thread is dropped if the subscriber left meanwhile.
            if (!active) {
                return;
            }
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // The subscriber's own exception is rethrown unwrapped, so it reaches the poster
                // or the UI thread as thrown; checked exceptions are wrapped in RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
