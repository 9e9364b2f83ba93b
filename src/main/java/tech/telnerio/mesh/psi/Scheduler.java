package tech.telnerio.mesh.psi;

/**
 * The Scheduler subsystem of the mesh.
 */
public interface Scheduler {
}
