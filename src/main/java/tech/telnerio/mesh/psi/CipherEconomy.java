package tech.telnerio.mesh.psi;

/**
 * The CipherEconomy subsystem of the mesh.
 */
public interface CipherEconomy {
}
