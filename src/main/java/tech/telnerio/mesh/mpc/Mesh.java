/*
 * Keeps one context per thread, made lazily, holding typed attributes and string attachments in
 * plain HashMaps that only their own thread touches.
 */
package tech.telnerio.mesh.mpc;

import java.util.HashMap;
import java.util.Map;

import tech.telnerio.mesh.psi.Context;

/**
 * Entry to the mesh context of the current thread.
 */
public final class Mesh {
    private static final ThreadLocal<Context> CONTEXT = ThreadLocal.withInitial(MeshContext::new);

    private Mesh() {
    }

    /**
     * The current thread's context, made on first use.
     */
    public static Context context() {
        return CONTEXT.get();
    }

    private static final class MeshContext implements Context {
        private final Map<Key<?>, Object> attributes = new HashMap<>();
        private final Map<String, String> attachments = new HashMap<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getAttribute(Key<T> key) {
            return (T) attributes.get(key);
        }

        @Override
        public <T> void setAttribute(Key<T> key, T value) {
            attributes.put(key, value);
        }

        @Override
        public Map<String, String> getAttachments() {
            // The live map, not a copy: changes by the caller show in every later read on this
            // thread, including the attachments ServiceProxy sends.
            return attachments;
        }
    }
}
