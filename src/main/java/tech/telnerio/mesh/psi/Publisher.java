package tech.telnerio.mesh.psi;

/**
 * The Publisher subsystem of the mesh.
 */
public interface Publisher {
}
