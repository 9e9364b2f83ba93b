package tech.telnerio.mesh.mpc;

/**
 * The name of the service an invocation calls.
 */
public interface URN {
}
