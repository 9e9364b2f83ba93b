package tech.telnerio.mesh.psi;

/**
 * The CipherProvider subsystem of the mesh.
 */
public interface CipherProvider {
}
