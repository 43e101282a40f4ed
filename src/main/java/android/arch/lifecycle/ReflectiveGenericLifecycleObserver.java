/*
 * Calls annotated methods of a wrapped object when lifecycle events arrive, and finds those
 * methods by reflection. The constructor looks up the method table for the object's class in a
 * static cache, or builds it. onStateChanged then invokes the methods for the event, followed by
 * those for ON_ANY. Building a class's table first builds the tables of its superclass and
 * interfaces, copies their entries in, and then adds the class's own @OnLifecycleEvent methods
 * after checking their parameters. The cache is shared by all instances, so each class is scanned
 * once.
 */
package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ReflectiveGenericLifecycleObserver implements GenericLifecycleObserver {
    private final Object b;
    private final m c_3;
    static final Map<Class, m> a = new HashMap<>();

    /**
     * Call types give how many arguments follow the target object: 0 passes none, 1 passes the
     * owner, and 2 passes the owner and the event.
     */
    private static final int d = 0;
    private static final int e = 1;
    private static final int f = 2;

    ReflectiveGenericLifecycleObserver(Object wrapped) {
        b = wrapped;
        c_3 = a(b.getClass());
    }

    /**
     * Returns the cached table, and builds and caches one only on a miss.
     */
    private static m a(Class<?> klass) {
        m info = a.get(klass);
        if (info != null) {
            return info;
        }

        return b(klass);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        a(c_3, source, event);
    }

    /**
     * The event's own handlers run before the ON_ANY handlers; an event with nothing registered
     * yields null, which the list overload skips.
     */
    private void a(m info, LifecycleOwner source, Lifecycle.Event event) {
        a(info.a.get(event), source, event);
        a(info.a.get(Lifecycle.Event.ON_ANY), source, event);
    }

    private void a(n ref, LifecycleOwner source,
            Lifecycle.Event event) {
        try {
            switch (ref.a) {
                case d:
                    ref.b.invoke(b);
                    break;
                case e:
                    ref.b.invoke(b, source);
                    break;
                case f:
                    ref.b.invoke(b, source, event);
                    break;
            }
        } catch (InvocationTargetException e) {
            // The exception the observer method itself threw is unwrapped and becomes the cause.
            throw new RuntimeException("Failed to call observer method", e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void a(List<n> handlers, LifecycleOwner source,
            Lifecycle.Event event) {
        if (handlers != null) {
            // Handlers run from the last list entry to the first.
            for (int i = handlers.size() - 1; i >= 0; i--) {
                a(handlers.get(i), source, event);
            }
        }
    }

    /**
     * Adds ref with its event unless ref is already present; the same method met again with the
     * same event is kept once, but with a different event it is rejected.
     */
    private static void a(Map<n, Lifecycle.Event> handlers,
                          n ref, Lifecycle.Event newEvent, Class<?> klass) {
        Lifecycle.Event existingEvent = handlers.get(ref);
        boolean isExisting = existingEvent != null;
        if (isExisting && newEvent != existingEvent) {
            final Method method = ref.b;
            throw new IllegalArgumentException("Method " + method.getName() + " in "
                    + klass.getName() + " already declared with different @OnLifecycleEvent"
                    + " value: previous value " + existingEvent + ", new value " + newEvent);
        }
        if (!isExisting) {
            handlers.put(ref, newEvent);
        }
    }

    private static m b(Class<?> klass) {
        Class superclass = klass.getSuperclass();
        Map<n, Lifecycle.Event> handlers = new HashMap<>();
        // Superclass entries are copied as they are, without the conflict check that interface
        // entries and declared methods go through.
        if (superclass != null) {
            m superInfo = a(superclass);
            if (superInfo != null) {
                handlers.putAll(superInfo.b);
            }
        }

        final Method[] methods = klass.getDeclaredMethods();
        Class[] interfaces = klass.getInterfaces();
        for (Class intrfc : interfaces) {
            for (Map.Entry<n, Lifecycle.Event> entry : a(intrfc).b
                    .entrySet()) {
                a(handlers, entry.getKey(), entry.getValue(), klass);
            }
        }

        for (Method method : methods) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation == null) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            int callType = d;
            // find first param!!!
            if (params.length > 0) {
                callType = e;
                // isAssignableFrom requires the parameter type to be LifecycleOwner or one of its
                // supertypes, such as Object.
                if (!params[0].isAssignableFrom(LifecycleOwner.class)) {
                    throw new IllegalArgumentException(
                            "invalid parameter type. Must be one and instanceof LifecycleOwner");
                }
            }
            Lifecycle.Event event = annotation.value();

            if (params.length > 1) {
                callType = f;
                if (!params[1].isAssignableFrom(Lifecycle.Event.class)) {
                    throw new IllegalArgumentException(
                            "invalid parameter type. second arg must be an event");
                }
                // For example, f(LifecycleOwner, Lifecycle.Event) annotated ON_ANY gets call type
                // 2; with any other event it is rejected.
                if (event != Lifecycle.Event.ON_ANY) {
                    throw new IllegalArgumentException(
                            "Second arg is supported only for ON_ANY value");
                }
            }
            if (params.length > 2) {
                throw new IllegalArgumentException("cannot have more than 2 params");
            }
            n methodReference = new n(callType, method);
            a(handlers, methodReference, event, klass);
        }
        m info = new m(handlers);
        // The table is cached only after every method has passed validation, so a class whose scan
        // threw is scanned again on the next attempt.
        a.put(klass, info);
        return info;
    }
}
