package tech.telnerio.mesh.psi;

/**
 * A mesh service reference that can be routed.
 */
public interface Routable<T> {

    /**
     * The service this routes to locally.
     */
    T local();

    /**
     * Wraps a reference as a Routable whose local() always answers that same reference.
     */
    static <T> Routable<T> of(T reference) {
        return () -> reference;
    }
}
