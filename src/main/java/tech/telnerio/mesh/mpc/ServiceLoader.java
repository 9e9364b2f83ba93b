/*
 * Finds the implementations of an interface through META-INF/services files and hands them out by
 * name. load caches one loader per interface, and its first get, getDefault or list scans the
 * files once. instance builds each implementation class with its no-argument constructor and keeps
 * it in a map shared by all loaders, so a class listed for two interfaces yields one object.
 */
package tech.telnerio.mesh.mpc;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import tech.telnerio.mesh.cause.CompatibleException;
import tech.telnerio.mesh.macro.SPI;
import tech.telnerio.mesh.tool.Tool;

/**
 * Loads the implementations listed in META-INF/services/&lt;interface&gt;, each by the name of its
 * {@link SPI}. Every implementation class is made once and shared.
 */
public final class ServiceLoader<T> {
    private static final Map<Class<?>, ServiceLoader<?>> LOADERS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Object> INSTANCES = new ConcurrentHashMap<>();

    private final Class<T> type;
    /**
     * Filled once by scan on first use; volatile so that the double-checked read in providers sees
     * a fully built map.
     */
    private volatile Map<String, Class<?>> providers;

    private ServiceLoader(Class<T> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public static <T> ServiceLoader<T> load(Class<T> type) {
        // Every call for the same interface returns the same loader, and so the same cached scan.
        return (ServiceLoader<T>) LOADERS.computeIfAbsent(type, ServiceLoader::new);
    }

    /**
     * The bytes of a class path resource; the buffer's array is exactly those bytes.
     */
    public static ByteBuffer resource(String name) {
        try (InputStream in = classLoader().getResourceAsStream(name)) {
            if (null == in) {
                throw new FileNotFoundException(name);
            }
            return ByteBuffer.wrap(in.readAllBytes());
        } catch (Exception e) {
            throw new CompatibleException(e);
        }
    }

    /**
     * The implementation registered under the name, or null when there is none.
     */
    public T get(String name) {
        Class<?> kind = providers().get(name);
        return null == kind ? null : instance(kind);
    }

    /**
     * The implementation named by the interface's {@link SPI}.
     */
    public T getDefault() {
        // With no SPI on the interface, the lookup uses SPI's default value, under which only an
        // implementation marked SPI with no value is registered.
        return get(Optional.ofNullable(type.getAnnotation(SPI.class)).map(SPI::value).orElse(""));
    }

    public List<T> list() {
        List<T> instances = new ArrayList<>();
        for (Class<?> kind : providers().values()) {
            // One instance per registered name, in the order the service files listed them.
            instances.add(instance(kind));
        }
        return instances;
    }

    private T instance(Class<?> kind) {
        // type.cast throws ClassCastException when a listed class does not implement the
        // interface, and the cast happens after the instance is cached.
        return type.cast(INSTANCES.computeIfAbsent(kind, k -> Tool.uncheck(() -> {
            var constructor = k.getDeclaredConstructor();
            Tool.makeAccessible(constructor);
            return constructor.newInstance();
        })));
    }

    private Map<String, Class<?>> providers() {
        if (null == providers) {
            synchronized (this) {
                if (null == providers) {
                    providers = scan();
                }
            }
        }
        return providers;
    }

    private Map<String, Class<?>> scan() {
        Map<String, Class<?>> kinds = new LinkedHashMap<>();
        ClassLoader loader = classLoader();
        try {
            // getResources returns every matching file on the class path, not just the first, so
            // implementations from several jars are combined.
            Enumeration<URL> urls = loader.getResources("META-INF/services/" + type.getName());
            while (urls.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while (null != (line = reader.readLine())) {
                        // Drops a # comment and the surrounding spaces; blank lines and lines
                        // holding only a comment are skipped.
                        line = line.replaceAll("#.*", "").trim();
                        if (line.isEmpty()) {
                            continue;
                        }
                        Class<?> kind = Class.forName(line, false, loader);
                        String name = Optional.ofNullable(kind.getAnnotation(SPI.class)).map(SPI::value).orElse(kind.getSimpleName());
                        // When two classes claim the same name, the one found first keeps it and
                        // the later one is dropped.
                        kinds.putIfAbsent(name, kind);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing class or an unreadable file, aborts the scan and
            // leaves providers unset, so the next call scans again.
            throw new CompatibleException(e);
        }
        return kinds;
    }

    private static ClassLoader classLoader() {
        return Optional.ofNullable(Thread.currentThread().getContextClassLoader()).orElse(ServiceLoader.class.getClassLoader());
    }
}
