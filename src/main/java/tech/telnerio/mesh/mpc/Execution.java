package tech.telnerio.mesh.mpc;

/**
 * The execution of an invocation.
 */
public interface Execution<T> {
}
