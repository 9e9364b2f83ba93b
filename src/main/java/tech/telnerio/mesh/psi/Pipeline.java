package tech.telnerio.mesh.psi;

/**
 * The Pipeline subsystem of the mesh.
 */
public interface Pipeline {
}
