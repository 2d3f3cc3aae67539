/*
 * Creates component objects on demand, each once, and caches what each one's create method
 * returns. A single shared instance comes from getInstance, which uses double-checked locking on
 * lock. initializeComponent builds a component with its no-argument constructor, initializes the
 * classes it lists as dependencies by recursing, then calls create with the application context
 * and stores the result. The caller passes the initializing set, which holds the classes still
 * being built on the current path. Meeting one of them again means there is a cycle.
 */
package app.component;

import android.content.Context;
import android.os.Trace;

import app.util.helper.BitmapUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StartupInitializer {
    /**
     * volatile makes a thread that sees a non-null value in the unlocked first check also see a
     * fully built object.
     */
    public static volatile StartupInitializer instance;
    public static final Object lock = new Object();
    public final Context context;
    public final Set<Class<? extends Component<?>>> registeredComponents;
    /**
     * Maps a component class to the result of its create call. Nothing removes entries, so later
     * requests return the cached object.
     */
    public final Map<Class<?>, Object> initializedComponents;

    public StartupInitializer(Context context) {
        // Keeps the application context rather than the one passed in, so the long-lived instance
        // does not hold a caller's screen.
        this.context = context.getApplicationContext();
        this.registeredComponents = new HashSet<>();
        this.initializedComponents = new HashMap<>();
    }

    public static StartupInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StartupInitializer(context);
                }
            }
        }
        return instance;
    }

    public <T> T initializeComponent(Class<? extends Component<?>> componentClass, Set<Class<?>> initializing) {
        T component;
        // Java monitors are reentrant, so the recursive calls for dependencies enter this same
        // lock without blocking.
        synchronized (lock) {
            boolean tracing = BitmapUtils.isTracing();
            try {
                if (tracing) {
                    Trace.beginSection(componentClass.getSimpleName());
                }
                // Example: A depends on B and B depends on A. A is added, then B is added, then
                // B's dependency A is found here. The exception is wrapped by
                // InitializationException at each level as it unwinds.
                if (initializing.contains(componentClass)) {
                    throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", componentClass.getName()));
                }
                if (!this.initializedComponents.containsKey(componentClass)) {
                    initializing.add(componentClass);
                    try {
                        // The class must have a no-argument constructor. If it has none, the
                        // reflective failure is wrapped below.
                        Component<?> instance2 = componentClass.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                        List<Class<? extends Component<?>>> dependencies = instance2.dependencies();
                        // Dependencies are initialized before the component itself
                        if (!dependencies.isEmpty()) {
                            for (Class<? extends Component<?>> dependency : dependencies) {
                                if (!this.initializedComponents.containsKey(dependency)) {
                                    initializeComponent(dependency, initializing);
                                }
                            }
                        }
                        component = (T) instance2.create(this.context);
                        // The class leaves the in-progress set only on success, before it is
                        // cached.
                        initializing.remove(componentClass);
                        this.initializedComponents.put(componentClass, component);
                    } catch (Throwable th) {
                        // Catches every Throwable, including the cycle exception from a nested
                        // call, and rethrows it as InitializationException.
                        throw new InitializationException(th);
                    }
                } else {
                    component = (T) this.initializedComponents.get(componentClass);
                }
            } finally {
                Trace.endSection();
            }
            return component;
        }
    }
}
