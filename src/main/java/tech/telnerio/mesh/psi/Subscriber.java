package tech.telnerio.mesh.psi;

/**
 * The Subscriber subsystem of the mesh.
 */
public interface Subscriber {
}
