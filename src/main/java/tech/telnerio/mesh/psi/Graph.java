package tech.telnerio.mesh.psi;

/**
 * The Graph subsystem of the mesh.
 */
public interface Graph {
}
