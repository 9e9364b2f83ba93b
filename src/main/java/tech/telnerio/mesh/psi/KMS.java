package tech.telnerio.mesh.psi;

/**
 * The KMS subsystem of the mesh.
 */
public interface KMS {
}
