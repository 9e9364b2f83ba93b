package tech.telnerio.mesh.psi;

/**
 * The Cache subsystem of the mesh.
 */
public interface Cache {
}
