package tech.telnerio.mesh.psi;

/**
 * The Locker subsystem of the mesh.
 */
public interface Locker {
}
