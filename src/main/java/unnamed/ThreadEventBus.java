/*
 * Process-wide event bus wrapper whose single instance owns a bus and a map from thread type to
 * the subscribers registered for it. post accepts only events whose class has @ThreadObject.
 * register accepts only @ThreadSubscriber classes and records each per thread type. unregister
 * removes all subscribers of one thread type from the bus at once.
 */
package unnamed;

import android.util.Log;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;

public final class ThreadEventBus {
    /**
     * Created when the class loads; every static method goes through it.
     */
    private static final ThreadEventBus INSTANCE = new ThreadEventBus();
    private final EnumMap subscribers = new EnumMap(ThreadType.class);
    private final bzm bus = new bzm(new BusThreadPolicy());

    private ThreadEventBus() {
        this.bus.a();
    }

    public static void post(Object object) {
        if (!object.getClass().isAnnotationPresent(ThreadObject.class)) {
            throw new IllegalArgumentException("Posted event must be annoted with @ThreadObject");
        }
        INSTANCE.bus.c(object);
    }

    public static void register(Object object, ThreadType threadType) {
        List list;
        if (INSTANCE.subscribers.containsKey(threadType)) {
            list = (List) INSTANCE.subscribers.get(threadType);
        } else {
            list = new LinkedList();
            INSTANCE.subscribers.put(threadType, list);
        }
        if (!object.getClass().isAnnotationPresent(ThreadSubscriber.class)) {
            throw new IllegalArgumentException("Only objects annotated with @ThreadSubscriber may be registered");
        }
        // The list entry is made only after the bus call returns, so an exception there leaves the
        // list unchanged.
        INSTANCE.bus.a(object);
        list.add(object);
    }

    public static void unregister(ThreadType threadType) {
        List list = (List) INSTANCE.subscribers.get(threadType);
        if (list != null) {
            for (Object object : list) {
                // A failure for one subscriber is logged and the loop goes on, so the rest are
                // still removed and the type's list is dropped afterwards.
                try {
                    INSTANCE.bus.b(object);
                } catch (IllegalArgumentException illegalArgumentException) {
                    Log.e("ThreadEventDispatcher", "Error when unregistering event handler", illegalArgumentException);
                }
            }
            INSTANCE.subscribers.remove(threadType);
        }
    }
}
