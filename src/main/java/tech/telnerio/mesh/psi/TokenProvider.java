package tech.telnerio.mesh.psi;

/**
 * The TokenProvider subsystem of the mesh.
 */
public interface TokenProvider {
}
