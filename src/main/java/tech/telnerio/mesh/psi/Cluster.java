package tech.telnerio.mesh.psi;

/**
 * The Cluster subsystem of the mesh.
 */
public interface Cluster {
}
