package tech.telnerio.mesh.mpc;

/**
 * The invoker of an invocation.
 */
public interface Invoker<T> {
}
