package tech.telnerio.mesh.psi;

/**
 * The Transporter subsystem of the mesh.
 */
public interface Transporter {
}
