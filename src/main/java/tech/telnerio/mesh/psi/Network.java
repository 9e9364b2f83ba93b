package tech.telnerio.mesh.psi;

/**
 * The Network subsystem of the mesh.
 */
public interface Network {
}
