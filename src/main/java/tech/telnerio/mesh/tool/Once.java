package tech.telnerio.mesh.tool;

import java.util.function.Supplier;

/**
 * A value built once, by the first get, and shared by every later call and thread.
 */
public final class Once<T> {
    private final Supplier<T> supplier;
    private volatile T value;

    private Once(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> Once<T> with(Supplier<T> supplier) {
        return new Once<>(supplier);
    }

    public T get() {
        T v = value;
        // The volatile read keeps later calls lock-free, and the second read under the lock stops
        // two threads from both running the supplier. A null result is not kept, so the supplier
        // runs again on the next get.
        if (null == v) {
            synchronized (this) {
                v = value;
                if (null == v) {
                    v = supplier.get();
                    value = v;
                }
            }
        }
        return v;
    }
}
